/*
 * Reads and writes TransitEntryWithReferencesTransitRouteDetails as a JSON object with the keys
 * limitExceeded, entry, references and class, handing each value to a Moshi adapter obtained once
 * per adapter instance. fromJson collects the fields in any order and records in a bit mask which
 * keys appeared. It then calls either the plain constructor or a reflective one that applies
 * defaults for the missing keys. Unknown keys are skipped, so extra fields in a response do not
 * fail parsing. toJson writes the four keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class TransitEntryWithReferencesTransitRouteDetailsJsonAdapter(moshi: Moshi) :
        JsonAdapter<TransitEntryWithReferencesTransitRouteDetails>() {

    /**
     * Positions in this list are the indexes selectName returns, so their order must stay in step
     * with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "limitExceeded", "entry", "references", "class")

    private val limitExceededAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "limitExceeded")

    private val entryAdapter: JsonAdapter<TransitRouteDetails?> =
            moshi.adapter(TransitRouteDetails::class.java, emptySet(), "entry")

    private val referencesAdapter: JsonAdapter<TransitReferences?> =
            moshi.adapter(TransitReferences::class.java, emptySet(), "references")

    private val propertyClassAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "propertyClass")

    /**
     * Looked up on first need and then reused; volatile so other threads see the cached
     * constructor, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TransitEntryWithReferencesTransitRouteDetails>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(TransitEntryWithReferencesTransitRouteDetails)"
    

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TransitEntryWithReferencesTransitRouteDetails? {
        return reader.run {
            beginObject()
            var limitExceeded: Boolean? = null
            var entry: TransitRouteDetails? = null
            var references: TransitReferences? = null
            var propertyClass: String? = null
            // Starts with every bit set, and each recognised key clears its own bit: 1 for
            // limitExceeded, 2 entry, 4 references, 8 class. A bit still set marks a parameter
            // that should take its default, and a key present with a JSON null still clears its
            // bit.
            var mask0 = -1
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        limitExceeded = limitExceededAdapter.fromJson(this)
                        mask0 = mask0 and 1.inv()
                    }

                    1 -> {
                        entry = entryAdapter.fromJson(this)
                        mask0 = mask0 and 2.inv()
                    }

                    2 -> {
                        references = referencesAdapter.fromJson(this)
                        mask0 = mask0 and 4.inv()
                    }

                    3 -> {
                        propertyClass = propertyClassAdapter.fromJson(this)
                        mask0 = mask0 and 8.inv()
                    }

                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Both the name and its value are consumed so the loop resumes at the next
                        // key.
                        skipValue()
                    }
                }
            }
            endObject()
            // -1 with the low four bits cleared is -16, reached only when all four keys appeared.
            // Example: a body holding only entry leaves mask0 = -1 and not 2 = -3, which takes the
            // reflective branch.
            if (mask0 == -16) {
                // All parameters with defaults are set, invoke the constructor directly
                @Suppress("UNCHECKED_CAST")
                TransitEntryWithReferencesTransitRouteDetails(
                    limitExceeded = limitExceeded,
                    entry = entry,
                    references = references,
                    propertyClass = propertyClass
                )
            } else {
                // Reflectively invoke the synthetic defaults constructor
                @Suppress("UNCHECKED_CAST")
                val localConstructor = this@TransitEntryWithReferencesTransitRouteDetailsJsonAdapter.constructorRef ?:
                    TransitEntryWithReferencesTransitRouteDetails::class.java.getDeclaredConstructor(
                        Boolean::class.javaObjectType,
                        TransitRouteDetails::class.java,
                        TransitReferences::class.java,
                        String::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this@TransitEntryWithReferencesTransitRouteDetailsJsonAdapter.constructorRef = it }
                // The trailing arguments are the mask, telling the defaults constructor which
                // parameters to replace, and a null marker argument.
                localConstructor.newInstance(
                    limitExceeded,
                    entry,
                    references,
                    propertyClass,
                    mask0,
                    null
                )
            }

        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter,
            value: TransitEntryWithReferencesTransitRouteDetails?) {
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        }
        writer.run {
            beginObject()
            writer.name("limitExceeded")
            limitExceededAdapter.toJson(this, value.limitExceeded)
            writer.name("entry")
            entryAdapter.toJson(this, value.entry)
            writer.name("references")
            referencesAdapter.toJson(this, value.references)
            writer.name("class")
            propertyClassAdapter.toJson(this, value.propertyClass)
            endObject()
        }
    }
}

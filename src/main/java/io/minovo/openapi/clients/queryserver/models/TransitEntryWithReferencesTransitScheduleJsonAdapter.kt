/*
 * Converts TransitEntryWithReferencesTransitSchedule to and from a JSON object with the keys
 * limitExceeded, entry, references and class, using one Moshi adapter per field created with this
 * instance. fromJson accepts the keys in any order, ignores unknown ones, and tracks in a bit mask
 * which keys it saw. When a key is absent, it builds the object through a reflectively found
 * constructor that fills defaults. toJson always emits the four keys in the same order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class TransitEntryWithReferencesTransitScheduleJsonAdapter(moshi: Moshi) :
        JsonAdapter<TransitEntryWithReferencesTransitSchedule>() {

    /**
     * Indexes into this list are what selectName returns below, so reordering it requires
     * reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "limitExceeded", "entry", "references", "class")

    private val limitExceededAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "limitExceeded")

    private val entryAdapter: JsonAdapter<TransitSchedule?> =
            moshi.adapter(TransitSchedule::class.java, emptySet(), "entry")

    private val referencesAdapter: JsonAdapter<TransitReferences?> =
            moshi.adapter(TransitReferences::class.java, emptySet(), "references")

    private val propertyClassAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "propertyClass")

    /**
     * Cached after the first reflective lookup; volatile so the cached constructor is visible
     * across threads, and concurrent first calls just look it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<TransitEntryWithReferencesTransitSchedule>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TransitEntryWithReferencesTransitSchedule)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TransitEntryWithReferencesTransitSchedule? {
        return reader.run {
            beginObject()
            var limitExceeded: Boolean? = null
            var entry: TransitSchedule? = null
            var references: TransitReferences? = null
            var propertyClass: String? = null
            // All bits start set; reading a key clears bit 1, 2, 4 or 8 for limitExceeded, entry,
            // references or class. A key given as JSON null still counts as present, so any set
            // bit left means the key was missing.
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
                        // skipValue also skips nested objects or arrays, so an unknown key with a
                        // complex value is passed over whole.
                        skipValue()
                    }
                }
            }
            endObject()
            // Equals -16 only when all four low bits are cleared, meaning every key was present.
            // Example: a body with limitExceeded and class only gives -1 and not 1 and not 8 =
            // -10, so the reflective path fills entry and references.
            if (mask0 == -16) {
                // All parameters with defaults are set, invoke the constructor directly
                @Suppress("UNCHECKED_CAST")
                TransitEntryWithReferencesTransitSchedule(
                    limitExceeded = limitExceeded,
                    entry = entry,
                    references = references,
                    propertyClass = propertyClass
                )
            } else {
                // Reflectively invoke the synthetic defaults constructor
                @Suppress("UNCHECKED_CAST")
                val localConstructor = this@TransitEntryWithReferencesTransitScheduleJsonAdapter.constructorRef ?:
                    TransitEntryWithReferencesTransitSchedule::class.java.getDeclaredConstructor(
                        Boolean::class.javaObjectType,
                        TransitSchedule::class.java,
                        TransitReferences::class.java,
                        String::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this@TransitEntryWithReferencesTransitScheduleJsonAdapter.constructorRef = it }
                // Passing mask0 tells the defaults constructor which of the four parameters to
                // replace; the final null fills the marker parameter.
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
    override fun toJson(writer: JsonWriter, value: TransitEntryWithReferencesTransitSchedule?) {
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

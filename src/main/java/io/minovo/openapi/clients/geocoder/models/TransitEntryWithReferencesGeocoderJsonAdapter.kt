/*
 * Converts TransitEntryWithReferencesGeocoder to and from a JSON object with the keys entry,
 * references and class, passing nested objects to adapters Moshi supplies for GeocoderData and
 * TransitReferences. fromJson accepts keys in any order, skips unknown ones, and leaves a bit set
 * for each missing key. With none missing it calls the constructor directly. Otherwise it calls a
 * reflectively found constructor, cached after the first lookup, that applies defaults for the
 * flagged properties. toJson writes all three keys in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitEntryWithReferencesGeocoderJsonAdapter(moshi: Moshi) :
        JsonAdapter<TransitEntryWithReferencesGeocoder>() {
    /**
     * The JSON key is class, which maps to the propertyClass property; positions 0, 1 and 2 match
     * the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entry", "references", "class")

    private val entryAdapter: JsonAdapter<GeocoderData> = moshi.adapter(GeocoderData::class.java,
            emptySet(), "entry")

    private val referencesAdapter: JsonAdapter<TransitReferences> =
            moshi.adapter(TransitReferences::class.java, emptySet(), "references")

    private val propertyClassAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "propertyClass")

    @Volatile
    private var constructorRef: Constructor<TransitEntryWithReferencesGeocoder>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"TransitEntryWithReferencesGeocoder"})"

    override fun fromJson(reader: JsonReader): TransitEntryWithReferencesGeocoder {
        var entry: GeocoderData? = null
        var references: TransitReferences? = null
        var propertyClass: String? = null
        // Bit 0 tracks entry, bit 1 references and bit 2 class; a bit still set after the loop
        // means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    entry = entryAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    references = referencesAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    propertyClass = propertyClassAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with entry and class but no references leaves bit 1 set, giving
        // 0xfffffffa. The reflected constructor then fills references with its default of null.
        if (mask0 == 0xfffffff8.toInt()) {
            return TransitEntryWithReferencesGeocoder(
                    entry,
                    references,
                    propertyClass
            )
        } else {
            // Looked up once and then stored; its parameters are the three properties plus the Int
            // mask and the marker type.
            val localConstructor: Constructor<TransitEntryWithReferencesGeocoder> =
                    this.constructorRef ?:
                    TransitEntryWithReferencesGeocoder::class.java.getDeclaredConstructor(
                            GeocoderData::class.java, TransitReferences::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                    entry,
                    references,
                    propertyClass,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitEntryWithReferencesGeocoder?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entry")
        entryAdapter.toJson(writer, value.entry)
        writer.name("references")
        referencesAdapter.toJson(writer, value.references)
        // Written under class, the same key that fromJson reads into propertyClass, so the output
        // reads back the same.
        writer.name("class")
        propertyClassAdapter.toJson(writer, value.propertyClass)
        writer.endObject()
    }
}

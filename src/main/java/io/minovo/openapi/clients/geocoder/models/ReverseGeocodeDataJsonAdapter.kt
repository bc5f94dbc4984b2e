/*
 * Converts ReverseGeocodeData to and from JSON with Moshi across sixteen keys. fromJson walks the
 * object and matches each key against options to get an index. It decodes the value with the
 * String or Double delegate and clears that index's bit in mask, and it skips unknown keys. When
 * all sixteen keys were seen, it calls the primary constructor directly. Otherwise it looks up a
 * reflective constructor that takes the mask, caches it in constructorRef, and uses it so Kotlin
 * fills in defaults for absent keys. toJson writes every key in declaration order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReverseGeocodeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReverseGeocodeData>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches and
     * mask bits below depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "country", "city",
            "postcode", "district", "street", "housenumber", "category", "importance", "lat", "lon",
            "source", "type", "mainTitle", "subTitle")

    /**
     * One nullable String delegate serves all thirteen string fields; the name passed is only the
     * first of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * javaObjectType requests the boxed Double type, so a JSON null can decode to null instead of
     * needing a primitive value.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
            "importance")

    @Volatile
    private var constructorRef: Constructor<ReverseGeocodeData>? = null

    override fun fromJson(reader: JsonReader): ReverseGeocodeData? {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var country: String? = null
        var city: String? = null
        var postcode: String? = null
        var district: String? = null
        var street: String? = null
        var housenumber: String? = null
        var category: String? = null
        var importance: Double? = null
        var lat: Double? = null
        var lon: Double? = null
        var source: String? = null
        var type: String? = null
        var mainTitle: String? = null
        var subTitle: String? = null
        // Starts with all 32 bits set. Bit i is cleared when key i is read, so any bit still set
        // among the low sixteen marks a property that should take its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // 0xfffffffe clears bit 0 for "id"; each later branch clears the next bit, up
                    // to bit 15 (0xffff7fff) for "subTitle".
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    country = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    city = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    postcode = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    district = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    street = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    housenumber = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    category = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    importance = doubleAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    lat = doubleAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    lon = doubleAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    source = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    mainTitle = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    subTitle = stringAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched key and skipValue drops its whole value, nested
                    // arrays or objects included, so extra fields in the response do not stop
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals 0xffff0000 only when all low sixteen bits are cleared, meaning every key
        // appeared, possibly as JSON null. A duplicate key just overwrites its variable and clears
        // the same bit again.
        if (mask == 0xffff0000.toInt()) {
            return ReverseGeocodeData(
                    id = id,
                    name = name,
                    country = country,
                    city = city,
                    postcode = postcode,
                    district = district,
                    street = street,
                    housenumber = housenumber,
                    category = category,
                    importance = importance,
                    lat = lat,
                    lon = lon,
                    source = source,
                    type = type,
                    mainTitle = mainTitle,
                    subTitle = subTitle
            )
        } else {
            // Looks up the synthetic constructor Kotlin emits for default arguments: the sixteen
            // properties, then an int bitmask, then a marker parameter.
            val localConstructor = this.constructorRef ?: ReverseGeocodeData::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stored after the first lookup, so the reflective search runs only until the
                // cache is filled.
                this.constructorRef = it
            }
            // The mask tells that constructor which parameters to replace with defaults. For
            // example, JSON with only "lat" and "lon" leaves bits 0–9 and 12–15 set, so those
            // fields take their null defaults. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                    id,
                    name,
                    country,
                    city,
                    postcode,
                    district,
                    street,
                    housenumber,
                    category,
                    importance,
                    lat,
                    lon,
                    source,
                    type,
                    mainTitle,
                    subTitle,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ReverseGeocodeData?) {
        // This adapter accepts only a non-null value; the message points to nullSafe(), which
        // wraps the adapter so a null value can be written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is written even when its property is null; whether a null value and its name
        // reach the output depends on the writer's serializeNulls setting.
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("postcode")
        stringAdapter.toJson(writer, value.postcode)
        writer.name("district")
        stringAdapter.toJson(writer, value.district)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.name("housenumber")
        stringAdapter.toJson(writer, value.housenumber)
        writer.name("category")
        stringAdapter.toJson(writer, value.category)
        writer.name("importance")
        doubleAdapter.toJson(writer, value.importance)
        writer.name("lat")
        doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.lon)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("mainTitle")
        stringAdapter.toJson(writer, value.mainTitle)
        writer.name("subTitle")
        stringAdapter.toJson(writer, value.subTitle)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed label naming the model type, which appears when the adapter is printed.
        return StringBuilder(40).append("GeneratedJsonAdapter(").append("ReverseGeocodeData").append(')').toString()
    }
}

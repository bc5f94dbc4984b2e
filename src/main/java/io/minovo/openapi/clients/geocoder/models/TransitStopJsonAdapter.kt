/*
 * Converts TransitStop to and from a JSON object, one key per property, with Moshi, and is shaped
 * like Moshi's generated code. fromJson reads keys in any order and stores each in a local. It
 * tracks which keys appeared in a bit mask, then builds the object through either the plain
 * constructor or a cached reflective default-arguments constructor. toJson writes all eighteen
 * keys in a fixed order. Each property's value is read and written by a nested adapter that the
 * Moshi instance supplies once, at construction.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitStopJsonAdapter(moshi: Moshi) : JsonAdapter<TransitStop>() {
    /**
     * The position of each name is the index that selectName returns. The when branches in
     * fromJson and the mask bit each branch clears follow this order, so inserting a name means
     * renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "vertex", "lat", "lon",
            "name", "code", "direction", "platformCode", "description", "locationType",
            "locationSubType", "parentStationId", "type", "wheelchairBoarding", "routeIds",
            "stopColorType", "alertIds", "style")

    /**
     * One String adapter serves all ten string properties. The "id" argument is only the field
     * name Moshi passes to the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The boxed Double type lets a JSON null come back as null instead of failing on a primitive.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "lat")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "locationType")

    private val typeAdapter: JsonAdapter<TransitStop.Type?> = moshi.adapter(TransitStop.Type::class.java,
            emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "wheelchairBoarding")

    /**
     * Shared by routeIds and alertIds, which both hold a list of strings.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "routeIds")

    private val styleAdapter: JsonAdapter<TransitStopStyle?> = moshi.adapter(TransitStopStyle::class.java,
            emptySet(), "style")

    /**
     * The reflective constructor lookup is cached here after first use. Volatile makes a stored
     * reference visible to other threads. Two threads racing can each look it up once, and both
     * find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TransitStop>? = null

    override fun fromJson(reader: JsonReader): TransitStop {
        var id: String? = null
        var vertex: String? = null
        var lat: Double? = null
        var lon: Double? = null
        var name: String? = null
        var code: String? = null
        var direction: String? = null
        var platformCode: String? = null
        var description: String? = null
        var locationType: Int? = null
        var locationSubType: String? = null
        var parentStationId: String? = null
        var type: TransitStop.Type? = null
        var wheelchairBoarding: Boolean? = null
        var routeIds: List<String>? = null
        var stopColorType: String? = null
        var alertIds: List<String>? = null
        var style: TransitStopStyle? = null
        // Starts with all 32 bits set. Each key read clears its own bit, from bit 0 for id to bit
        // 17 for style. A set bit therefore marks a property to leave at its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options, together with their values of any shape, are
                    // skipped, so extra fields from the server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present. This does not change the result, because the default is
                    // also null.
                    mask = mask and 0x0000001.inv()
                }
                1 -> {
                    vertex = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000002.inv()
                }
                2 -> {
                    lat = doubleAdapter.fromJson(reader)
                    mask = mask and 0x0000004.inv()
                }
                3 -> {
                    lon = doubleAdapter.fromJson(reader)
                    mask = mask and 0x0000008.inv()
                }
                4 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000010.inv()
                }
                5 -> {
                    code = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000020.inv()
                }
                6 -> {
                    direction = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000040.inv()
                }
                7 -> {
                    platformCode = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000080.inv()
                }
                8 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000100.inv()
                }
                9 -> {
                    locationType = integerAdapter.fromJson(reader)
                    mask = mask and 0x0000200.inv()
                }
                10 -> {
                    locationSubType = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000400.inv()
                }
                11 -> {
                    parentStationId = stringAdapter.fromJson(reader)
                    mask = mask and 0x0000800.inv()
                }
                12 -> {
                    type = typeAdapter.fromJson(reader)
                    mask = mask and 0x0001000.inv()
                }
                13 -> {
                    wheelchairBoarding = booleanAdapter.fromJson(reader)
                    mask = mask and 0x0002000.inv()
                }
                14 -> {
                    routeIds = stringListAdapter.fromJson(reader)
                    mask = mask and 0x0004000.inv()
                }
                15 -> {
                    stopColorType = stringAdapter.fromJson(reader)
                    mask = mask and 0x0008000.inv()
                }
                16 -> {
                    alertIds = stringListAdapter.fromJson(reader)
                    mask = mask and 0x00010000.inv()
                }
                17 -> {
                    style = styleAdapter.fromJson(reader)
                    mask = mask and 0x00020000.inv()
                }
            }
        }
        reader.endObject()
        // All 18 properties were present: the primary constructor can be used directly
        return if (mask == 0xfffc0000.toInt()) {
            // When all eighteen keys were seen, bits 0 to 17 are cleared and the upper 14 remain
            // set. That gives -1 with 0x3FFFF removed, which is 0xFFFC0000 and is checked as an
            // Int.
            TransitStop(
                    id = id,
                    vertex = vertex,
                    lat = lat,
                    lon = lon,
                    name = name,
                    code = code,
                    direction = direction,
                    platformCode = platformCode,
                    description = description,
                    locationType = locationType,
                    locationSubType = locationSubType,
                    parentStationId = parentStationId,
                    type = type,
                    wheelchairBoarding = wheelchairBoarding,
                    routeIds = routeIds,
                    stopColorType = stopColorType,
                    alertIds = alertIds,
                    style = style
            )
        } else {
            // The Kotlin default-arguments constructor takes the eighteen values, then an Int
            // mask, then a marker parameter. For a payload with only id and lat, mask is -1 with
            // bits 0 and 2 cleared, so the other sixteen parameters take their null defaults. The
            // parameter list must match the data class order exactly, or getDeclaredConstructor
            // throws NoSuchMethodException.
            val localConstructor: Constructor<TransitStop> = this.constructorRef ?:
                    TransitStop::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Double::class.javaObjectType,
                            Double::class.javaObjectType, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaObjectType, String::class.java, String::class.java,
                            TransitStop.Type::class.java, Boolean::class.javaObjectType,
                            List::class.java, String::class.java, List::class.java,
                            TransitStopStyle::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Stored so that later partial payloads skip the reflective lookup.
                        this.constructorRef = it
                    }
            // The mask is passed as-is, and the trailing null fills the marker parameter, which is
            // never read.
            localConstructor.newInstance(
                    id,
                    vertex,
                    lat,
                    lon,
                    name,
                    code,
                    direction,
                    platformCode,
                    description,
                    locationType,
                    locationSubType,
                    parentStationId,
                    type,
                    wheelchairBoarding,
                    routeIds,
                    stopColorType,
                    alertIds,
                    style,
                    mask,
                    null
            )
        }
    }

    /**
     * Writes the names in the same order as options, each followed by the value from its
     * property's adapter. Only a null TransitStop is rejected outright; null properties are passed
     * to their adapters.
     */
    override fun toJson(writer: JsonWriter, value: TransitStop?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("vertex")
        stringAdapter.toJson(writer, value.vertex)
        writer.name("lat")
        doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.lon)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("direction")
        stringAdapter.toJson(writer, value.direction)
        writer.name("platformCode")
        stringAdapter.toJson(writer, value.platformCode)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("locationType")
        integerAdapter.toJson(writer, value.locationType)
        writer.name("locationSubType")
        stringAdapter.toJson(writer, value.locationSubType)
        writer.name("parentStationId")
        stringAdapter.toJson(writer, value.parentStationId)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("wheelchairBoarding")
        booleanAdapter.toJson(writer, value.wheelchairBoarding)
        writer.name("routeIds")
        stringListAdapter.toJson(writer, value.routeIds)
        writer.name("stopColorType")
        stringAdapter.toJson(writer, value.stopColorType)
        writer.name("alertIds")
        stringListAdapter.toJson(writer, value.alertIds)
        writer.name("style")
        styleAdapter.toJson(writer, value.style)
        writer.endObject()
    }

    /**
     * 33 is the exact length of "GeneratedJsonAdapter(" (21), "TransitStop" (11) and ")" (1), so
     * the builder never grows.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TransitStop").append(')')
    }
}

/*
 * Converts TransitStop objects to and from JSON objects with Moshi, covering eighteen keys.
 * fromJson reads keys in any order into local variables and records in a bit mask which keys
 * appeared. If every key appeared, it builds the object with the primary constructor; otherwise it
 * finds the Kotlin defaults constructor by reflection and passes it the mask. toJson writes every
 * key in a fixed order, using per-type adapters obtained once from the Moshi instance when the
 * adapter is built. The reflected constructor is stored in a volatile field so later calls reuse
 * it instead of searching again.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitStopJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitStop>() {
    /**
     * The position of each name here is the index selectName returns. The branches in fromJson,
     * and the bit each one clears, depend on this exact order: index 0 clears bit 1 and index 17
     * clears bit 131072.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "vertex", "lat", "lon", "name", "code", "direction",
        "platformCode", "description", "locationType", "locationSubType", "parentStationId", "type",
        "wheelchairBoarding", "routeIds", "stopColorType", "alertIds", "style")

    /**
     * This one adapter reads and writes all ten String-typed keys, not only "id".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Uses the boxed Double class so lat and lon stay nullable, and serves both of those keys.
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
     * Built from a parameterized List<String> type so the element type is kept. It is reused for
     * alertIds as well as routeIds, since both hold string lists.
     */
    private val routeIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "routeIds")

    private val styleAdapter: JsonAdapter<TransitStopStyle?> = moshi.adapter(TransitStopStyle::class.java,
        emptySet(), "style")

    @Volatile
    private var constructorRef: Constructor<TransitStop>? = null

    override fun fromJson(reader: JsonReader): TransitStop {
        // Starts with all 32 bits set, and each key read clears its own bit, so a bit still set
        // afterwards marks a key that never appeared. A key sent with an explicit JSON null still
        // clears its bit, so that property receives null rather than its declared default.
        var mask0 = -1
        reader.beginObject()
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
        while (reader.hasNext()) {
            // Known names resolve to their index in options, and any other name gives -1.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped by skipping both its name and its whole value, so
                    // nested objects or arrays under it do not derail the reader. If a known key
                    // repeats, the later value overwrites the earlier one.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    vertex = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    lat = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    lon = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    code = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    direction = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    platformCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    locationType = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    locationSubType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    parentStationId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    type = typeAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    wheelchairBoarding = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    routeIds = routeIdsAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    stopColorType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (32768).inv()
                }
                16 -> {
                    // alertIds reuses the list adapter declared for routeIds.
                    alertIds = routeIdsAdapter.fromJson(reader)
                    mask0 = mask0 and (65536).inv()
                }
                17 -> {
                    style = styleAdapter.fromJson(reader)
                    mask0 = mask0 and (131072).inv()
                }
            }
        }
        reader.endObject()
        // Every field was present: use the primary constructor, otherwise the synthetic defaults constructor
        if (mask0 == -262144) {
            // -262144 is -1 with its low eighteen bits cleared, one bit per key. For example, if
            // only "id" and "lat" appear, mask0 is -1 & ~1 & ~4 = -6, the comparison fails, and
            // the defaults path below is taken.
            return TransitStop(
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
        }
        var constructor = constructorRef
        if (constructor == null) {
            // Looks up the Kotlin defaults constructor: the eighteen property types in declaration
            // order, then an int mask, then the marker class. If this type list does not match
            // TransitStop's parameters, getDeclaredConstructor throws NoSuchMethodException.
            constructor =
                TransitStop::
                class.java.getDeclaredConstructor(
                    *arrayOf(
            String::class.java,
                    String::class.java,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    TransitStop.Type::class.java,
                    Boolean::class.javaObjectType,
                    List::class.java,
                    String::class.java,
                    List::class.java,
                    TransitStopStyle::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                )

                .also { constructorRef = it }
        }
        // Arguments follow the same order as the lookup. With mask0 = -6, bit 1, bit 3 and every
        // bit above stay set, so vertex, lon and the other absent properties take their defaults,
        // while id and lat keep the values read. The trailing null fills the marker slot.
        return constructor.newInstance(
            id, vertex, lat, lon, name, code, direction, platformCode, description, locationType,
            locationSubType, parentStationId, type, wheelchairBoarding, routeIds, stopColorType,
            alertIds, style, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TransitStop?) {
        // A null TransitStop is rejected here; nullable use needs the nullSafe() wrapper named in
        // the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eighteen keys are written on every call, in the same order as options. For a null
        // property, whether its key appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("vertex")
        stringAdapter.toJson(writer, value_.vertex)
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value_.lon)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("direction")
        stringAdapter.toJson(writer, value_.direction)
        writer.name("platformCode")
        stringAdapter.toJson(writer, value_.platformCode)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("locationType")
        integerAdapter.toJson(writer, value_.locationType)
        writer.name("locationSubType")
        stringAdapter.toJson(writer, value_.locationSubType)
        writer.name("parentStationId")
        stringAdapter.toJson(writer, value_.parentStationId)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("wheelchairBoarding")
        booleanAdapter.toJson(writer, value_.wheelchairBoarding)
        writer.name("routeIds")
        routeIdsAdapter.toJson(writer, value_.routeIds)
        writer.name("stopColorType")
        stringAdapter.toJson(writer, value_.stopColorType)
        writer.name("alertIds")
        routeIdsAdapter.toJson(writer, value_.alertIds)
        writer.name("style")
        styleAdapter.toJson(writer, value_.style)
        writer.endObject()
    }

    /**
     * The capacity of 33 equals the result's length: 21 characters for "GeneratedJsonAdapter(", 11
     * for "TransitStop" and 1 for ")".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TransitStop")
            .append(')')
    }
}

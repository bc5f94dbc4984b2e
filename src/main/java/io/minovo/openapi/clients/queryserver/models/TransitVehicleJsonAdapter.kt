/*
 * Converts TransitVehicle to and from a JSON object with 33 named properties, using shared Moshi
 * adapters per value type, including nested models and enums. Because 33 properties exceed one
 * 32-bit int, fromJson tracks which keys were seen in two masks: mask0 for options 0–31 and mask1
 * for option 32. When every key is present it calls the constructor directly. Otherwise it
 * reflectively calls Kotlin's default-argument constructor with both masks so absent properties
 * take their declared defaults. toJson writes every property in a fixed order through the same
 * adapters.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see TransitVehicle
 */
internal class TransitVehicleJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TransitVehicle>() {
    /**
     * Each name's index is the selectName result, the when-branch number, and the mask bit, with
     * indices 0–31 in mask0 and 32 as bit 0 of mask1; any reorder must be mirrored in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vehicleId", "stopId", "stopSequence",
            "routeId", "bearing", "speed", "location", "serviceDate", "licensePlate", "label", "model",
            "deviated", "stale", "lastUpdateTime", "status", "congestionLevel", "vehicleRouteType",
            "stopDistancePercent", "wheelchairAccessible", "occupancy", "capacity", "extLabel",
            "busPhoneNumber", "driverName", "blockId", "extBlockId", "delay", "delayStatus", "tripId",
            "vertex", "style", "minDistance", "expectedDistance")

    /**
     * A single nullable String adapter handles all fifteen String properties, from vehicleId
     * through vertex.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "vehicleId")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "stopSequence")

    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
            "bearing")

    /**
     * Delegates the nested location object to whatever adapter Moshi provides for
     * TransitCoordinatePoint.
     */
    private val coordinatePointAdapter: JsonAdapter<TransitCoordinatePoint?> =
            moshi.adapter(TransitCoordinatePoint::class.java, emptySet(), "location")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "deviated")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "lastUpdateTime")

    /**
     * The enum nested in TransitVehicle and the model types each get their own adapter, so the
     * JSON spelling of their values is decided by those adapters.
     */
    private val statusAdapter: JsonAdapter<TransitVehicle.Status?> =
            moshi.adapter(TransitVehicle.Status::class.java, emptySet(), "status")

    private val congestionLevelAdapter: JsonAdapter<TransitVehicle.CongestionLevel?> =
            moshi.adapter(TransitVehicle.CongestionLevel::class.java, emptySet(), "congestionLevel")

    private val vehicleRouteTypeAdapter: JsonAdapter<TransitVehicle.VehicleRouteType?> =
            moshi.adapter(TransitVehicle.VehicleRouteType::class.java, emptySet(), "vehicleRouteType")

    /**
     * Shared by both occupancy and capacity, which have the same TransitVehicleOccupancy type.
     */
    private val occupancyAdapter: JsonAdapter<TransitVehicleOccupancy?> =
            moshi.adapter(TransitVehicleOccupancy::class.java, emptySet(), "occupancy")

    private val delayStatusAdapter: JsonAdapter<TransitVehicle.DelayStatus?> =
            moshi.adapter(TransitVehicle.DelayStatus::class.java, emptySet(), "delayStatus")

    private val styleAdapter: JsonAdapter<TransitVehicleStyle?> =
            moshi.adapter(TransitVehicleStyle::class.java, emptySet(), "style")

    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "minDistance")

    /**
     * Holds the reflective default-argument constructor once found, so the lookup of its 36
     * parameter types happens at most once per thread race rather than on every parse.
     */
    @Volatile
    private var constructorRef: Constructor<TransitVehicle>? = null

    override fun fromJson(reader: JsonReader): TransitVehicle {
        // All bits start set; reading option i for i from 0 to 31 clears bit i, so any bit left
        // set marks a missing property.
        var mask0 = -1
        // Only bit 0 is used, for expectedDistance; the other 31 bits stay set and are ignored by
        // the constructor.
        var mask1 = -1
        reader.beginObject()
        var vehicleId: String? = null
        var stopId: String? = null
        var stopSequence: Int? = null
        var routeId: String? = null
        var bearing: Float? = null
        var speed: Float? = null
        var location: TransitCoordinatePoint? = null
        var serviceDate: String? = null
        var licensePlate: String? = null
        var label: String? = null
        var model: String? = null
        var deviated: Boolean? = null
        var stale: Boolean? = null
        var lastUpdateTime: Long? = null
        var status: TransitVehicle.Status? = null
        var congestionLevel: TransitVehicle.CongestionLevel? = null
        var vehicleRouteType: TransitVehicle.VehicleRouteType? = null
        var stopDistancePercent: Int? = null
        var wheelchairAccessible: Boolean? = null
        var occupancy: TransitVehicleOccupancy? = null
        var capacity: TransitVehicleOccupancy? = null
        var extLabel: String? = null
        var busPhoneNumber: String? = null
        var driverName: String? = null
        var blockId: String? = null
        var extBlockId: String? = null
        var delay: String? = null
        var delayStatus: TransitVehicle.DelayStatus? = null
        var tripId: String? = null
        var vertex: String? = null
        var style: TransitVehicleStyle? = null
        var minDistance: Double? = null
        var expectedDistance: Double? = null
        while (reader.hasNext()) {
            // selectName matches the key against the prebuilt options table and returns its index,
            // or -1 when the name is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value, including nested
                    // structures, so the object stays positioned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    vehicleId = stringAdapter.fromJson(reader)
                    // Clearing happens even when the value read is null, so an explicit JSON null
                    // overrides the default. A repeated key keeps the last value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    stopId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stopSequence = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    routeId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    bearing = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    speed = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    location = coordinatePointAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    serviceDate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    licensePlate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    label = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    model = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    deviated = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    stale = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    lastUpdateTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    congestionLevel = congestionLevelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    vehicleRouteType = vehicleRouteTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    stopDistancePercent = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    wheelchairAccessible = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    occupancy = occupancyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    capacity = occupancyAdapter.fromJson(reader)
                    // Read through the occupancy adapter; capacity shares that model type.
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    extLabel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    busPhoneNumber = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    driverName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    blockId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    extBlockId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    delay = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    delayStatus = delayStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    tripId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    vertex = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    style = styleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    minDistance = doubleAdapter.fromJson(reader)
                    // 0x7fffffff clears bit 31, the sign bit, which is why a fully read mask0
                    // becomes 0 rather than a negative pattern.
                    mask0 = mask0 and 0x7fffffff.toInt()
                }
                32 -> {
                    expectedDistance = doubleAdapter.fromJson(reader)
                    // Option 32 no longer fits in mask0, so it clears bit 0 of mask1.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // mask0 == 0 means options 0–31 were all seen, and mask1 == 0xfffffffe means
        // expectedDistance was seen. If only vehicleId and expectedDistance arrive, mask0 is
        // 0xfffffffe and the reflective path runs with 31 defaults.
        if (mask0 == 0x0.toInt() && mask1 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TransitVehicle(
                vehicleId = vehicleId,
                stopId = stopId,
                stopSequence = stopSequence,
                routeId = routeId,
                bearing = bearing,
                speed = speed,
                location = location,
                serviceDate = serviceDate,
                licensePlate = licensePlate,
                label = label,
                model = model,
                deviated = deviated,
                stale = stale,
                lastUpdateTime = lastUpdateTime,
                status = status,
                congestionLevel = congestionLevel,
                vehicleRouteType = vehicleRouteType,
                stopDistancePercent = stopDistancePercent,
                wheelchairAccessible = wheelchairAccessible,
                occupancy = occupancy,
                capacity = capacity,
                extLabel = extLabel,
                busPhoneNumber = busPhoneNumber,
                driverName = driverName,
                blockId = blockId,
                extBlockId = extBlockId,
                delay = delay,
                delayStatus = delayStatus,
                tripId = tripId,
                vertex = vertex,
                style = style,
                minDistance = minDistance,
                expectedDistance = expectedDistance
            )
        } else {
            // Matches Kotlin's default-argument constructor: 33 property types, two primitive int
            // masks (one per started group of 32 parameters), then DefaultConstructorMarker. The
            // type list must mirror the constructor exactly, with boxed javaObjectType for
            // nullable primitives, or getDeclaredConstructor throws.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: TransitVehicle::class.java
                    .getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaObjectType,
                    String::class.java, Float::class.javaObjectType, Float::class.javaObjectType,
                    TransitCoordinatePoint::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Long::class.javaObjectType, TransitVehicle.Status::class.java,
                    TransitVehicle.CongestionLevel::class.java, TransitVehicle.VehicleRouteType::class.java,
                    Int::class.javaObjectType, Boolean::class.javaObjectType, TransitVehicleOccupancy::class.java,
                    TransitVehicleOccupancy::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, TransitVehicle.DelayStatus::class.java,
                    String::class.java, String::class.java, TransitVehicleStyle::class.java,
                    Double::class.javaObjectType, Double::class.javaObjectType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
                    }
            // Values follow declaration order, then mask0 and mask1 select which parameters are
            // replaced by defaults, and null fills the marker slot.
            return localConstructor.newInstance(
                vehicleId,
                stopId,
                stopSequence,
                routeId,
                bearing,
                speed,
                location,
                serviceDate,
                licensePlate,
                label,
                model,
                deviated,
                stale,
                lastUpdateTime,
                status,
                congestionLevel,
                vehicleRouteType,
                stopDistancePercent,
                wheelchairAccessible,
                occupancy,
                capacity,
                extLabel,
                busPhoneNumber,
                driverName,
                blockId,
                extBlockId,
                delay,
                delayStatus,
                tripId,
                vertex,
                style,
                minDistance,
                expectedDistance,
                mask0,
                mask1,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransitVehicle?) {
        if (value_ == null) {
            // Null input throws here; nullable output is only possible through the nullSafe
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All 33 names are emitted in declaration order; null values are kept or dropped according
        // to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("vehicleId")
        stringAdapter.toJson(writer, value_.vehicleId)
        writer.name("stopId")
        stringAdapter.toJson(writer, value_.stopId)
        writer.name("stopSequence")
        integerAdapter.toJson(writer, value_.stopSequence)
        writer.name("routeId")
        stringAdapter.toJson(writer, value_.routeId)
        writer.name("bearing")
        floatAdapter.toJson(writer, value_.bearing)
        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)
        writer.name("location")
        coordinatePointAdapter.toJson(writer, value_.location)
        writer.name("serviceDate")
        stringAdapter.toJson(writer, value_.serviceDate)
        writer.name("licensePlate")
        stringAdapter.toJson(writer, value_.licensePlate)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("deviated")
        booleanAdapter.toJson(writer, value_.deviated)
        writer.name("stale")
        booleanAdapter.toJson(writer, value_.stale)
        writer.name("lastUpdateTime")
        longAdapter.toJson(writer, value_.lastUpdateTime)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("congestionLevel")
        congestionLevelAdapter.toJson(writer, value_.congestionLevel)
        writer.name("vehicleRouteType")
        vehicleRouteTypeAdapter.toJson(writer, value_.vehicleRouteType)
        writer.name("stopDistancePercent")
        integerAdapter.toJson(writer, value_.stopDistancePercent)
        writer.name("wheelchairAccessible")
        booleanAdapter.toJson(writer, value_.wheelchairAccessible)
        writer.name("occupancy")
        occupancyAdapter.toJson(writer, value_.occupancy)
        writer.name("capacity")
        // Written with the same occupancy adapter used for reading it.
        occupancyAdapter.toJson(writer, value_.capacity)
        writer.name("extLabel")
        stringAdapter.toJson(writer, value_.extLabel)
        writer.name("busPhoneNumber")
        stringAdapter.toJson(writer, value_.busPhoneNumber)
        writer.name("driverName")
        stringAdapter.toJson(writer, value_.driverName)
        writer.name("blockId")
        stringAdapter.toJson(writer, value_.blockId)
        writer.name("extBlockId")
        stringAdapter.toJson(writer, value_.extBlockId)
        writer.name("delay")
        stringAdapter.toJson(writer, value_.delay)
        writer.name("delayStatus")
        delayStatusAdapter.toJson(writer, value_.delayStatus)
        writer.name("tripId")
        stringAdapter.toJson(writer, value_.tripId)
        writer.name("vertex")
        stringAdapter.toJson(writer, value_.vertex)
        writer.name("style")
        styleAdapter.toJson(writer, value_.style)
        writer.name("minDistance")
        doubleAdapter.toJson(writer, value_.minDistance)
        writer.name("expectedDistance")
        doubleAdapter.toJson(writer, value_.expectedDistance)
        writer.endObject()
    }

    /**
     * 21 + 14 + 1 = 36 characters, matching the initial builder capacity.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TransitVehicle").append(')')
    }
}

/*
 * Converts TransitVehicle objects to and from JSON with Moshi. It gets one nested adapter per
 * value type and shares it across all fields of that type. Reading matches each key against a
 * fixed name table, stores the value in a local, and clears that field's bit in one of two masks;
 * unknown keys are skipped. When all 33 keys were seen, the primary constructor is called
 * directly. Otherwise a reflective constructor that takes the masks fills in TransitVehicle's
 * defaults for the missing keys; it is looked up once and cached. Writing emits every property
 * under the same names, in the same order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All nested adapters are obtained from the given Moshi instance when this adapter is constructed,
 * so every nested type must be resolvable at that point.
 */
class TransitVehicleJsonAdapter(moshi: Moshi) : JsonAdapter<TransitVehicle>() {

    /**
     * A name's position here is the index selectName returns, the when branch in fromJson that
     * handles it, and the mask bit it clears (indexes 0 to 31 in mask0, index 32 in mask1), so
     * reordering or inserting names without changing all three together would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "vehicleId",
        "stopId",
        "stopSequence",
        "routeId",
        "bearing",
        "speed",
        "location",
        "serviceDate",
        "licensePlate",
        "label",
        "model",
        "deviated",
        "stale",
        "lastUpdateTime",
        "status",
        "congestionLevel",
        "vehicleRouteType",
        "stopDistancePercent",
        "wheelchairAccessible",
        "occupancy",
        "capacity",
        "extLabel",
        "busPhoneNumber",
        "driverName",
        "blockId",
        "extBlockId",
        "delay",
        "delayStatus",
        "tripId",
        "vertex",
        "style",
        "minDistance",
        "expectedDistance"
    )

    /**
     * One adapter serves every String field; the trailing name argument is just the first field
     * that uses it, and the same holds for the other shared adapters below.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "vehicleId")

    /**
     * The boxed Int class yields a null-accepting adapter, shared by stopSequence and
     * stopDistancePercent; the Float, Boolean, Long and Double adapters are requested the same
     * way.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "stopSequence")

    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "bearing")

    private val pointAdapter: JsonAdapter<TransitCoordinatePoint?> = moshi.adapter(
        TransitCoordinatePoint::class.java,
        emptySet(),
        "location"
    )

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "deviated")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "lastUpdateTime")

    private val statusAdapter: JsonAdapter<TransitVehicle.Status?> = moshi.adapter(
        TransitVehicle.Status::class.java,
        emptySet(),
        "status"
    )

    private val congestionLevelAdapter: JsonAdapter<TransitVehicle.CongestionLevel?> = moshi.adapter(
        TransitVehicle.CongestionLevel::class.java,
        emptySet(),
        "congestionLevel"
    )

    private val vehicleRouteTypeAdapter: JsonAdapter<TransitVehicle.VehicleRouteType?> = moshi.adapter(
        TransitVehicle.VehicleRouteType::class.java,
        emptySet(),
        "vehicleRouteType"
    )

    /**
     * Serves both occupancy and capacity, which share the TransitVehicleOccupancy shape.
     */
    private val occupancyAdapter: JsonAdapter<TransitVehicleOccupancy?> = moshi.adapter(
        TransitVehicleOccupancy::class.java,
        emptySet(),
        "occupancy"
    )

    private val delayStatusAdapter: JsonAdapter<TransitVehicle.DelayStatus?> = moshi.adapter(
        TransitVehicle.DelayStatus::class.java,
        emptySet(),
        "delayStatus"
    )

    private val styleAdapter: JsonAdapter<TransitVehicleStyle?> = moshi.adapter(
        TransitVehicleStyle::class.java,
        emptySet(),
        "style"
    )

    /**
     * Shared by minDistance and expectedDistance.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "minDistance"
    )

    @Volatile
    private var constructorRef: Constructor<TransitVehicle>? = null

    /**
     * Every local starts null and both masks start as all ones (-1), so a bit stays set only for a
     * key that never appeared. A key present with JSON null still clears its bit, so the null
     * replaces the default. A repeated key keeps its last value, and no key is required.
     */
    override fun fromJson(reader: JsonReader): TransitVehicle {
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
        // Bit i of mask0 stands for options index i; mask1 only uses bit 0, for index 32.
        var mask0 = -1
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unrecognised key, both the name and its whole value, nested objects
                    // or arrays included, are skipped so the reader stays positioned at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    vehicleId = stringAdapter.fromJson(reader)
                    // 0x00000001.inv() is all ones except the lowest bit, so this clears only bit
                    // 0; each branch below clears the bit matching its index.
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    stopId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    stopSequence = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    routeId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    bearing = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    speed = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    location = pointAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    serviceDate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    licensePlate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    label = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    model = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }

                11 -> {
                    deviated = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }

                12 -> {
                    stale = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }

                13 -> {
                    lastUpdateTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }

                14 -> {
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }

                15 -> {
                    congestionLevel = congestionLevelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }

                16 -> {
                    vehicleRouteType = vehicleRouteTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }

                17 -> {
                    stopDistancePercent = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }

                18 -> {
                    wheelchairAccessible = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }

                19 -> {
                    occupancy = occupancyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }

                20 -> {
                    capacity = occupancyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }

                21 -> {
                    extLabel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }

                22 -> {
                    busPhoneNumber = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00400000.inv()
                }

                23 -> {
                    driverName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00800000.inv()
                }

                24 -> {
                    blockId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }

                25 -> {
                    extBlockId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }

                26 -> {
                    delay = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04000000.inv()
                }

                27 -> {
                    delayStatus = delayStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08000000.inv()
                }

                28 -> {
                    tripId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }

                29 -> {
                    vertex = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }

                30 -> {
                    style = styleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000000.inv()
                }

                31 -> {
                    minDistance = doubleAdapter.fromJson(reader)
                    // 0x80000000 does not fit in an Int, so Kotlin types the literal as Long;
                    // toInt() gives the Int with only bit 31 set before inverting.
                    mask0 = mask0 and 0x80000000.toInt().inv()
                }

                32 -> {
                    expectedDistance = doubleAdapter.fromJson(reader)
                    // Index 32 is past the 32 bits of mask0, so this field uses bit 0 of mask1.
                    mask1 = mask1 and 0x00000001.inv()
                }
            }
        }
        // The object must be fully consumed before any construction path runs.
        reader.endObject()

        // When all 33 keys were seen, mask0 has no bits left and mask1 keeps only its unused upper
        // 31 bits (0xFFFFFFFE). No defaults are needed then, and the primary constructor is called
        // directly without reflection.
        if (mask0 == 0 && mask1 == 0xFFFFFFFE.toInt()) {
            return TransitVehicle(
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
                expectedDistance
            )
        }

        // The parameter types must match TransitVehicle's primary constructor in order, followed
        // by one Int mask per 32 parameters and the marker type; this is the shape of the
        // constructor Kotlin generates for default arguments, and a mismatch makes the lookup
        // throw NoSuchMethodException.
        val localConstructor = constructorRef ?: TransitVehicle::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            Float::class.javaObjectType,
            Float::class.javaObjectType,
            TransitCoordinatePoint::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Long::class.javaObjectType,
            TransitVehicle.Status::class.java,
            TransitVehicle.CongestionLevel::class.java,
            TransitVehicle.VehicleRouteType::class.java,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            TransitVehicleOccupancy::class.java,
            TransitVehicleOccupancy::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            TransitVehicle.DelayStatus::class.java,
            String::class.java,
            String::class.java,
            TransitVehicleStyle::class.java,
            Double::class.javaObjectType,
            Double::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // A set mask bit makes the constructor use the default for that parameter instead of the
        // passed value. For example, JSON holding only vehicleId and stopId gives mask0 =
        // 0xFFFFFFFC and mask1 = -1, so only those two passed values are kept. The trailing null
        // fills the marker parameter.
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

    /**
     * Writes all 33 names in options-table order and hands null properties to the nested adapters
     * as null; whether a null-valued name then appears in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: TransitVehicle?) {
        // A null object is rejected rather than written as JSON null; wrapping this adapter with
        // nullSafe() handles that case.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vehicleId")
        stringAdapter.toJson(writer, value.vehicleId)
        writer.name("stopId")
        stringAdapter.toJson(writer, value.stopId)
        writer.name("stopSequence")
        intAdapter.toJson(writer, value.stopSequence)
        writer.name("routeId")
        stringAdapter.toJson(writer, value.routeId)
        writer.name("bearing")
        floatAdapter.toJson(writer, value.bearing)
        writer.name("speed")
        floatAdapter.toJson(writer, value.speed)
        writer.name("location")
        pointAdapter.toJson(writer, value.location)
        writer.name("serviceDate")
        stringAdapter.toJson(writer, value.serviceDate)
        writer.name("licensePlate")
        stringAdapter.toJson(writer, value.licensePlate)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("deviated")
        booleanAdapter.toJson(writer, value.deviated)
        writer.name("stale")
        booleanAdapter.toJson(writer, value.stale)
        writer.name("lastUpdateTime")
        longAdapter.toJson(writer, value.lastUpdateTime)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("congestionLevel")
        congestionLevelAdapter.toJson(writer, value.congestionLevel)
        writer.name("vehicleRouteType")
        vehicleRouteTypeAdapter.toJson(writer, value.vehicleRouteType)
        writer.name("stopDistancePercent")
        intAdapter.toJson(writer, value.stopDistancePercent)
        writer.name("wheelchairAccessible")
        booleanAdapter.toJson(writer, value.wheelchairAccessible)
        writer.name("occupancy")
        occupancyAdapter.toJson(writer, value.occupancy)
        writer.name("capacity")
        occupancyAdapter.toJson(writer, value.capacity)
        writer.name("extLabel")
        stringAdapter.toJson(writer, value.extLabel)
        writer.name("busPhoneNumber")
        stringAdapter.toJson(writer, value.busPhoneNumber)
        writer.name("driverName")
        stringAdapter.toJson(writer, value.driverName)
        writer.name("blockId")
        stringAdapter.toJson(writer, value.blockId)
        writer.name("extBlockId")
        stringAdapter.toJson(writer, value.extBlockId)
        writer.name("delay")
        stringAdapter.toJson(writer, value.delay)
        writer.name("delayStatus")
        delayStatusAdapter.toJson(writer, value.delayStatus)
        writer.name("tripId")
        stringAdapter.toJson(writer, value.tripId)
        writer.name("vertex")
        stringAdapter.toJson(writer, value.vertex)
        writer.name("style")
        styleAdapter.toJson(writer, value.style)
        writer.name("minDistance")
        doubleAdapter.toJson(writer, value.minDistance)
        writer.name("expectedDistance")
        doubleAdapter.toJson(writer, value.expectedDistance)
        writer.endObject()
    }

    /**
     * The builder capacity is only a size hint; the result names the adapted type for debugging
     * output.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TransitVehicle").append(')')
    }
}

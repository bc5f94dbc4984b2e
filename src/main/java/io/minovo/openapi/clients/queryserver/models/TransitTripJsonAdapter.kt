/*
 * Converts TransitTrip to and from JSON objects with Moshi, using one shared String adapter for
 * its eleven text fields and one boxed Boolean adapter for its three flags. fromJson reads keys in
 * any order into locals and marks each key seen in an int mask. It then calls the plain
 * constructor when all fourteen keys appeared, or otherwise the Kotlin defaults constructor, found
 * by reflection once and cached in constructorRef. toJson writes the fourteen keys in declaration
 * order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransitTripJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TransitTrip>() {
    /**
     * The position of each name here is the case number used in fromJson, so this list and the
     * when branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "routeId", "shapeId", "blockId",
        "extBlockId", "driverBlockId", "tripHeadsign", "tripShortName", "serviceId", "serviceDesc", "directionId",
        "bikesAllowed", "wheelchairAccessible", "innerInternal")

    /**
     * Used for all eleven String fields, from id through directionId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The boxed Boolean type lets a JSON null decode to null for bikesAllowed,
     * wheelchairAccessible and innerInternal alike.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "bikesAllowed")

    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<TransitTrip>? = null

    override fun fromJson(reader: JsonReader): TransitTrip {
        var id: String? = null
        var routeId: String? = null
        var shapeId: String? = null
        var blockId: String? = null
        var extBlockId: String? = null
        var driverBlockId: String? = null
        var tripHeadsign: String? = null
        var tripShortName: String? = null
        var serviceId: String? = null
        var serviceDesc: String? = null
        var directionId: String? = null
        var bikesAllowed: Boolean? = null
        var wheelchairAccessible: Boolean? = null
        var innerInternal: Boolean? = null
        // Bit n stands for option index n and is cleared when that key is read, null value
        // included; the fourteen fields use bits 0x1 up to 0x2000.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    routeId = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    shapeId = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    blockId = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    extBlockId = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    driverBlockId = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    tripHeadsign = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    tripShortName = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    serviceDesc = stringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    directionId = stringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    bikesAllowed = booleanAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    wheelchairAccessible = booleanAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    innerInternal = booleanAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // -0x4000 is -1 with bits 0 to 13 cleared; a body missing only innerInternal leaves bit 13
        // set, giving -0x2000 (-8192), which falls through to the reflective path.
        if (mask == -0x4000) {
            return TransitTrip(id, routeId, shapeId, blockId, extBlockId, driverBlockId,
                tripHeadsign, tripShortName, serviceId, serviceDesc, directionId, bikesAllowed,
                wheelchairAccessible, innerInternal)
        }
        var constructor = constructorRef
        if (constructor == null) {
            // Parameter types must follow TransitTrip's constructor order, nullable Booleans as
            // java.lang.Boolean, then the int mask and DefaultConstructorMarker that select the
            // synthetic defaults constructor.
            constructor = TransitTrip::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, java.lang.Boolean::class.java,
                java.lang.Boolean::class.java, java.lang.Boolean::class.java, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // With mask -8192 only innerInternal takes TransitTrip's default while the other thirteen
        // use the read values; the final null is the marker argument.
        return constructor.newInstance(id,
            routeId,
            shapeId,
            blockId,
            extBlockId,
            driverBlockId,
            tripHeadsign,
            tripShortName,
            serviceId,
            serviceDesc,
            directionId,
            bikesAllowed,
            wheelchairAccessible,
            innerInternal,
            mask,
            null)
    }

    override fun toJson(writer: JsonWriter, trip: TransitTrip?) {
        // Refuses null; a nullable value must be written through nullSafe().
        if (trip == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is named before its value, even a null one, and the writer's serializeNulls
        // setting decides whether null pairs appear.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, trip.id)
        writer.name("routeId")
        stringAdapter.toJson(writer, trip.routeId)
        writer.name("shapeId")
        stringAdapter.toJson(writer, trip.shapeId)
        writer.name("blockId")
        stringAdapter.toJson(writer, trip.blockId)
        writer.name("extBlockId")
        stringAdapter.toJson(writer, trip.extBlockId)
        writer.name("driverBlockId")
        stringAdapter.toJson(writer, trip.driverBlockId)
        writer.name("tripHeadsign")
        stringAdapter.toJson(writer, trip.tripHeadsign)
        writer.name("tripShortName")
        stringAdapter.toJson(writer, trip.tripShortName)
        writer.name("serviceId")
        stringAdapter.toJson(writer, trip.serviceId)
        writer.name("serviceDesc")
        stringAdapter.toJson(writer, trip.serviceDesc)
        writer.name("directionId")
        stringAdapter.toJson(writer, trip.directionId)
        writer.name("bikesAllowed")
        booleanAdapter.toJson(writer, trip.bikesAllowed)
        writer.name("wheelchairAccessible")
        booleanAdapter.toJson(writer, trip.wheelchairAccessible)
        writer.name("innerInternal")
        booleanAdapter.toJson(writer, trip.innerInternal)
        writer.endObject()
    }

    /**
     * Identifies this adapter in Moshi's error and debug text.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(TransitTrip)"
    }
}

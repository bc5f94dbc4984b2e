/*
 * Converts TransitTrip to and from a JSON object with fourteen keys, reusing one String adapter
 * for all eleven text fields and one Boolean adapter for the three flags. fromJson walks the
 * object once, storing each recognised value and clearing that field's bit in a mask. It then uses
 * the direct constructor when every key appeared, or a reflectively found defaults constructor
 * otherwise. That reflective constructor is looked up once and cached across calls. toJson writes
 * all fourteen names in the same order as the option list.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [TransitTrip].
 */
internal class TransitTripJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitTrip>() {
    /**
     * selectName returns a matched key's position in this list, and that position picks both the
     * when branch and the mask bit to clear: index n clears bit n.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of( "id",
                            "routeId",
                            "shapeId",
                            "blockId",
                            "extBlockId",
                            "driverBlockId",
                            "tripHeadsign",
                            "tripShortName",
                            "serviceId",
                            "serviceDesc",
                            "directionId",
                            "bikesAllowed",
                            "wheelchairAccessible",
                            "innerInternal")
    /**
     * One adapter serves every String field because they all share the same type and have no
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * javaObjectType asks for java.lang.Boolean so that a JSON null can be read into the nullable
     * fields, which the primitive boolean type could not hold.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "bikesAllowed")

    /**
     * This is filled on the first fromJson call that finds a key missing. Volatile publishes it to
     * other threads, and concurrent first calls only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TransitTrip>? = null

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
        // A set bit marks a parameter that was absent and keeps its default value.
        var mask1 = -1
        reader.beginObject()
        // hasNext turns false at the closing brace, which endObject below then consumes.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped along with their whole value, whether it is
                    // nested or not.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // Bit 0 stands for id, and later masks follow ~(1 shl index), so index 13
                    // clears 0x2000, giving 0xffffdfff.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }

                1 -> {
                    routeId = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }

                2 -> {
                    shapeId = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }

                3 -> {
                    blockId = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }

                4 -> {
                    extBlockId = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }

                5 -> {
                    driverBlockId = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }

                6 -> {
                    tripHeadsign = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }

                7 -> {
                    tripShortName = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }

                8 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }

                9 -> {
                    serviceDesc = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }

                10 -> {
                    directionId = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }

                11 -> {
                    // An explicit JSON null still clears the bit. So a null value and a missing
                    // key both end up as null, but they take different construction paths.
                    bikesAllowed = booleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }

                12 -> {
                    wheelchairAccessible = booleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }

                13 -> {
                    innerInternal = booleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                }
            }
        }
        reader.endObject()
        // Clearing all fourteen low bits of -1 leaves 0xffffc000, so this branch runs only when
        // every key was present. A repeated key clears the same bit again and keeps its last
        // value.
        if (mask1 == 0xffffc000.toInt()) {
            return TransitTrip(
                id = id,
                routeId = routeId,
                shapeId = shapeId,
                blockId = blockId,
                extBlockId = extBlockId,
                driverBlockId = driverBlockId,
                tripHeadsign = tripHeadsign,
                tripShortName = tripShortName,
                serviceId = serviceId,
                serviceDesc = serviceDesc,
                directionId = directionId,
                bikesAllowed = bikesAllowed,
                wheelchairAccessible = wheelchairAccessible,
                innerInternal = innerInternal
            )
        } else {
            // The defaults constructor takes the fourteen values in declaration order, then an int
            // mask and a marker. These parameter types must follow the class's properties exactly,
            // or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<TransitTrip> = constructorRef ?:
                    TransitTrip::class.java.getDeclaredConstructor(String::class.java,
                                                                String::class.java,
                                                                String::class.java,
                                                                String::class.java,
                                                                String::class.java,
                                                                String::class.java,
                                                                String::class.java,
                                                                String::class.java,
                                                                String::class.java,
                                                                String::class.java,
                                                                String::class.java,
                                                                Boolean::class.javaObjectType,
                                                                Boolean::class.javaObjectType,
                                                                Boolean::class.javaObjectType,
                                                                Int::class.javaPrimitiveType,
                                                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }

            // For example, JSON with only id and routeId gives mask 0xfffffffc, so the constructor
            // uses defaults for the twelve fields whose bits remain set. The final null fills the
            // marker.
            return localConstructor.newInstance(id,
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
                                                mask1,
                                                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitTrip?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is followed by its value even when the property is null, and whether such a
        // name then appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("routeId")
        stringAdapter.toJson(writer, value.routeId)
        writer.name("shapeId")
        stringAdapter.toJson(writer, value.shapeId)
        writer.name("blockId")
        stringAdapter.toJson(writer, value.blockId)
        writer.name("extBlockId")
        stringAdapter.toJson(writer, value.extBlockId)
        writer.name("driverBlockId")
        stringAdapter.toJson(writer, value.driverBlockId)
        writer.name("tripHeadsign")
        stringAdapter.toJson(writer, value.tripHeadsign)
        writer.name("tripShortName")
        stringAdapter.toJson(writer, value.tripShortName)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceDesc")
        stringAdapter.toJson(writer, value.serviceDesc)
        writer.name("directionId")
        stringAdapter.toJson(writer, value.directionId)
        writer.name("bikesAllowed")
        booleanAdapter.toJson(writer, value.bikesAllowed)
        writer.name("wheelchairAccessible")
        booleanAdapter.toJson(writer, value.wheelchairAccessible)
        writer.name("innerInternal")
        booleanAdapter.toJson(writer, value.innerInternal)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"TransitTrip"})"
}

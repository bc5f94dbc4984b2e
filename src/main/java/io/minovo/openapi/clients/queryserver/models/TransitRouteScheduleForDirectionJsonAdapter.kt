/*
 * Converts TransitRouteScheduleForDirection objects to and from JSON objects with the members
 * directionId, groups and stopTimes through Moshi. Reading records in a three-bit mask which
 * members appeared, then picks between the direct constructor and the cached reflective defaults
 * constructor. Writing emits all three names in a fixed order. groups and stopTimes go through
 * Moshi adapters for a String-keyed map of TransitScheduleGroup and a list of
 * TransitScheduleStopTime, so the Moshi instance must also have adapters for those element types.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitRouteScheduleForDirectionJsonAdapter(moshi: Moshi) :
        JsonAdapter<TransitRouteScheduleForDirection>() {

    /**
     * selectName indexes 0, 1 and 2 map to mask bits 0x1, 0x2 and 0x4 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("directionId",
            "groups",
            "stopTimes")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "directionId")

    /**
     * Types.newParameterizedType builds the generic Map type with its String and
     * TransitScheduleGroup arguments at runtime, which a plain class literal cannot express.
     */
    private val groupsAdapter: JsonAdapter<Map<String, TransitScheduleGroup>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    TransitScheduleGroup::class.java), emptySet(), "groups")

    private val stopTimesAdapter: JsonAdapter<List<TransitScheduleStopTime>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    TransitScheduleStopTime::class.java), emptySet(), "stopTimes")

    @Volatile
    private var constructorRef: Constructor<TransitRouteScheduleForDirection>? = null

    override fun fromJson(reader: JsonReader): TransitRouteScheduleForDirection? {
        var directionId: String? = null
        var groups: Map<String, TransitScheduleGroup>? = null
        var stopTimes: List<TransitScheduleStopTime>? = null
        // Example: {"directionId":"a"} clears only bit 0 and leaves 0xfffffffe, so groups and
        // stopTimes take their constructor defaults. A member given as JSON null clears its bit
        // and stays null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    directionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    groups = groupsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    stopTimes = stopTimesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown members are dropped along with any nested content, so extra server
                    // fields do not fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all three bits leaves -1 and 0x7.inv() = 0xfffffff8.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are present, invoke the constructor directly.
            TransitRouteScheduleForDirection(
                    directionId,
                    groups,
                    stopTimes
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransitRouteScheduleForDirection> =
                    this.constructorRef ?:
                            TransitRouteScheduleForDirection::class.java.getDeclaredConstructor(String::class.java,
                                    Map::class.java,
                                    List::class.java,
                                    Int::class.javaPrimitiveType,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                                    .also {
                                        // Caching avoids repeating the reflective lookup on later
                                        // reads with missing members.
                                        this.constructorRef = it
                                    }
            // The set bits of mask0 tell the constructor which of the three parameters to replace
            // with defaults, and null fills the marker parameter.
            localConstructor.newInstance(
                    directionId,
                    groups,
                    stopTimes,
                    mask0,
                    /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Throws for a null object. Otherwise it writes the three members in order, and for null
     * values the writer's serializeNulls setting decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value_: TransitRouteScheduleForDirection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("directionId")
        stringAdapter.toJson(writer, value_.directionId)
        writer.name("groups")
        groupsAdapter.toJson(writer, value_.groups)
        writer.name("stopTimes")
        stopTimesAdapter.toJson(writer, value_.stopTimes)
        writer.endObject()
    }

    /**
     * The capacity of 54 is 21 characters for "GeneratedJsonAdapter(", 32 for the class name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("TransitRouteScheduleForDirection").append(')')
    }
}

/*
 * Converts TransitAlertSubscription to and from a JSON object with Moshi. It works like the data
 * adapter but also has a required string id. fromJson reads the keys in any order and checks the
 * required values. It clears mask bits for routeId and favoriteId when they appear. Then it builds
 * the object either through the primary constructor or through a cached, reflectively found
 * defaults constructor. toJson writes stopIds, excludedEffects, time, id, routeId and favoriteId
 * in that order.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitAlertSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlertSubscription>() {
    /**
     * The position of each name is the index selectName returns: 0 for stopIds through 5 for
     * favoriteId.
     */
    private val options = JsonReader.Options.of("stopIds", "excludedEffects", "time", "id", "routeId", "favoriteId")

    private val stopIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "stopIds")

    private val excludedEffectsAdapter: JsonAdapter<List<TransitAlertEffect>> = moshi.adapter(Types.newParameterizedType(List::class.java, TransitAlertEffect::class.java), emptySet(), "excludedEffects")

    private val timeAdapter: JsonAdapter<List<TransitAlertSubscriptionTime>> = moshi.adapter(Types.newParameterizedType(List::class.java, TransitAlertSubscriptionTime::class.java), emptySet(), "time")

    /**
     * Used only for id, whose null results fromJson rejects.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    // Shared by routeId and favoriteId
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "routeId")

    /**
     * Set on the first decode that lacks routeId or favoriteId and reused afterwards; concurrent
     * first calls may both perform the lookup.
     */
    @Volatile
    private var TransitAlertSubscriptionJsonAdapterMetadata: Constructor<TransitAlertSubscription>? = null

    /**
     * Each value is kept in a nullable local until the object ends, so key order in the JSON does
     * not matter and a duplicate key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): TransitAlertSubscription? {
        var stopIds: List<String>? = null
        var excludedEffects: List<TransitAlertEffect>? = null
        var time: List<TransitAlertSubscriptionTime>? = null
        var id: String? = null
        var routeId: String? = null
        var favoriteId: String? = null
        // Cleared bits mark the optional parameters that were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    stopIds = this.stopIdsAdapter.fromJson(reader)
                    if (stopIds == null) {
                        throw Util.unexpectedNull("stopIds",
                "stopIds", reader)
                    }
                }
                1 -> {
                    excludedEffects = this.excludedEffectsAdapter.fromJson(reader)
                    if (excludedEffects == null) {
                        throw Util.unexpectedNull("excludedEffects",
                "excludedEffects", reader)
                    }
                }
                2 -> {
                    time = this.timeAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time",
                "time", reader)
                    }
                }
                3 -> {
                    id = this.idAdapter.fromJson(reader)
                    // id is required: an explicit null fails here, and an absent id fails later
                    // through missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id",
                "id", reader)
                    }
                }
                4 -> {
                    routeId = this.nullableStringAdapter.fromJson(reader)
                    // Bit 16 corresponds to routeId as the fifth constructor parameter; a JSON
                    // null still clears it, so null overrides any default.
                    mask0 = (mask0 and 16.inv())
                }
                5 -> {
                    favoriteId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = (mask0 and 32.inv())
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // -1 with bits 16 and 32 cleared equals -49. With only routeId present mask0 is -17, so
        // the defaults constructor fills favoriteId.
        if (mask0 == -49) {
            val result = TransitAlertSubscription(
            stopIds ?: throw Util.missingProperty("stopIds", "stopIds", reader),
            excludedEffects ?: throw Util.missingProperty("excludedEffects", "excludedEffects", reader),
            time ?: throw Util.missingProperty("time", "time", reader), id ?: throw Util.missingProperty("id", "id", reader), routeId, favoriteId)
            return result
        } else {
            val localConstructor = this.TransitAlertSubscriptionJsonAdapterMetadata
            val constructor: Constructor<TransitAlertSubscription>
            if (localConstructor == null) {
                // The parameter list is the six properties, an int mask and the
                // default-constructor marker type; the order must match the class's synthetic
                // constructor or the lookup fails.
                constructor = TransitAlertSubscription::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.TransitAlertSubscriptionJsonAdapterMetadata = constructor
            } else {
                constructor = localConstructor
            }

            // The required checks repeat on this path, so a missing id throws before newInstance
            // is reached.
            return constructor.newInstance(stopIds ?: throw Util.missingProperty("stopIds", "stopIds", reader),
      excludedEffects ?: throw Util.missingProperty("excludedEffects", "excludedEffects", reader),
      time ?: throw Util.missingProperty("time", "time", reader), id ?: throw Util.missingProperty("id", "id", reader), routeId, favoriteId, mask0, null)
        }
    }

    /**
     * 46 is 21 prefix characters, 24 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TransitAlertSubscription").append(')')
    }

    override fun toJson(writer: JsonWriter, value: TransitAlertSubscription?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("stopIds")
            this.stopIdsAdapter.toJson(writer, value.stopIds)
            writer.name("excludedEffects")
            this.excludedEffectsAdapter.toJson(writer, value.excludedEffects)
            writer.name("time")
            this.timeAdapter.toJson(writer, value.time)
            writer.name("id")
            this.idAdapter.toJson(writer, value.id)
            writer.name("routeId")
            // routeId and favoriteId may be null here, and the writer's serializeNulls setting
            // decides whether those keys are emitted.
            this.nullableStringAdapter.toJson(writer, value.routeId)
            writer.name("favoriteId")
            this.nullableStringAdapter.toJson(writer, value.favoriteId)
            writer.endObject()
        }
    }
}

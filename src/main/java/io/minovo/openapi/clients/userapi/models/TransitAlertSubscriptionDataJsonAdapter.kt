/*
 * Converts TransitAlertSubscriptionData to and from a JSON object with Moshi. fromJson walks the
 * object key by key and hands each value to a delegate adapter built from the Moshi instance. It
 * records which of routeId and favoriteId appeared in a bit mask. If both appeared it calls the
 * primary constructor; otherwise it calls the Kotlin defaults constructor, which it looks up by
 * reflection once and keeps in a volatile field. toJson writes all five properties in a fixed
 * order.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitAlertSubscriptionDataJsonAdapter(moshi: Moshi) :
        JsonAdapter<TransitAlertSubscriptionData>() {
    /**
     * The key order fixes the indices that selectName returns: stopIds is 0 and favoriteId is 4,
     * matching the branches in fromJson.
     */
    private val options = JsonReader.Options.of("stopIds", "excludedEffects", "time", "routeId",
            "favoriteId")

    private val stopIdsAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "stopIds")

    private val excludedEffectsAdapter:
            JsonAdapter<List<TransitAlertEffect>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitAlertEffect::class.java), emptySet(), "excludedEffects")

    private val timeAdapter: JsonAdapter<List<TransitAlertSubscriptionTime>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
      TransitAlertSubscriptionTime::class.java), emptySet(), "time")

    // Shared by routeId and favoriteId
    private val routeIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
       emptySet(), "routeId")

    /**
     * Filled lazily by fromJson the first time an object lacks routeId or favoriteId; threads
     * racing on that first call may each look it up, and the last write is kept.
     */
    @Volatile
    private var TransitAlertSubscriptionDataJsonAdapterMetadata: Constructor<TransitAlertSubscriptionData>? = null

    /**
     * A required list that reads as JSON null throws at once, while a missing one is only reported
     * after endObject. A repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): TransitAlertSubscriptionData? {
        var stopIds: List<String>? = null
        var excludedEffects: List<TransitAlertEffect>? = null
        var time: List<TransitAlertSubscriptionTime>? = null
        var routeId: String? = null
        var favoriteId: String? = null
        // Cleared bits mark the optional parameters that were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys outside options are consumed together with their values, so unknown
                    // fields are ignored.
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
                    routeId = this.routeIdAdapter.fromJson(reader)
                    // Bit 8 is routeId's place as the fourth constructor parameter; it is cleared
                    // even for a JSON null, so an explicit null reaches the constructor instead of
                    // the default.
                    mask0 = (mask0 and 8.inv())
                }
                4 -> {
                    favoriteId = this.routeIdAdapter.fromJson(reader)
                    mask0 = (mask0 and 16.inv())
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // -1 with bits 8 and 16 cleared is -25, so both optional keys were present. If favoriteId
        // is omitted, mask0 stays at -9 and the reflective path runs.
        if (mask0 == -25) {
            val result = TransitAlertSubscriptionData(
            stopIds ?: throw Util.missingProperty("stopIds", "stopIds", reader),
            excludedEffects ?: throw Util.missingProperty("excludedEffects", "excludedEffects", reader),
            time ?: throw Util.missingProperty("time", "time", reader), routeId, favoriteId)
            return result
        } else {
            val localConstructor =
      this.TransitAlertSubscriptionDataJsonAdapterMetadata
            val constructor: Constructor<TransitAlertSubscriptionData>
            if (localConstructor == null) {
                // The synthetic constructor takes the five properties, then the mask, whose set
                // bits make Kotlin use the declared defaults, then the marker argument, which is
                // passed as null.
                constructor = TransitAlertSubscriptionData::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.TransitAlertSubscriptionDataJsonAdapterMetadata = constructor
            } else {
                constructor = localConstructor
            }

            return constructor.newInstance(stopIds ?: throw Util.missingProperty("stopIds", "stopIds", reader),
      excludedEffects ?: throw Util.missingProperty("excludedEffects", "excludedEffects", reader),
      time ?: throw Util.missingProperty("time", "time", reader), routeId, favoriteId, mask0, null)
        }
    }

    /**
     * Capacity 50 is the exact length: 21 for the prefix, 28 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("TransitAlertSubscriptionData").append(')')
    }

    override fun toJson(writer: JsonWriter, value: TransitAlertSubscriptionData?) {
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
            writer.name("routeId")
            this.routeIdAdapter.toJson(writer, value.routeId)
            writer.name("favoriteId")
            // Null routeId or favoriteId values are still handed to the writer, whose
            // serializeNulls setting decides whether they appear.
            this.routeIdAdapter.toJson(writer, value.favoriteId)
            writer.endObject()
        }
    }
}

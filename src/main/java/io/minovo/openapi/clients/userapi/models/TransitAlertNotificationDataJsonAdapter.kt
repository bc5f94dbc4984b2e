/*
 * Converts TransitAlertNotificationData to and from a JSON object with keys alertId, _dummy,
 * routeIds and stopIds. fromJson reads the keys in any order into locals and records in a bit mask
 * which of the last three appeared. It then calls either the plain constructor or a reflectively
 * found constructor that takes the mask. toJson writes all four keys in a fixed order.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitAlertNotificationDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<TransitAlertNotificationData>() {
    /**
     * selectName returns a name's position in this list, so the branch indexes 0 to 3 in fromJson
     * must stay in step with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "alertId",
            "_dummy",
            "routeIds",
            "stopIds")

    private val alertIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "alertId")

    private val dummyAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "dummy")

    /**
     * Also serves stopIds in both directions, since both fields are List<String>.
     */
    private val routeIdsAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "routeIds")

    /**
     * Holds the constructor after the first reflective lookup so later reads skip
     * getDeclaredConstructor; threads racing on the first lookup may each store one.
     */
    @Volatile
    private var constructorRef: Constructor<TransitAlertNotificationData>? = null

    override fun fromJson(reader: JsonReader): TransitAlertNotificationData {
        var alertId: String? = null
        var dummy: String? = null
        var routeIds: List<String>? = null
        var stopIds: List<String>? = null
        // Starts with every bit set; reading _dummy, routeIds and stopIds clears bits 1, 2 and 3.
        // Bit 0 matches alertId, which is never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
                // A JSON null fails here only for alertId; the other three keys store null.
                alertId = alertIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alertId", "alertId", reader)
            }
            1 -> {
                dummy = dummyAdapter.fromJson(reader)
                // An explicit null still clears the bit, so the constructor gets null instead of
                // the parameter's default.
                mask = mask and 0xfffffffd.toInt()
            }
            2 -> {
                routeIds = routeIdsAdapter.fromJson(reader)
                mask = mask and 0xfffffffb.toInt()
            }
            3 -> {
                stopIds = routeIdsAdapter.fromJson(reader)
                mask = mask and 0xfffffff7.toInt()
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // 0xfffffff1 is -1 with bits 1 to 3 cleared, meaning all three optional keys were read.
        // With only routeIds present the mask is 0xfffffffb, which takes the reflective path.
        if (mask == 0xfffffff1.toInt()) {
        // All parameters with defaults are set, invoke the constructor directly
            return TransitAlertNotificationData(
                alertId = alertId ?: throw Util.missingProperty("alertId", "alertId", reader),
                dummy = dummy,
                routeIds = routeIds,
                stopIds = stopIds)
        } else {
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransitAlertNotificationData> =
                this.constructorRef ?:
                TransitAlertNotificationData::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // A bit that is still set makes Kotlin apply that parameter's default instead of the
            // passed value; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                alertId ?: throw Util.missingProperty("alertId", "alertId", reader),
                dummy,
                routeIds,
                stopIds,
                mask,
            null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransitAlertNotificationData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alertId")
        alertIdAdapter.toJson(writer, value_.alertId)
        writer.name("_dummy")
        dummyAdapter.toJson(writer, value_.dummy)
        writer.name("routeIds")
        routeIdsAdapter.toJson(writer, value_.routeIds)
        writer.name("stopIds")
        routeIdsAdapter.toJson(writer, value_.stopIds)
        writer.endObject()
    }

    /**
     * 50 is the exact length of the text built: 21 for the prefix, 28 for the name and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
            StringBuilder(50)
            .append("GeneratedJsonAdapter(").append("TransitAlertNotificationData").append(')')
            .toString()
}

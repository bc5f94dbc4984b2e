/*
 * Converts TransitAlertNotificationDataAllOf to and from a JSON object with a required alertId and
 * optional routeIds and stopIds string lists. fromJson records in a bit mask which optional keys
 * it met. When both were present, it calls the normal constructor. Otherwise it calls the Kotlin
 * synthetic defaults constructor, looked up by reflection once and cached, so each missing list
 * takes its declared null default.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitAlertNotificationDataAllOfJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlertNotificationDataAllOf>() {
    private val options: JsonReader.Options = JsonReader.Options.of("alertId", "routeIds", "stopIds")
    private val alertIdAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(), "alertId")
    /**
     * Built once for List<String> and shared by routeIds and stopIds, which have the same type.
     */
    private val routeIdsAdapter: JsonAdapter<kotlin.collections.List<kotlin.String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, kotlin.String::class.java), emptySet(),
        "routeIds")

    @Volatile
    private var constructorRef: Constructor<TransitAlertNotificationDataAllOf>? = null

    override fun fromJson(reader: JsonReader): TransitAlertNotificationDataAllOf {
        var alertId: kotlin.String? = null
        var routeIds: kotlin.collections.List<kotlin.String>? = null
        var stopIds: kotlin.collections.List<kotlin.String>? = null
        // Starts with every bit set; bit 1 stands for routeIds and bit 2 for stopIds, matching
        // their constructor positions after alertId at 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> alertId = alertIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alertId", "alertId", reader)
                1 -> {
                    routeIds = routeIdsAdapter.fromJson(reader)
                    // Cleared even when the JSON value is null, because an explicit null still
                    // counts as supplied.
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    stopIds = routeIdsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: both lists present gives -1 and ~2 and ~4, which equals ~6, so the direct call
        // runs. With only routeIds present, mask0 is ~2, bit 2 stays set, and the synthetic
        // constructor substitutes null for stopIds.
        return if (mask0 == 0x00000006.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            TransitAlertNotificationDataAllOf(
                alertId = alertId ?: throw Util.missingProperty("alertId", "alertId", reader),
                routeIds = routeIds,
                stopIds = stopIds
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructorRef = this.constructorRef ?:
                TransitAlertNotificationDataAllOf::class.java.getDeclaredConstructor(kotlin.String::class.java,
                        List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                this.constructorRef = it
                            }
            // Arguments follow the synthetic signature looked up above: the three values, the
            // mask, then null for the marker parameter.
            constructorRef.newInstance(
                alertId ?: throw Util.missingProperty("alertId", "alertId", reader),
                routeIds,
                stopIds,
                mask0,
                null
                        
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitAlertNotificationDataAllOf?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alertId")
        alertIdAdapter.toJson(writer, value.alertId)
        writer.name("routeIds")
        routeIdsAdapter.toJson(writer, value.routeIds)
        writer.name("stopIds")
        routeIdsAdapter.toJson(writer, value.stopIds)
        writer.endObject()
    }

    /**
     * The capacity 55 equals the length of the result: 21 characters for GeneratedJsonAdapter(, 33
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("TransitAlertNotificationDataAllOf").append(')')
    }
}

/*
 * Converts TransitAlertRoutePattern to and from a JSON object with the required keys stops and
 * headsign. fromJson collects values in any key order and ignores unknown keys. It constructs the
 * pattern once the object ends, and the list adapter Moshi provides for TransitAlertRouteStopItem
 * decodes each stop. toJson always emits stops before headsign.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TransitAlertRoutePatternJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlertRoutePattern>() {
    /**
     * selectName gives 0 for stops and 1 for headsign, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stops", "headsign")

    private val stopsAdapter: JsonAdapter<List<TransitAlertRouteStopItem>> =
            moshi.adapter<List<TransitAlertRouteStopItem>>(Types.newParameterizedType(List::class.java,
            TransitAlertRouteStopItem::class.java), emptySet(), "stops")

    private val headsignAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "headsign")

    override fun fromJson(reader: JsonReader): TransitAlertRoutePattern {
        var stops: List<TransitAlertRouteStopItem>? = null
        var headsign: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
                // JSON null throws here, while an empty array is accepted and gives an empty list.
                stops = stopsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stops", "stops", reader)
            }
            1 -> {
                headsign = headsignAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("headsign", "headsign", reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Unknown keys are dropped, so they are lost on a read followed by a write.
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // Either key never seen leaves its local null, and missingProperty reports it with the
        // reader's path.
        return TransitAlertRoutePattern(
                stops = stops ?: throw Util.missingProperty("stops", "stops", reader),
                headsign = headsign ?: throw Util.missingProperty("headsign", "headsign", reader)
        )
    }

    /**
     * Throws on null instead of writing JSON null; wrap with nullSafe() where a null pattern must
     * be written.
     */
    override fun toJson(writer: JsonWriter, value_: TransitAlertRoutePattern?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stops")
        stopsAdapter.toJson(writer, value_.stops)
        writer.name("headsign")
        headsignAdapter.toJson(writer, value_.headsign)
        writer.endObject()
    }

    /**
     * 46 is the exact length: 21 for the prefix, 24 for the name, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TransitAlertRoutePattern").append(')')
    }
}

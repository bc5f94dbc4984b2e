/*
 * Converts TransitAlertRoute to and from a JSON object with the required keys id and patterns.
 * fromJson reads keys in any order and skips unknown ones. It builds the route only after the
 * object closes, and the list adapter Moshi supplies for TransitAlertRoutePattern decodes each
 * pattern. toJson writes id and then patterns.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TransitAlertRouteJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlertRoute>() {
    /**
     * selectName yields 0 for id and 1 for patterns, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "patterns")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val patternsAdapter: JsonAdapter<List<TransitAlertRoutePattern>> =
            moshi.adapter<List<TransitAlertRoutePattern>>(Types.newParameterizedType(List::class.java,
            TransitAlertRoutePattern::class.java), emptySet(), "patterns")

    override fun fromJson(reader: JsonReader): TransitAlertRoute {
        var id: String? = null
        var patterns: List<TransitAlertRoutePattern>? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
                // A present key holding JSON null throws at once instead of being stored.
                id = idAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
            }
            1 -> {
                patterns = patternsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("patterns", "patterns", reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // skipValue consumes the whole value, nested arrays or objects included, so the loop
              // resumes at the next key.
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // A key that never appeared is still null here and throws missingProperty, so a route
        // lacking either key fails after the whole object was read.
        return TransitAlertRoute(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                patterns = patterns ?: throw Util.missingProperty("patterns", "patterns", reader)
        )
    }

    /**
     * Rejects null rather than writing JSON null; a nullable field needs the nullSafe() wrapper
     * around this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: TransitAlertRoute?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("patterns")
        patternsAdapter.toJson(writer, value_.patterns)
        writer.endObject()
    }

    /**
     * 39 is the exact length: 21 for the prefix, 17 for the name, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TransitAlertRoute").append(')')
    }
}

/*
 * Converts a NotificationTopic to and from a JSON object with the keys "id" and "enabled", passing
 * each value to an adapter taken from Moshi at construction. fromJson collects matched values into
 * nullable locals and skips unknown keys. It builds the result only after the object closes, so an
 * absent or JSON-null field throws instead of giving a partial object.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for the [NotificationTopic] class.
 */
@Suppress(
    "UNCHECKED_CAST",
    "FunctionName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
)
public class NotificationTopicJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationTopic>() {
    /**
     * selectName returns each name's index in this list: "id" is 0 and "enabled" is 1, matching
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "enabled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    /**
     * The capacity of 39 is the exact length of "GeneratedJsonAdapter(NotificationTopic)": 21 + 17
     * + 1.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("NotificationTopic").append(')')
        }

    override fun fromJson(reader: JsonReader): NotificationTopic {
        reader.beginObject()

        var id_: String? = null
        var enabled_: Boolean? = null
        // If a key is repeated, the later value overwrites the earlier one, so the last occurrence
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id_ = stringAdapter.fromJson(reader)
                    if (id_ == null) {
                        throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    }
                }

                1 -> {
                    enabled_ = booleanAdapter.fromJson(reader)
                    if (enabled_ == null) {
                        throw Util.unexpectedNull(
                            "enabled",
                            "enabled",
                            reader,
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After the name is skipped, skipValue discards the whole value, including
                    // nested objects or arrays, so the loop resumes on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only here, after the loop, so key order in the JSON does not matter.
        // A missing key throws missingProperty, while an explicit null has already thrown
        // unexpectedNull above.
        return NotificationTopic(
            id = id_ ?: throw Util.missingProperty("id", "id", reader),
            enabled = enabled_ ?: throw Util.missingProperty(
                "enabled",
                "enabled",
                reader,
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: NotificationTopic?) {
        // This adapter rejects null, and nullSafe() wraps it to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }
}

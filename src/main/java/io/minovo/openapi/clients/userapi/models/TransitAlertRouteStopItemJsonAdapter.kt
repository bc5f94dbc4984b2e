/*
 * Converts TransitAlertRouteStopItem objects to and from JSON objects that carry the string fields
 * "id" and "name", using Moshi's streaming reader and writer. fromJson stores each field in a
 * nullable local as it appears and builds the item only after the object closes, so the order of
 * keys in the input does not matter. toJson writes both fields back in a fixed order through the
 * same String adapter.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransitAlertRouteStopItemJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlertRouteStopItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    override fun fromJson(reader: JsonReader): TransitAlertRouteStopItem {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 for "id", 1 for "name" and -1 for any other key. If a key
            // appears twice, its last value wins.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                -1 -> {
                    // Unknown keys are skipped along with their whole value, nested or not, so
                    // extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON null for a field fails at its read above, while an absent key fails here, so both
        // fields are required.
        return TransitAlertRouteStopItem(
        id = id ?: throw Util.missingProperty("id", "id", reader), 
        name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }
    override fun toJson(writer: JsonWriter, value: TransitAlertRouteStopItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 47 is the exact length of the result: 21 characters of prefix, 25 of
        // type name and 1 for the parenthesis.
        return buildString(47) { append("GeneratedJsonAdapter(").append("TransitAlertRouteStopItem")
                .append(')') }
    }
}

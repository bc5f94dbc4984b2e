/*
 * Converts TransitAlertSubscriptionAllOf to and from a JSON object whose only handled key is "id".
 * fromJson keeps the value when that key appears and builds the object after the object closes.
 * toJson writes the id back through the same String adapter.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransitAlertSubscriptionAllOfJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAlertSubscriptionAllOf>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    override fun fromJson(reader: JsonReader): TransitAlertSubscriptionAllOf {
        reader.beginObject()
        var id: String? = null
        while (reader.hasNext()) {
            // Index 0 means "id" and -1 marks any other key. For those other keys the name and
            // value are skipped, so extra fields are ignored.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON null for id fails while it is read, and an absent id fails here.
        return TransitAlertSubscriptionAllOf(
        id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }
    override fun toJson(writer: JsonWriter, value: TransitAlertSubscriptionAllOf?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 51 is 21 + 29 + 1, the exact length of the result.
        return buildString(51) { append("GeneratedJsonAdapter(").append("TransitAlertSubscriptionAllOf")
                .append(')') }
    }
}

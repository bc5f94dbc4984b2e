/*
 * Maps KeycloakErrorResponse to and from JSON. fromJson requires a JSON object, discards every
 * member and returns a new instance; toJson always writes {} and rejects a null value.
 */
package io.minovo.openapi.clients.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KeycloakErrorResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<KeycloakErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): KeycloakErrorResponse {
        reader.beginObject()
        while (reader.hasNext()) {
            // Options lists no names, so each member lands in -1; selectName leaves that name
            // unread, hence skipName before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KeycloakErrorResponse()
    }

    override fun toJson(writer: JsonWriter, value_: KeycloakErrorResponse?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(KeycloakErrorResponse)"
}

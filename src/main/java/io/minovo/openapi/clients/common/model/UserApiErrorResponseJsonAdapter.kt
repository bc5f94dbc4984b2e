/*
 * Maps UserApiErrorResponse to and from JSON without reading any content: fromJson consumes one
 * whole JSON object and returns a new instance, and toJson emits an empty object.
 */
package io.minovo.openapi.clients.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserApiErrorResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserApiErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): UserApiErrorResponse {
        // Input must start with an object; Moshi's reader throws JsonDataException otherwise.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Name and value are both skipped because selectName does not consume an
                    // unmatched name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserApiErrorResponse()
    }

    override fun toJson(writer: JsonWriter, value_: UserApiErrorResponse?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserApiErrorResponse)"
}

/*
 * Moshi adapter for StatisticsResponse. fromJson tracks with a one-bit mask whether "result"
 * appeared. If it did, the plain constructor is used. If it did not, the cached reflective
 * defaults constructor applies the property's default. toJson always writes the result key.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatisticsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StatisticsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val resultAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "result")

  @Volatile
  private var constructorRef: Constructor<StatisticsResponse>? = null

  override fun fromJson(reader: JsonReader): StatisticsResponse {
    var result: String? = null
    // Bit 0 is cleared once "result" is read, even when its JSON value is null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result = resultAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Any other key is skipped with its value, so extra fields in the payload are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means "result" was present. An object without it keeps mask -1 and goes to the
    // defaults constructor.
    if (mask == 0xfffffffe.toInt()) {
      return StatisticsResponse(
          result = result
      )
    } else {
      // The lookup happens once and is stored in constructorRef. The signature is the String
      // parameter, the int mask and Moshi's marker type.
      val localConstructor: Constructor<StatisticsResponse> =
          this.constructorRef ?: StatisticsResponse::class.java.getDeclaredConstructor(
              String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also {
                this.constructorRef = it
              }
      // With the mask at -1, bit 0 is set, so result takes its default.
      return localConstructor.newInstance(
          result,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: StatisticsResponse?) {
    if (value == null) {
      // A null value is refused here; nullSafe is the way to allow it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * A capacity of 40 matches the length of "GeneratedJsonAdapter(StatisticsResponse)".
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("StatisticsResponse").append(')')
  }
}

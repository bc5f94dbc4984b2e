/*
 * Moshi adapter that reads and writes TokenToCodeRequest as a JSON object with one key,
 * "accessToken". fromJson reads the keys into locals and records which ones appeared in a bit
 * mask. It then builds the object with either the plain constructor or the defaults constructor,
 * which it looks up once by reflection and caches. toJson writes the one property back under the
 * same name.
 */
package io.minovo.openapi.clients.keycloak.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TokenToCodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TokenToCodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  @Volatile
  private var constructorRef: Constructor<TokenToCodeRequest>? = null

  override fun fromJson(reader: JsonReader): TokenToCodeRequest {
    var accessToken: String? = null
    // Starts with every bit set; each bit that is still set marks a parameter whose declared
    // default must be used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          accessToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key was present the mask is ~1, so the plain constructor is enough. If it was missing
    // the mask stays -1, and bit 0 tells the defaults constructor to supply null.
    return if (mask0 == 0x0000001.inv()) {
      TokenToCodeRequest(
          accessToken = accessToken
      )
    } else {
      // Looked up reflectively only on the first miss, then reused. The field is volatile, so
      // other threads see the cached value.
      val constructorRef = this.constructorRef ?: TokenToCodeRequest::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{this.constructorRef = it}
      constructorRef.newInstance(
          accessToken,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TokenToCodeRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TokenToCodeRequest").append(')')
    }
}

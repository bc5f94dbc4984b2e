/*
 * Moshi adapter for TokenToCodeResponse, which maps the single JSON key "authorizationCode" to the
 * property of the same name. While reading, keys it does not know are skipped. Each key it finds
 * clears one bit in a mask. When the key never appears, the object is built through the reflective
 * defaults constructor, which is cached after the first lookup, so that the declared default
 * applies. Writing emits the property back under the same JSON name.
 */
package io.minovo.openapi.clients.keycloak.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TokenToCodeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TokenToCodeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("authorizationCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "authorizationCode")

  @Volatile
  private var constructorRef: Constructor<TokenToCodeResponse>? = null

  override fun fromJson(reader: JsonReader): TokenToCodeResponse {
    var authorizationCode: String? = null
    // -1 has all bits set; a bit that is still set at the end means that parameter takes its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          authorizationCode = stringAdapter.fromJson(reader)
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
    // The key was read, so bit 0 is clear and the mask equals ~1. Any other value, for example -1
    // when the key is absent, goes through the defaults constructor.
    return if (mask0 == 0x0000001.inv()) {
      TokenToCodeResponse(
          authorizationCode = authorizationCode
      )
    } else {
      val constructorRef = this.constructorRef ?: TokenToCodeResponse::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{this.constructorRef = it}
      constructorRef.newInstance(
          authorizationCode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TokenToCodeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authorizationCode")
    stringAdapter.toJson(writer, value_.authorizationCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TokenToCodeResponse").append(')')
    }
}

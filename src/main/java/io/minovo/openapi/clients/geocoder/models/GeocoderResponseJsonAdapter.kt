/*
 * Converts GeocoderResponse to and from JSON with Moshi. fromJson sends each key, by its index in
 * options, to a field adapter and clears one bit of mask0 for each field seen. It then calls the
 * plain constructor when all six fields arrived, and otherwise the cached defaults constructor.
 * toJson writes the six keys in declaration order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GeocoderResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GeocoderResponse>() {
  /**
   * Positions 0 to 5 line up with the when branches and with bits 0 to 5 of mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "status", "code",
      "text", "currentTime", "data")

  /**
   * The boxed Integer type lets this adapter yield Int? and carry JSON null. It is shared by
   * version and code.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "version")

  private val statusAdapter: JsonAdapter<GeocoderResponse.Status?> =
      moshi.adapter(GeocoderResponse.Status::class.java, emptySet(), "status")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "currentTime")

  private val dataAdapter: JsonAdapter<TransitEntryWithReferencesGeocoder?> =
      moshi.adapter(TransitEntryWithReferencesGeocoder::class.java, emptySet(), "data")

  /**
   * Looked up by reflection the first time an input lacks a field, then reused.
   */
  @Volatile
  private var constructorRef: Constructor<GeocoderResponse>? = null

  override fun fromJson(reader: JsonReader): GeocoderResponse {
    reader.beginObject()

    var version: Int? = null
    var status: GeocoderResponse.Status? = null
    var code: Int? = null
    var text: String? = null
    var currentTime: Long? = null
    var data: TransitEntryWithReferencesGeocoder? = null
    // Same bit scheme as the GeocoderData adapter: one bit is cleared per key read, whether or not
    // its value is null.
    var mask0 = -1
    reader@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          version = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          code = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          text = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          currentTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means bits 0 to 5 are all cleared. Example: input holding only "status" and
    // "data" leaves mask0 at 0xffffffdd, so version, code, text and currentTime take their null
    // defaults.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GeocoderResponse(
          version = version,
          status = status,
          code = code,
          text = text,
          currentTime = currentTime,
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GeocoderResponse> = this.constructorRef ?:
          GeocoderResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          GeocoderResponse.Status::class.java, Int::class.javaObjectType, String::class.java,
          Long::class.javaObjectType, TransitEntryWithReferencesGeocoder::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The last two arguments are the mask and a null marker, matching the Int and marker
      // parameters in the lookup above.
      return localConstructor.newInstance(
          version,
          status,
          code,
          text,
          currentTime,
          data,
          mask0,
          null
      )
    }
  }

  /**
   * Key order in the output is fixed and does not depend on the order fromJson saw. Null fields
   * are still handed to their adapters.
   */
  override fun toJson(writer: JsonWriter, response: GeocoderResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("version")
    integerAdapter.toJson(writer, response.version)
    writer.name("status")
    statusAdapter.toJson(writer, response.status)
    writer.name("code")
    integerAdapter.toJson(writer, response.code)
    writer.name("text")
    stringAdapter.toJson(writer, response.text)
    writer.name("currentTime")
    longAdapter.toJson(writer, response.currentTime)
    writer.name("data")
    dataAdapter.toJson(writer, response.data)
    writer.endObject()
  }

  /**
   * 38 is the exact length of "GeneratedJsonAdapter(GeocoderResponse)".
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GeocoderResponse").append(')') }
}

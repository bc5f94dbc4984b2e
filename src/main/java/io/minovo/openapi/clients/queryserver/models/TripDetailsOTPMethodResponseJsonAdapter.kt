/*
 * Converts TripDetailsOTPMethodResponse to and from a JSON object with Moshi. fromJson walks the
 * object's keys and skips unknown ones. For each known key it uses the key's index in the options
 * table to pick an adapter and clears that field's bit in mask0. When all six bits are cleared it
 * calls the plain constructor. Otherwise it uses a cached reflective constructor that takes the
 * mask and applies defaults to the fields still flagged. toJson writes the six fields back in the
 * same fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TripDetailsOTPMethodResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TripDetailsOTPMethodResponse>() {
  /**
   * Indexes 0 to 5 here line up with the when branches and with mask bits 0 to 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version", "status",
      "code", "text", "data")

  private val currentTimeAdapter: JsonAdapter<kotlin.Long?> = moshi.adapter(kotlin.Long::class.javaObjectType,
      emptySet(), "currentTime")

  /**
   * Shared by version and code, since both are nullable Int.
   */
  private val versionAdapter: JsonAdapter<kotlin.Int?> = moshi.adapter(kotlin.Int::class.javaObjectType,
      emptySet(), "version")

  private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val textAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java,
      emptySet(), "text")

  private val dataAdapter: JsonAdapter<TransitEntryWithReferencesTransitTripDetailsOTP?> =
      moshi.adapter(TransitEntryWithReferencesTransitTripDetailsOTP::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<TripDetailsOTPMethodResponse>? = null

  override fun fromJson(reader: JsonReader): TripDetailsOTPMethodResponse {
    // -1 has all bits set, marking every field absent until read; if a key repeats, the later
    // value overwrites the earlier one and its bit simply stays cleared.
    var mask0 = -1
    reader.beginObject()
    var currentTime: kotlin.Long? = null
    var version: kotlin.Int? = null
    var status: Status? = null
    var code: kotlin.Int? = null
    var text: kotlin.String? = null
    var data: TransitEntryWithReferencesTransitTripDetailsOTP? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          currentTime = currentTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
          continue
        }
        1 -> {
          version = versionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
          continue
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
          continue
        }
        3 -> {
          code = versionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
          continue
        }
        4 -> {
          text = textAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
          continue
        }
        5 -> {
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
          continue
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          continue
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is the mask with bits 0 to 5 cleared, so it matches only when all six keys
    // appeared. Example: a response without status and data keeps bits 2 and 5 set, giving
    // 0xffffffe4, which takes the else branch.
    if (mask0 == 0xffffffc0.toInt()) {
      return TripDetailsOTPMethodResponse(
        currentTime = currentTime,
        version = version,
        status = status,
        code = code,
        text = text,
        data = data
      )
    } else {
      // The parameter list must match the defaults constructor exactly: the six field types, then
      // the Int mask and the marker; otherwise getDeclaredConstructor throws NoSuchMethodException
      // on first use.
      val localConstructor: Constructor<TripDetailsOTPMethodResponse> = this.constructorRef ?:
          TripDetailsOTPMethodResponse::class.java.getDeclaredConstructor(kotlin.Long::class.javaObjectType,
          kotlin.Int::class.javaObjectType, Status::class.java,
          kotlin.Int::class.javaObjectType, kotlin.String::class.java,
          TransitEntryWithReferencesTransitTripDetailsOTP::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
        currentTime,
        version,
        status,
        code,
        text,
        data,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TripDetailsOTPMethodResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentTime")
    currentTimeAdapter.toJson(writer, value.currentTime)
    writer.name("version")
    versionAdapter.toJson(writer, value.version)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("code")
    versionAdapter.toJson(writer, value.code)
    writer.name("text")
    textAdapter.toJson(writer, value.text)
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * Capacity 50 is only a sizing hint; the result is the fixed label naming this model's adapter.
   */
  override fun toString(): kotlin.String = buildString(50) {
      append("GeneratedJsonAdapter(").append("TripDetailsOTPMethodResponse").append(')') 
  }
}

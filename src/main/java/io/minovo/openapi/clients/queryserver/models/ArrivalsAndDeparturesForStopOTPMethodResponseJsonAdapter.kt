/*
 * Converts ArrivalsAndDeparturesForStopOTPMethodResponse to and from a six-key JSON object with
 * Moshi. The constructor asks the Moshi instance for one delegate adapter per value type, and
 * fromJson and toJson route each key through its delegate. While reading, fromJson tracks in a bit
 * mask which keys appeared. When all six were present it calls the primary constructor; otherwise
 * it calls a cached reflective constructor that also takes the mask, so absent keys get the
 * class's parameter defaults.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArrivalsAndDeparturesForStopOTPMethodResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArrivalsAndDeparturesForStopOTPMethodResponse>() {
  /**
   * Key order matters: selectName returns the position in this list, and the when branches in
   * fromJson match on that position.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
      "status", "code", "text", "data")

  private val currentTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "currentTime")

  /**
   * Shared by version and code, since both are nullable Int values.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
      emptySet(), "status")

  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val dataAdapter: JsonAdapter<TransitEntryWithReferencesTransitArrivalsAndDepartures?> =
      moshi.adapter(TransitEntryWithReferencesTransitArrivalsAndDepartures::class.java, emptySet(),
      "data")

  @Volatile
  private var constructorRef:
      Constructor<ArrivalsAndDeparturesForStopOTPMethodResponse>? = null

  override fun fromJson(reader: JsonReader): ArrivalsAndDeparturesForStopOTPMethodResponse {
    var currentTime: Long? = null
    var version: Int? = null
    var status: Status? = null
    var code: Int? = null
    var text: String? = null
    var data: TransitEntryWithReferencesTransitArrivalsAndDepartures? = null
    // Bit n stays set while key n of options is unseen. A key clears its bit even when its JSON
    // value is null, so an explicit null is passed on instead of a default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          currentTime = currentTimeAdapter.fromJson(reader)
          mask = mask and 0x0001.inv()
        }
        1 -> {
          version = integerAdapter.fromJson(reader)
          mask = mask and 0x0002.inv()
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          mask = mask and 0x0004.inv()
        }
        3 -> {
          code = integerAdapter.fromJson(reader)
          mask = mask and 0x0008.inv()
        }
        4 -> {
          text = textAdapter.fromJson(reader)
          mask = mask and 0x0010.inv()
        }
        5 -> {
          data = dataAdapter.fromJson(reader)
          mask = mask and 0x0020.inv()
        }
      }
    }
    reader.endObject()
    // -64 is -1 with the low six bits cleared, meaning every key appeared. Example: a body with
    // only status and data leaves mask at -37, so the reflective path runs.
    if (mask == -64) {
      return ArrivalsAndDeparturesForStopOTPMethodResponse(currentTime, version, status, code,
          text, data)
    } else {
      val localConstructor: Constructor<ArrivalsAndDeparturesForStopOTPMethodResponse> =
          this.constructorRef ?:
          ArrivalsAndDeparturesForStopOTPMethodResponse::class.java.getDeclaredConstructor(
          Long::class.javaObjectType, Int::class.javaObjectType, Status::class.java,
          Int::class.javaObjectType, String::class.java,
          TransitEntryWithReferencesTransitArrivalsAndDepartures::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter. The mask tells the constructor which
      // arguments to replace with their defaults.
      return localConstructor.newInstance(currentTime, version, status, code, text, data, mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ArrivalsAndDeparturesForStopOTPMethodResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentTime")
    currentTimeAdapter.toJson(writer, value_.currentTime)
    writer.name("version")
    integerAdapter.toJson(writer, value_.version)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("code")
    integerAdapter.toJson(writer, value_.code)
    writer.name("text")
    textAdapter.toJson(writer, value_.text)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String {
    // Capacity 67 is the 21 characters of the prefix, plus the 45 of the class name, plus the
    // closing parenthesis.
    return StringBuilder(67)
        .append("GeneratedJsonAdapter(").append("ArrivalsAndDeparturesForStopOTPMethodResponse")
        .append(')')
        .toString()
  }
}

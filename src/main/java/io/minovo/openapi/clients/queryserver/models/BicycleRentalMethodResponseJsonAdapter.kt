/*
 * Reads and writes BicycleRentalMethodResponse as a JSON object with the keys currentTime,
 * version, status, code, text and data. Delegate adapters obtained from Moshi at construction do
 * the per-value work, and one Int adapter serves both version and code. fromJson records seen keys
 * in a bit mask. It then calls either the primary constructor or, when keys are missing, a cached
 * reflective constructor that lets the absent parameters take their null defaults.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BicycleRentalMethodResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BicycleRentalMethodResponse>() {
  /**
   * Indexes 0 to 5 from selectName follow this order and pick the branch and the mask bit in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
      "status", "code", "text", "data")

  private val currentTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "currentTime")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
      emptySet(), "status")

  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val dataAdapter: JsonAdapter<TransitListEntryWithReferencesTransitBikeRentalStation?> =
      moshi.adapter(TransitListEntryWithReferencesTransitBikeRentalStation::class.java, emptySet(),
      "data")

  /**
   * Looked up once by the first read that omits a key, then reused.
   */
  @Volatile
  private var constructorRef: Constructor<BicycleRentalMethodResponse>? = null

  override fun fromJson(reader: JsonReader): BicycleRentalMethodResponse {
    var currentTime: Long? = null
    var version: Int? = null
    var status: Status? = null
    var code: Int? = null
    var text: String? = null
    var data: TransitListEntryWithReferencesTransitBikeRentalStation? = null
    // Starts with all bits set. Reading key n clears bit n whatever its value, so the mask records
    // which keys are present, not which values are non-null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys and their values are dropped, so extra fields do not fail parsing.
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
    // -64 means bits 0 to 5 are all clear. Example: seeing only currentTime and code gives -1 with
    // bits 0 and 3 cleared, which is -10, so the reflective constructor runs.
    if (mask == -64) {
      return BicycleRentalMethodResponse(currentTime, version, status, code, text, data)
    } else {
      val localConstructor: Constructor<BicycleRentalMethodResponse> = this.constructorRef ?:
          BicycleRentalMethodResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          Int::class.javaObjectType, Status::class.java, Int::class.javaObjectType,
          String::class.java, TransitListEntryWithReferencesTransitBikeRentalStation::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The final null fills the marker parameter that selects this constructor. Missing fields
      // end up null either way, because every parameter defaults to null.
      return localConstructor.newInstance(currentTime, version, status, code, text, data, mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: BicycleRentalMethodResponse?) {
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
    // 49 is 21 prefix characters, plus 27 for the class name, plus 1 for the parenthesis.
    return StringBuilder(49)
        .append("GeneratedJsonAdapter(").append("BicycleRentalMethodResponse")
        .append(')')
        .toString()
  }
}

/*
 * Reads and writes MetadataResponse as a JSON object with six keys, each handled by a Moshi
 * adapter that allows null. fromJson fills one local per key and keeps a bit mask of the keys it
 * saw. When all six keys are present, it builds the object with the normal constructor. Otherwise
 * it calls a defaults constructor, found once by reflection and stored in constructorRef, so that
 * missing keys fall back to the defaults declared in MetadataResponse. toJson writes the keys in
 * the same order as the options list.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MetadataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MetadataResponse>() {
  /**
   * The order of these names fixes the case numbers 0 to 5 in fromJson, and each case clears the
   * bit with that same number.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version", "status",
      "code", "text", "data")

  private val currentTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "currentTime")

  /**
   * version and code are both nullable ints, so this adapter also serves code.
   */
  private val versionAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val dataAdapter: JsonAdapter<TransitEntryWithReferencesTransitMetadata?> =
      moshi.adapter(TransitEntryWithReferencesTransitMetadata::class.java, emptySet(), "data")

  /**
   * Volatile so that a constructor looked up on one thread is visible to others; if two threads
   * race, each does the same lookup and stores an equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<MetadataResponse>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MetadataResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): MetadataResponse {
    var currentTime: Long? = null
    var version: Int? = null
    var status: Status? = null
    var code: Int? = null
    var text: String? = null
    var `data`: TransitEntryWithReferencesTransitMetadata? = null
    // Bits 0 to 5 track currentTime, version, status, code, text and data; a cleared bit means the
    // key appeared, even when its value was JSON null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          currentTime = currentTimeAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          version = versionAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          code = versionAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          text = textAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          `data` = dataAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        -1 -> {
          // Keys that are not in options are passed over, so extra server fields do not cause a
          // failure.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has only bits 0 to 5 cleared. For example, if data is missing, bit 5 (0x20) stays
    // set, the mask is 0xffffffe0, and the defaults constructor supplies data.
    if (mask == 0xffffffc0.toInt()) {
      return MetadataResponse(
          currentTime = currentTime,
          version = version,
          status = status,
          code = code,
          text = text,
          data = `data`
      )
    } else {
      val localConstructor = constructorRef
      val constructor: Constructor<MetadataResponse> =
          localConstructor ?:
          MetadataResponse::class.java.getDeclaredConstructor(
              Long::class.javaObjectType,
              Int::class.javaObjectType,
              Status::class.java,
              Int::class.javaObjectType,
              String::class.java,
              TransitEntryWithReferencesTransitMetadata::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
              )
              .also { constructorRef = it }
        // The trailing null fills the marker parameter, and the mask tells Kotlin which arguments
        // to replace with their declared defaults.
        return constructor.newInstance(
            currentTime,
            version,
            status,
            code,
            text,
            `data`,
            mask, 
            null)
    }
  }

  override fun toJson(writer: JsonWriter, value: MetadataResponse?) {
    if (value == null) {
      // Writing a null value without nullSafe fails here instead of writing an empty object.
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
}

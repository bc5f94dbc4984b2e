/*
 * Reads and writes the response type as a JSON object with Moshi, using one delegate adapter per
 * field type. fromJson matches keys through a precomputed Options table and tracks which keys
 * appeared in a bit mask. It then picks either the plain constructor or the Kotlin
 * default-argument constructor. toJson writes the six names in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArrivalsAndDeparturesForLocationOTPMethodResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArrivalsAndDeparturesForLocationOTPMethodResponse>() {
  /**
   * The index of each name here is what selectName reports, so the when branches in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
      "status", "code", "text", "data")

  private val currentTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "currentTime")

  private val versionAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java,
      emptySet(), "status")

  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val dataAdapter: JsonAdapter<TransitListEntryWithReferencesTransitDepartureGroup?> =
      moshi.adapter(TransitListEntryWithReferencesTransitDepartureGroup::class.java, emptySet(),
      "data")

  /**
   * Holds the default-argument constructor, looked up by reflection on first need and then cached.
   * Two threads racing may each look it up and store an equal result.
   */
  @Volatile
  private var constructorRef: Constructor<ArrivalsAndDeparturesForLocationOTPMethodResponse>? = null

  override fun toString(): String = buildString(71) {
      append("GeneratedJsonAdapter(").append("ArrivalsAndDeparturesForLocationOTPMethodResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ArrivalsAndDeparturesForLocationOTPMethodResponse {
    reader.beginObject()
    var currentTime: Long? = null
    var version: Int? = null
    var status: Status? = null
    var code: Int? = null
    var text: String? = null
    var data: TransitListEntryWithReferencesTransitDepartureGroup? = null
    // Starts with all bits set, and each branch clears the bit for its field, bit 0 for
    // currentTime up to bit 5 for data. A bit still set means that key never appeared.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            currentTime = currentTimeAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
            version = versionAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
            status = statusAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
            // "code" is read with the same Int adapter as "version"
            code = versionAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
            text = textAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
            data = dataAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }

        -1 -> {
            // selectName returns -1 for a name not in options without consuming it, so both the
            // name and its value must be skipped; unknown keys are thereby ignored.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all six bits leaves 0xffffffc0, meaning every key was seen and the plain
    // constructor is enough. For example, if only currentTime and data are present, the mask is
    // 0xffffffde and the other path runs with bits 1 to 4 set.
    return if (mask0 == 0xffffffc0.toInt()) {
      ArrivalsAndDeparturesForLocationOTPMethodResponse(
          currentTime = currentTime,
          version = version,
          status = status,
          code = code,
          text = text,
          data = data
      )
    } else {
      // The trailing int parameter is the mask telling the constructor which parameters take their
      // defaults. The marker type only distinguishes this constructor's signature, and null is
      // passed for it.
      val localConstructor: Constructor<ArrivalsAndDeparturesForLocationOTPMethodResponse> =
          this.constructorRef ?:
              ArrivalsAndDeparturesForLocationOTPMethodResponse::class.java.getDeclaredConstructor(
          Long::class.javaObjectType, Int::class.javaObjectType, Status::class.java,
          Int::class.javaObjectType,
          String::class.java, TransitListEntryWithReferencesTransitDepartureGroup::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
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

  override fun toJson(writer: JsonWriter, response: ArrivalsAndDeparturesForLocationOTPMethodResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are still handed to their adapters, so whether a null key appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("currentTime")
    currentTimeAdapter.toJson(writer, response.currentTime)
    writer.name("version")
    versionAdapter.toJson(writer, response.version)
    writer.name("status")
    statusAdapter.toJson(writer, response.status)
    writer.name("code")
    // "code" is written with the same Int adapter as "version"
    versionAdapter.toJson(writer, response.code)
    writer.name("text")
    textAdapter.toJson(writer, response.text)
    writer.name("data")
    dataAdapter.toJson(writer, response.data)
    writer.endObject()
  }
}

/*
 * Moshi adapter that turns a JSON object into a SearchMethodResponse and back. fromJson reads
 * fields in any order and records which ones appeared in a bit mask. When all six appeared it
 * calls the normal constructor. Otherwise it calls Kotlin's defaults constructor, found by
 * reflection and cached, so missing properties take their declared defaults. toJson always writes
 * all six names in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchMethodResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchMethodResponse>() {
  /**
   * The index of each name here is the case number that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version",
      "status", "code", "text", "data")

  private val currentTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "currentTime")

  /**
   * Both "version" and "code" are Int?, so this one adapter reads and writes both of them.
   */
  private val versionAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val dataAdapter: JsonAdapter<TransitEntryWithReferencesTransitSearch?> =
      moshi.adapter(TransitEntryWithReferencesTransitSearch::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<SearchMethodResponse>? = null

  override fun fromJson(reader: JsonReader): SearchMethodResponse {
    var currentTime: Long? = null
    var version: Int? = null
    var status: Status? = null
    var code: Int? = null
    var text: String? = null
    var `data`: TransitEntryWithReferencesTransitSearch? = null
    // Starts with all bits set. Each known key clears its own bit, bit 0 for currentTime through
    // bit 5 for data. A key with a JSON null value still clears its bit.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          currentTime = currentTimeAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          version = versionAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // Reads "code" with the Int adapter shared with version.
          code = versionAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          text = textAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          `data` = dataAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are consumed so the reader stays aligned for the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All six low bits cleared means every key was seen. For example, if only code and text
    // appear, the mask is 0xffffffe7, which does not match, so the else branch runs.
    if (mask == 0xffffffc0.toInt()) {
      return SearchMethodResponse(
          currentTime = currentTime,
          version = version,
          status = status,
          code = code,
          text = text,
          `data` = `data`
      )
    } else {
      // The parameter list is the six properties, an int mask and Moshi's marker, matching the
      // synthetic constructor Kotlin emits for default arguments.
      val localConstructor: Constructor<SearchMethodResponse> =
          this.constructorRef ?:
          SearchMethodResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
              Int::class.javaObjectType, Status::class.java, Int::class.javaObjectType,
              String::class.java, TransitEntryWithReferencesTransitSearch::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Set bits in the mask tell the constructor which parameters to replace with their defaults.
      // The trailing null fills the marker slot.
      return localConstructor.newInstance(
          currentTime,
          version,
          status,
          code,
          text,
          `data`,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SearchMethodResponse?) {
    // A null top-level value is rejected, so callers that need to write null must wrap the adapter
    // in nullSafe.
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
    dataAdapter.toJson(writer, value.`data`)
    writer.endObject()
  }

  /**
   * A capacity of 42 is exactly the length of "GeneratedJsonAdapter(SearchMethodResponse)".
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SearchMethodResponse").append(')')
  }
}

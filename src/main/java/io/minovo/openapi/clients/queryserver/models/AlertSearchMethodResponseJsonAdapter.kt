/*
 * Converts between JSON objects and AlertSearchMethodResponse for Moshi. The constructor obtains
 * one adapter per field type from the Moshi instance. fromJson matches each key against a fixed
 * options list by index and records the keys it saw in a bit mask. It then builds the object
 * either directly or through the reflective defaults constructor, which is looked up once and
 * cached. toJson writes all six keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlertSearchMethodResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AlertSearchMethodResponse>() {

  /**
   * These positions are the indexes that selectName returns and fromJson switches on, so this
   * order must match the when branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime",
      "version",
      "status",
      "code",
      "text",
      "data")

  private val currentTimeAdapter: JsonAdapter<kotlin.Long?> = moshi.adapter<kotlin.Long?>(
      kotlin.Long::class.javaObjectType, emptySet(), "currentTime")

  /**
   * This adapter also serves the code field in both directions, since code has the same Int? type.
   */
  private val versionAdapter: JsonAdapter<kotlin.Int?> = moshi.adapter<kotlin.Int?>(
      kotlin.Int::class.javaObjectType, emptySet(), "version")

  private val statusAdapter: JsonAdapter<io.minovo.openapi.clients.queryserver.models.Status?> =
      moshi.adapter<io.minovo.openapi.clients.queryserver.models.Status?>(
      io.minovo.openapi.clients.queryserver.models.Status::class.java, emptySet(), "status")

  private val textAdapter: JsonAdapter<kotlin.String?> = moshi.adapter<kotlin.String?>(
      kotlin.String::class.java, emptySet(), "text")

  private val dataAdapter:
      JsonAdapter<io.minovo.openapi.clients.queryserver.models.TransitEntryWithReferencesTransitSearch?> =
      moshi.adapter<io.minovo.openapi.clients.queryserver.models.TransitEntryWithReferencesTransitSearch?>(
      io.minovo.openapi.clients.queryserver.models.TransitEntryWithReferencesTransitSearch::class.java,
      emptySet(), "data")

  /**
   * This is filled on the first fromJson call that lacks some key, and Volatile makes the cached
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<AlertSearchMethodResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "AlertSearchMethodResponse" + ")"


  override fun fromJson(reader: JsonReader): AlertSearchMethodResponse {
    var currentTime: kotlin.Long? = null
    var version: kotlin.Int? = null
    var status: io.minovo.openapi.clients.queryserver.models.Status? = null
    var code: kotlin.Int? = null
    var text: kotlin.String? = null
    var `data`: io.minovo.openapi.clients.queryserver.models.TransitEntryWithReferencesTransitSearch?
        = null
    // The mask starts with every bit set, and reading key n clears bit 2^n, so any bit still set
    // marks a field absent from the JSON. A key repeated in the input simply overwrites the
    // earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          currentTime = currentTimeAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          version = versionAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          code = versionAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          text = textAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          `data` = dataAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        -1 -> {
          // For unknown keys selectName returns -1, and both the name and the value are skipped so
          // the reader stays positioned at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -64 is -1 with the low six bits cleared, meaning all six keys appeared. For example, JSON
    // with only currentTime and status gives -1 and not 1 and not 4 = -6. The else branch then
    // runs, and the four fields whose bits remain set take their declared default of null.
    return if (mask0 == -64) {
      AlertSearchMethodResponse(
          currentTime = currentTime,
          version = version,
          status = status,
          code = code,
          text = text,
          `data` = `data`
      )
    } else {
      // Defaults-filling constructor: the declared parameters, then the presence mask and the marker
      val localConstructor: Constructor<AlertSearchMethodResponse> = this.constructorRef ?:
          AlertSearchMethodResponse::class.java.getDeclaredConstructor(kotlin.Long::class.javaObjectType,
              kotlin.Int::class.javaObjectType,
              io.minovo.openapi.clients.queryserver.models.Status::class.java,
              kotlin.Int::class.javaObjectType,
              kotlin.String::class.java,
              io.minovo.openapi.clients.queryserver.models.TransitEntryWithReferencesTransitSearch::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          currentTime,
          version,
          status,
          code,
          text,
          `data`,
          mask0,
          null
      )
    }
  }


  override fun toJson(writer: JsonWriter, value: AlertSearchMethodResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null field values are handed to their adapters like any other value, and the writer's
    // serializeNulls setting decides whether a key with null appears in the output.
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
}

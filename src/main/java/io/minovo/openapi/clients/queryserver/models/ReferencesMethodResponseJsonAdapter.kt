/*
 * Converts ReferencesMethodResponse to and from a JSON object with six keys, using one Moshi
 * adapter per field type; intAdapter serves both version and code. toJson writes every key in a
 * fixed order. fromJson accepts keys in any order and skips unknown ones. It records which of the
 * six it saw in a bitmask and then chooses between the direct constructor and a cached reflective
 * defaults constructor.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ReferencesMethodResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReferencesMethodResponse>() {
  /**
   * The index order here fixes the branch numbers in fromJson, so reordering these names means
   * reordering the branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentTime", "version", "status",
      "code", "text", "data")

  /**
   * javaObjectType asks Moshi for the boxed Long, which matches the nullable Long? field.
   */
  private val longAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "currentTime")

  private val intAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

  private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "text")

  private val dataAdapter: JsonAdapter<TransitEntryWithReferencesReferencesMethodResult?> =
      moshi.adapter(TransitEntryWithReferencesReferencesMethodResult::class.java, emptySet(), "data")

  /**
   * Holds the constructor after the first reflective lookup; volatile makes the cached value
   * visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<ReferencesMethodResponse>? = null

  /**
   * 46 is the exact length: 21 prefix characters, 24 of class name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ReferencesMethodResponse").append(')') }

  public override fun toJson(writer: JsonWriter, value_: ReferencesMethodResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentTime")
    longAdapter.toJson(writer, value_.currentTime)
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("data")
    dataAdapter.toJson(writer, value_.`data`)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): ReferencesMethodResponse {
    var currentTime: Long? = null
    var version: Int? = null
    var status: Status? = null
    var code: Int? = null
    var text: String? = null
    var `data`: TransitEntryWithReferencesReferencesMethodResult? = null
    // All bits start set, and branches 0 to 5 clear bits 0x1 through 0x20 in turn.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping both the name and the value keeps the reader positioned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          currentTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          version = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          code = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          text = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          `data` = dataAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // Seeing all six keys clears the low six bits, leaving 0xffffffc0. A body holding only status
    // and data clears 0x4 and 0x20, giving 0xffffffdb, so the reflective path supplies defaults
    // for the other four.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReferencesMethodResponse(
          currentTime = currentTime,
          version = version,
          status = status,
          code = code,
          text = text,
          `data` = `data`
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ReferencesMethodResponse> = this.constructorRef ?:
          ReferencesMethodResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          Int::class.javaObjectType, Status::class.java, Int::class.javaObjectType, String::class.java,
          TransitEntryWithReferencesReferencesMethodResult::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing int is the mask, and null fills the marker parameter; the synthetic
      // constructor puts in defaults wherever mask bits remain set.
      return localConstructor.newInstance(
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
}

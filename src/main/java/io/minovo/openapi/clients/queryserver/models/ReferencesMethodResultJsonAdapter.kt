/*
 * Converts ReferencesMethodResult to and from a JSON object whose single key, errors, is handled
 * by the ReferencesMethodErrors adapter. fromJson notes in one bit whether errors appeared. It
 * then builds the result directly, or through a cached reflective defaults constructor.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ReferencesMethodResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReferencesMethodResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  private val errorsAdapter: JsonAdapter<ReferencesMethodErrors?> =
      moshi.adapter(ReferencesMethodErrors::class.java, emptySet(), "errors")

  @Volatile
  private var constructorRef: Constructor<ReferencesMethodResult>? = null

  /**
   * 44 characters exactly: 21 of prefix, 22 of class name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ReferencesMethodResult").append(')') }

  public override fun toJson(writer: JsonWriter, value_: ReferencesMethodResult?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): ReferencesMethodResult {
    var errors: ReferencesMethodErrors? = null
    // Only bit 0 is used; reading errors, even as a JSON null, clears it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          errors = errorsAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // With errors present, mask0 is 0xfffffffe. An empty object leaves -1, so the defaults
    // constructor is called with bit 0 set and errors takes its default of null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReferencesMethodResult(
          errors = errors
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ReferencesMethodResult> = this.constructorRef ?:
          ReferencesMethodResult::class.java.getDeclaredConstructor(ReferencesMethodErrors::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the looked-up signature: the errors value, then the int mask, then
      // null for the marker parameter.
      return localConstructor.newInstance(
          errors,
          mask0,
          null
      )
    }
  }
}

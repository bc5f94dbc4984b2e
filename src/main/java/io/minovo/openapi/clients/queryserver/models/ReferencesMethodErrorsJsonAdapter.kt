/*
 * Converts ReferencesMethodErrors to and from a JSON object with four string-list keys, and one
 * shared Moshi list adapter handles every list. toJson writes the four names in a fixed order.
 * fromJson reads names in any order and records in a bitmask which keys it saw. It then builds the
 * object through the plain constructor, or through the reflective defaults constructor, which it
 * looks up once and caches in constructorRef.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ReferencesMethodErrorsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReferencesMethodErrors>() {
  /**
   * The index order sets the fromJson branches: 0 is agencyIds through 3 stopIds, and a name not
   * in this list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("agencyIds", "alertIds", "routeIds",
      "stopIds")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "agencyIds")

  /**
   * Volatile, so a constructor cached on one thread is seen by others; threads that race may each
   * look it up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<ReferencesMethodErrors>? = null

  /**
   * The capacity 44 is the exact length: 21 characters of prefix, 22 of class name and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ReferencesMethodErrors").append(')') }

  public override fun toJson(writer: JsonWriter, value_: ReferencesMethodErrors?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agencyIds")
    listOfStringAdapter.toJson(writer, value_.agencyIds)
    writer.name("alertIds")
    listOfStringAdapter.toJson(writer, value_.alertIds)
    writer.name("routeIds")
    listOfStringAdapter.toJson(writer, value_.routeIds)
    writer.name("stopIds")
    listOfStringAdapter.toJson(writer, value_.stopIds)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): ReferencesMethodErrors {
    var agencyIds: List<String>? = null
    var alertIds: List<String>? = null
    var routeIds: List<String>? = null
    var stopIds: List<String>? = null
    // Starts with all 32 bits set; reading a key clears its own bit, so a key present with a JSON
    // null still counts as supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is consumed with its value, so the loop stays positioned on the next
          // name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          agencyIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          alertIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          routeIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          stopIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // Once all four keys are seen, bits 0 to 3 are cleared, giving 0xfffffff0; a body without
    // stopIds leaves 0xfffffff8 and takes the reflective path.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReferencesMethodErrors(
          agencyIds = agencyIds,
          alertIds = alertIds,
          routeIds = routeIds,
          stopIds = stopIds
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ReferencesMethodErrors> = this.constructorRef ?:
          ReferencesMethodErrors::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask and a null marker follow the four values, and the set bits tell the synthetic
      // constructor which parameters take their declared defaults.
      return localConstructor.newInstance(
          agencyIds,
          alertIds,
          routeIds,
          stopIds,
          mask0,
          null
      )
    }
  }
}

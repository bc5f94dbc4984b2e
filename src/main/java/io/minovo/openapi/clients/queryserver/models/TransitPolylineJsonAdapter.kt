/*
 * Converts TransitPolyline to and from JSON objects with the keys "levels", "points" and "length".
 * Reading stores each recognised value and clears one bit of a mask per key. When all three keys
 * were seen, the primary constructor is called directly. Otherwise Kotlin's synthetic
 * default-argument constructor is found by reflection, cached, and given the mask so that omitted
 * properties take their declared defaults. Writing emits all three keys in the same order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitPolylineJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TransitPolyline>() {
  private val options: JsonReader.Options = JsonReader.Options.of("levels", "points", "length")

  private val levelsAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "levels")

  /**
   * The boxed Integer type is used so that this adapter can carry a null length.
   */
  private val lengthAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "length")

  @Volatile
  private var constructorRef: Constructor<TransitPolyline>? = null

  override fun fromJson(reader: JsonReader): TransitPolyline {
    var levels: String? = null
    var points: String? = null
    var length: Int? = null
    // All bits start set, and bit i is cleared when option i is read, so a key given as explicit
    // JSON null still counts as present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          levels = levelsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          points = levelsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          length = lengthAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all cleared. If only "points" arrived, the mask is
    // 0xfffffffd, and the still-set bits 0 and 2 tell the constructor to default levels and
    // length.
    if (mask0 == 0xfffffff8.toInt()) {
      return TransitPolyline(
          levels = levels,
          points = points,
          length = length
      )
    } else {
      // The signature here must match TransitPolyline's constructor parameters, followed by the
      // Int mask and the marker.
      val localConstructor = constructorRef ?:
          TransitPolyline::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
          levels,
          points,
          length,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitPolyline?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("levels")
    levelsAdapter.toJson(writer, value_.levels)
    writer.name("points")
    levelsAdapter.toJson(writer, value_.points)
    writer.name("length")
    lengthAdapter.toJson(writer, value_.length)
    writer.endObject()
  }

  /**
   * The capacity 37 is the exact length of the result: 21 characters for the prefix, 15 for the
   * name and 1 for the bracket.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TransitPolyline").append(')') }
}

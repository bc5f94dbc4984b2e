/*
 * Converts GeoJsonGeometry to and from JSON with Moshi. fromJson reads type and coordinates into
 * locals and clears one mask bit per key seen. It then builds the object either directly or
 * through a cached reflective defaults constructor. Unknown keys are skipped.
 */
package io.minovo.openapi.clients.rcstatic.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor
import java.math.BigDecimal

class GeoJsonGeometryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GeoJsonGeometry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * Types.newParameterizedType builds the List<BigDecimal> type, so Moshi supplies a list adapter
   * that decodes each element as a BigDecimal.
   */
  private val nullableListOfBigDecimalAdapter: JsonAdapter<List<BigDecimal>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BigDecimal::class.java), emptySet(),
      "coordinates")

  @Volatile
  private var constructorRef: Constructor<GeoJsonGeometry>? = null

  override fun fromJson(reader: JsonReader): GeoJsonGeometry {
    var result0: String? = null
    var result1: List<BigDecimal>? = null
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result0 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          result1 = nullableListOfBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has only bits 0 and 1 clear, so the direct path needs both keys. A body of
    // {"type":"Point"} leaves 0xfffffffe, and the reflective path fills coordinates with its null
    // default.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      GeoJsonGeometry(
          type = result0,
          coordinates = result1
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (last parameter is DefaultConstructorMarker)
      val localConstructor: Constructor<GeoJsonGeometry> = this.constructorRef ?:
          GeoJsonGeometry::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          this.constructorRef = it }
      // The lookup above uses the erased List class because JVM constructor signatures carry no
      // type arguments. The mask and the null marker fill the last two parameters.
      localConstructor.newInstance(
          result0,
          result1,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GeoJsonGeometry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("coordinates")
    nullableListOfBigDecimalAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of the text: 21 for the prefix, 15 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GeoJsonGeometry").append(')') }
}

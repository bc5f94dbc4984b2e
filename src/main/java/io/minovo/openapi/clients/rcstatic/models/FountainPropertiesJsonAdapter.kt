/*
 * Converts FountainProperties to and from JSON with Moshi. Each recognised key is decoded by a
 * delegate adapter and clears its bit in a mask. The final mask picks either the direct
 * constructor or the cached reflective defaults constructor. Unknown keys are skipped, and toJson
 * writes the four fields in a fixed order.
 */
package io.minovo.openapi.clients.rcstatic.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor
import java.math.BigDecimal

class FountainPropertiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FountainProperties>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "location",
      "source")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "id")

  /**
   * Shared by name, location and source.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<FountainProperties>? = null

  override fun fromJson(reader: JsonReader): FountainProperties {
    var result0: BigDecimal? = null
    var result1: String? = null
    var result2: String? = null
    var result3: String? = null
    // Bits 0 to 3 track id, name, location and source, in that order.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result0 = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          result1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          result2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          result3 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four keys appeared. Every default of FountainProperties is null, so
    // both branches give the same field values. A body of only {"name":"x"} leaves the mask at
    // 0xfffffffd and takes the reflective path, yielding null for id, location and source.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      FountainProperties(
          id = result0,
          name = result1,
          location = result2,
          source = result3
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (last parameter is DefaultConstructorMarker)
      val localConstructor: Constructor<FountainProperties> = this.constructorRef ?:
          FountainProperties::class.java.getDeclaredConstructor(BigDecimal::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // The mask and the null marker fill the two extra parameters named in
      // getDeclaredConstructor, in that order.
      localConstructor.newInstance(
          result0,
          result1,
          result2,
          result3,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FountainProperties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableBigDecimalAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact length of the text: 21 for the prefix, 18 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FountainProperties").append(')') }
}

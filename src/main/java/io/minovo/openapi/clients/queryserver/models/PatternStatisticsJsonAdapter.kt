/*
 * Converts PatternStatistics to and from a JSON object with the keys min, max, avg and text.
 * fromJson reads the object once, matching each key to its index in options, reading the value
 * with the shared Long or String adapter and clearing that key's bit in mask0. When all four keys
 * were seen it calls the constructor directly. Otherwise it calls the Kotlin default-argument
 * constructor, found by reflection once and cached in constructorRef, so absent keys get their
 * declared defaults.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PatternStatisticsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PatternStatistics>() {
  /**
   * selectName returns positions in this list, so the when branches 0 to 3 and the mask bits
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("min", "max", "avg", "text")

  /**
   * One adapter serves all three Long fields: min, max and avg.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "min")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  /**
   * Volatile so a constructor stored by one thread is seen by the others; concurrent first calls
   * may each look it up, and both store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PatternStatistics>? = null

  override fun fromJson(reader: JsonReader): PatternStatistics {
    // Bit i stands for parameter i (min is bit 0, text is bit 3). All bits start set, and a bit is
    // cleared once its key is read, even when the value is JSON null.
    var mask0 = -1
    var min: Long? = null
    var max: Long? = null
    var avg: Long? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          min = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          max = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          avg = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          text = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, if only min and text are read, mask0 = -1 & ~1 & ~8 = 0xfffffff6. Bits 1 and 2
    // are still set, so max and avg go to the default path below.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters are present
      return PatternStatistics(
          min = min,
          max = max,
          avg = avg,
          text = text
      )
    }
    // The types must match the synthetic constructor exactly: the four fields, then the int mask,
    // then the marker class. The trailing null fills the marker slot.
    val localConstructor: Constructor<PatternStatistics> = this.constructorRef ?:
        PatternStatistics::class.java.getDeclaredConstructor(java.lang.Long::class.java,
        java.lang.Long::class.java, java.lang.Long::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        min,
        max,
        avg,
        text,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PatternStatistics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    longAdapter.toJson(writer, value_.min)
    writer.name("max")
    longAdapter.toJson(writer, value_.max)
    writer.name("avg")
    longAdapter.toJson(writer, value_.avg)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  /**
   * A capacity of 39 is the exact length of "GeneratedJsonAdapter(PatternStatistics)".
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PatternStatistics").append(')') }
}

/*
 * Converts between a JSON object and TransitVehicleOccupancy with Moshi. fromJson walks the
 * object's names and reads each known one through one shared nullable-Int adapter. It records in a
 * bit mask which names were present. It then builds the result either with the plain constructor
 * or with a reflected default-arguments constructor that is cached in constructorRef. toJson
 * writes all five names in a fixed order, and both directions reject anything but an object-shaped
 * value.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "PropertyName", "RedundantNullableReturnType", "UNCHECKED_CAST")
class TransitVehicleOccupancyJsonAdapter(moshi: Moshi) :
  JsonAdapter<TransitVehicleOccupancy>() {

  /**
   * selectName matches names by index, giving 0 for adults through 4 for other, and the when
   * branches in fromJson rely on this order.
   */
  private val options = JsonReader.Options.of("adults",
      "children",
      "strollers",
      "wheelchairs",
      "other")

  /**
   * One boxed-Int adapter serves all five fields; the boxed type lets a JSON null come back as
   * null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, emptySet(), "adults")

  /**
   * Filled on the first fromJson call that lacks some field and reused afterwards; Volatile makes
   * a stored value visible to other threads, though two threads may both look it up the first
   * time.
   */
  @Volatile
  private var constructorRef: Constructor<TransitVehicleOccupancy>? = null

  override fun fromJson(reader: JsonReader): TransitVehicleOccupancy {
    // Starts with every bit set; each known name clears its own bit (bit 0 for adults up to bit 4
    // for other), even when its value is a JSON null.
    var mask0 = -1
    var adults: Int? = null
    var children: Int? = null
    var strollers: Int? = null
    var wheelchairs: Int? = null
    var other: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown name is skipped together with its whole value, so extra fields do not make
          // parsing fail.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          mask0 = mask0 and 0xfffffffe.toInt()
          adults = nullableIntAdapter.fromJson(reader)
        }
        1 -> {
          mask0 = mask0 and 0xfffffffd.toInt()
          children = nullableIntAdapter.fromJson(reader)
        }
        2 -> {
          mask0 = mask0 and 0xfffffffb.toInt()
          strollers = nullableIntAdapter.fromJson(reader)
        }
        3 -> {
          mask0 = mask0 and 0xfffffff7.toInt()
          wheelchairs = nullableIntAdapter.fromJson(reader)
        }
        4 -> {
          mask0 = mask0 and 0xffffffef.toInt()
          other = nullableIntAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // If all five bits were cleared the mask is 0xffffffe0 and the plain constructor is used. With
    // only adults and other present, the mask is 0xffffffee, and bits 1 to 3 tell the synthetic
    // constructor to use the defaults for children, strollers and wheelchairs.
    return if (mask0 == 0xffffffe0.toInt()) {
      TransitVehicleOccupancy(
          adults = adults,
          children = children,
          strollers = strollers,
          wheelchairs = wheelchairs,
          other = other
      )
    } else {
      // The default-arguments constructor takes the five values, then the Int mask, then a marker
      // parameter that is passed as null below.
      val localConstructor: Constructor<TransitVehicleOccupancy> =
        this.constructorRef ?: TransitVehicleOccupancy::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
      localConstructor.newInstance(
          adults,
          children,
          strollers,
          wheelchairs,
          other,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter,
      value: TransitVehicleOccupancy?) {
    // A null value is rejected here; wrapping the adapter with nullSafe handles nulls before this
    // point is reached.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are always written in this order; a null field goes to the Int adapter, and
    // whether that pair appears depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("adults")
    nullableIntAdapter.toJson(writer, value.adults)
    writer.name("children")
    nullableIntAdapter.toJson(writer, value.children)
    writer.name("strollers")
    nullableIntAdapter.toJson(writer, value.strollers)
    writer.name("wheelchairs")
    nullableIntAdapter.toJson(writer, value.wheelchairs)
    writer.name("other")
    nullableIntAdapter.toJson(writer, value.other)
    writer.endObject()
  }

  /**
   * Capacity 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("TransitVehicleOccupancy").append(')')
  }
}

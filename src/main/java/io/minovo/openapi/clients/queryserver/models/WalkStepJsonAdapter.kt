/*
 * Converts WalkStep objects to and from JSON objects with Moshi. fromJson walks the object's keys
 * and matches each against options by index. It decodes the value with that field's delegate
 * adapter and clears that index's bit in a mask. The mask then decides between the plain
 * constructor and a reflective call to Kotlin's defaults constructor, which is looked up on first
 * need and kept. toJson writes the fourteen fields back in one fixed order. The delegate adapters
 * are made when the adapter is constructed and are shared by fields of the same type.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class WalkStepJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WalkStep>() {
  /**
   * Key order matters here. selectName returns a key's position, and that position is both the
   * case number in fromJson and the bit it clears. Bit i must also line up with WalkStep's i-th
   * constructor parameter, so reordering one of these without the others corrupts decoding.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("distance", "relativeDirection",
      "streetName", "absoluteDirection", "exit", "stayOn", "area", "bogusName", "lon", "lat",
      "bicycleStreetDirection", "bicycleCategory", "walkingBike", "geometry")

  /**
   * Shared by distance, lon and lat. javaObjectType asks for the boxed Double, matching the
   * nullable fields.
   */
  private val distanceAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "distance")

  private val relativeDirectionAdapter: JsonAdapter<WalkStep.RelativeDirection?> =
      moshi.adapter(WalkStep.RelativeDirection::class.java, emptySet(), "relativeDirection")

  /**
   * Reused for streetName and exit.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "streetName")

  private val absoluteDirectionAdapter: JsonAdapter<WalkStep.AbsoluteDirection?> =
      moshi.adapter(WalkStep.AbsoluteDirection::class.java, emptySet(), "absoluteDirection")

  /**
   * Reused for stayOn, area, bogusName and walkingBike.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "stayOn")

  private val bicycleStreetDirectionAdapter: JsonAdapter<WalkStep.BicycleStreetDirection?> =
      moshi.adapter(WalkStep.BicycleStreetDirection::class.java, emptySet(), "bicycleStreetDirection")

  private val bicycleCategoryAdapter: JsonAdapter<BikeStreetCategory?> =
      moshi.adapter(BikeStreetCategory::class.java, emptySet(), "bicycleCategory")

  private val geometryAdapter: JsonAdapter<EncodedPolylineBean?> =
      moshi.adapter(EncodedPolylineBean::class.java, emptySet(), "geometry")

  @Volatile
  private var constructorRef: Constructor<WalkStep>? = null

  override fun fromJson(reader: JsonReader): WalkStep {
    var result0: Double? = null
    var result1: WalkStep.RelativeDirection? = null
    var result2: String? = null
    var result3: WalkStep.AbsoluteDirection? = null
    var result4: String? = null
    var result5: Boolean? = null
    var result6: Boolean? = null
    var result7: Boolean? = null
    var result8: Double? = null
    var result9: Double? = null
    var result10: WalkStep.BicycleStreetDirection? = null
    var result11: BikeStreetCategory? = null
    var result12: Boolean? = null
    var result13: EncodedPolylineBean? = null
    // Starts with all 32 bits set. Each key read clears bit 1 shl index, so a bit still set among
    // the low fourteen means that key never appeared and its default should apply.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for any key not in options. A repeated key overwrites the earlier
      // value and clears an already-clear bit. A key present with JSON null still clears its bit,
      // so null is passed rather than the default.
      when (reader.selectName(options)) {
        0 -> {
          result0 = distanceAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          result1 = relativeDirectionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          result2 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          result3 = absoluteDirectionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          result4 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          result5 = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          result6 = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          result7 = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          result8 = distanceAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          result9 = distanceAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          result10 = bicycleStreetDirectionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          result11 = bicycleCategoryAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          result12 = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          result13 = geometryAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 has only the low fourteen bits clear, so it matches only when every key was seen.
    // Example: JSON with just distance and lat clears bits 0 and 9, leaving 0xfffffdfe, which
    // takes the reflective branch.
    return if (mask0 == 0xffffc000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      WalkStep(
          distance = result0,
          relativeDirection = result1,
          streetName = result2,
          absoluteDirection = result3,
          exit = result4,
          stayOn = result5,
          area = result6,
          bogusName = result7,
          lon = result8,
          lat = result9,
          bicycleStreetDirection = result10,
          bicycleCategory = result11,
          walkingBike = result12,
          geometry = result13
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (last parameter is DefaultConstructorMarker)
      val localConstructor: Constructor<WalkStep> = this.constructorRef ?:
          WalkStep::class.java.getDeclaredConstructor(Double::class.javaObjectType,
          WalkStep.RelativeDirection::class.java, String::class.java,
          WalkStep.AbsoluteDirection::class.java, String::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Double::class.javaObjectType,
          Double::class.javaObjectType, WalkStep.BicycleStreetDirection::class.java,
          BikeStreetCategory::class.java, Boolean::class.javaObjectType, EncodedPolylineBean::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
        this.constructorRef = it
      }
      // The mask goes in as the int argument. Kotlin's defaults constructor replaces each
      // parameter whose bit is set with its declared default, ignoring the value given here, and
      // the final null fills the marker slot.
      localConstructor.newInstance(
          result0,
          result1,
          result2,
          result3,
          result4,
          result5,
          result6,
          result7,
          result8,
          result9,
          result10,
          result11,
          result12,
          result13,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every field in options order. Whether null fields are emitted or dropped along with
   * their names follows the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: WalkStep?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("distance")
    distanceAdapter.toJson(writer, value_.distance)
    writer.name("relativeDirection")
    relativeDirectionAdapter.toJson(writer, value_.relativeDirection)
    writer.name("streetName")
    stringAdapter.toJson(writer, value_.streetName)
    writer.name("absoluteDirection")
    absoluteDirectionAdapter.toJson(writer, value_.absoluteDirection)
    writer.name("exit")
    stringAdapter.toJson(writer, value_.exit)
    writer.name("stayOn")
    booleanAdapter.toJson(writer, value_.stayOn)
    writer.name("area")
    booleanAdapter.toJson(writer, value_.area)
    writer.name("bogusName")
    booleanAdapter.toJson(writer, value_.bogusName)
    writer.name("lon")
    distanceAdapter.toJson(writer, value_.lon)
    writer.name("lat")
    distanceAdapter.toJson(writer, value_.lat)
    writer.name("bicycleStreetDirection")
    bicycleStreetDirectionAdapter.toJson(writer, value_.bicycleStreetDirection)
    writer.name("bicycleCategory")
    bicycleCategoryAdapter.toJson(writer, value_.bicycleCategory)
    writer.name("walkingBike")
    booleanAdapter.toJson(writer, value_.walkingBike)
    writer.name("geometry")
    geometryAdapter.toJson(writer, value_.geometry)
    writer.endObject()
  }

  /**
   * The capacity 30 is the exact length of the text built here: 21 characters for the prefix, 8
   * for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("WalkStep").append(')') }
}

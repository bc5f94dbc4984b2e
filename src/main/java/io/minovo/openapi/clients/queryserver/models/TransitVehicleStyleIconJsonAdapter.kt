/*
 * Converts between a JSON object and TransitVehicleStyleIcon with Moshi. fromJson reads the three
 * known names through one shared nullable-String adapter and marks in a bit mask which of them
 * appeared. It uses the plain constructor when all three were present, and otherwise a reflected
 * default-arguments constructor that is cached after its first lookup. toJson always writes the
 * three names in order and rejects a null value.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "PropertyName", "RedundantNullableReturnType", "UNCHECKED_CAST")
class TransitVehicleStyleIconJsonAdapter(moshi: Moshi) :
  JsonAdapter<TransitVehicleStyleIcon>() {

  /**
   * selectName returns 0 to 2 in this order, which matches the when branches in fromJson.
   */
  private val options = JsonReader.Options.of("name",
      "color",
      "secondaryColor")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<TransitVehicleStyleIcon>? = null

  override fun fromJson(reader: JsonReader): TransitVehicleStyleIcon {
    // Bits 0 to 2 stand for name, color and secondaryColor; reading a name clears its bit, so -1
    // means no known name was seen.
    var mask0 = -1
    var name: String? = null
    var color: String? = null
    var secondaryColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          mask0 = mask0 and 0xfffffffe.toInt()
          name = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          mask0 = mask0 and 0xfffffffd.toInt()
          color = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          mask0 = mask0 and 0xfffffffb.toInt()
          secondaryColor = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three bits were cleared. With only color present, the mask is
    // 0xfffffffd, and bits 0 and 2 make the synthetic constructor apply the defaults for name and
    // secondaryColor.
    return if (mask0 == 0xfffffff8.toInt()) {
      TransitVehicleStyleIcon(
          name = name,
          color = color,
          secondaryColor = secondaryColor
      )
    } else {
      val localConstructor: Constructor<TransitVehicleStyleIcon> =
        this.constructorRef ?: TransitVehicleStyleIcon::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
      localConstructor.newInstance(
          name,
          color,
          secondaryColor,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter,
      value: TransitVehicleStyleIcon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value.color)
    writer.name("secondaryColor")
    nullableStringAdapter.toJson(writer, value.secondaryColor)
    writer.endObject()
  }

  /**
   * Capacity 45 is 21 for the prefix, 23 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("TransitVehicleStyleIcon").append(')')
  }
}

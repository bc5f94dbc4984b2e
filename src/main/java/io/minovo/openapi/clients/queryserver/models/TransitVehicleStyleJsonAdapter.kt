/*
 * Converts between a JSON object and TransitVehicleStyle with Moshi. The nested icon object goes
 * to a TransitVehicleStyleIcon adapter taken from the same Moshi instance, and both color strings
 * go to one nullable-String adapter. fromJson records found names in a bit mask. It picks the
 * plain constructor when all three names are present, and otherwise a reflected default-arguments
 * constructor that is cached after its first lookup. toJson writes icon, color and textColor in
 * that order and rejects a null value.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "PropertyName", "RedundantNullableReturnType", "UNCHECKED_CAST")
class TransitVehicleStyleJsonAdapter(moshi: Moshi) :
  JsonAdapter<TransitVehicleStyle>() {

  private val options = JsonReader.Options.of("icon",
      "color",
      "textColor")

  /**
   * Resolved through Moshi, so the icon is read and written by whatever adapter Moshi supplies for
   * TransitVehicleStyleIcon, such as the generated one.
   */
  private val nullableTransitVehicleStyleIconAdapter: JsonAdapter<TransitVehicleStyleIcon?> =
    moshi.adapter(TransitVehicleStyleIcon::class.java, emptySet(), "icon")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "color")

  @Volatile
  private var constructorRef: Constructor<TransitVehicleStyle>? = null

  override fun fromJson(reader: JsonReader): TransitVehicleStyle {
    // Bits 0 to 2 track icon, color and textColor; each bit is cleared when its name is read,
    // including when the value is a JSON null.
    var mask0 = -1
    var icon: TransitVehicleStyleIcon? = null
    var color: String? = null
    var textColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // Skipping the value consumes a whole nested object or array, so unknown fields of any
          // shape are ignored.
          reader.skipValue()
        }
        0 -> {
          mask0 = mask0 and 0xfffffffe.toInt()
          icon = nullableTransitVehicleStyleIconAdapter.fromJson(reader)
        }
        1 -> {
          mask0 = mask0 and 0xfffffffd.toInt()
          color = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          mask0 = mask0 and 0xfffffffb.toInt()
          textColor = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // With only icon present, the mask ends as 0xfffffffe. That differs from 0xfffffff8, so the
    // reflected constructor is used, and bits 1 and 2 give color and textColor their defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
      TransitVehicleStyle(
          icon = icon,
          color = color,
          textColor = textColor
      )
    } else {
      val localConstructor: Constructor<TransitVehicleStyle> =
        this.constructorRef ?: TransitVehicleStyle::class.java.getDeclaredConstructor(
            TransitVehicleStyleIcon::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
      localConstructor.newInstance(
          icon,
          color,
          textColor,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter,
      value: TransitVehicleStyle?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    nullableTransitVehicleStyleIconAdapter.toJson(writer, value.icon)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value.color)
    writer.name("textColor")
    nullableStringAdapter.toJson(writer, value.textColor)
    writer.endObject()
  }

  /**
   * Capacity 41 is 21 for the prefix, 19 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("TransitVehicleStyle").append(')')
  }
}

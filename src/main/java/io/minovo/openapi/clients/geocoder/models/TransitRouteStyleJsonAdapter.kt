/*
 * Converts TransitRouteStyle to and from a JSON object with keys color, stop, icon, vehicleIcon
 * and groupId. Nested objects go to adapters taken from the shared Moshi instance. fromJson clears
 * one mask bit per key it reads and then picks between the plain constructor and a cached
 * reflected defaults constructor. toJson writes all five keys in fixed order and passes nulls to
 * the writer.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitRouteStyleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitRouteStyle>() {
  /**
   * A name's position in this list is the index selectName returns, matching the when branches
   * below.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("color", "stop", "icon", "vehicleIcon", "groupId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "color")

  private val stopAdapter: JsonAdapter<TransitStopStyle?> = moshi.adapter(TransitStopStyle::class.java,
      emptySet(), "stop")

  private val iconAdapter: JsonAdapter<TransitRouteStyleIcon?> =
      moshi.adapter(TransitRouteStyleIcon::class.java, emptySet(), "icon")

  private val vehicleIconAdapter: JsonAdapter<TransitVehicleStyleIcon?> =
      moshi.adapter(TransitVehicleStyleIcon::class.java, emptySet(), "vehicleIcon")

  /**
   * Uses the boxed Int type, since groupId is nullable.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "groupId")

  @Volatile
  private var constructorRef: Constructor<TransitRouteStyle>? = null

  override fun fromJson(reader: JsonReader): TransitRouteStyle {
    var color: String? = null
    var stop: TransitStopStyle? = null
    var icon: TransitRouteStyleIcon? = null
    var vehicleIcon: TransitVehicleStyleIcon? = null
    var groupId: Int? = null
    // Bits 0 to 4 stand for color, stop, icon, vehicleIcon and groupId; reading a key, even one
    // with a null value, clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          color = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          stop = stopAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          icon = iconAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          vehicleIcon = vehicleIconAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          groupId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has the low five bits clear, so every key was present. If only color and groupId
    // came in, mask0 is 0xffffffee, which leaves bits 1 to 3 set so those parameters take their
    // defaults.
    return if (mask0 == 0xffffffe0.toInt()) {
      TransitRouteStyle(
          color = color,
          stop = stop,
          icon = icon,
          vehicleIcon = vehicleIcon,
          groupId = groupId
      )
    } else {
      // The parameters are the five fields, the Int mask and the marker type of the synthetic
      // defaults constructor; null is passed for the marker when it is called.
      val localConstructor: Constructor<TransitRouteStyle> = this.constructorRef ?:
          TransitRouteStyle::class.java.getDeclaredConstructor(String::class.java,
          TransitStopStyle::class.java, TransitRouteStyleIcon::class.java,
          TransitVehicleStyleIcon::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          color,
          stop,
          icon,
          vehicleIcon,
          groupId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TransitRouteStyle?) {
    // Nullable values must be written through nullSafe(), which handles null before this adapter
    // is reached.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("color")
    stringAdapter.toJson(writer, value.color)
    writer.name("stop")
    stopAdapter.toJson(writer, value.stop)
    writer.name("icon")
    iconAdapter.toJson(writer, value.icon)
    writer.name("vehicleIcon")
    vehicleIconAdapter.toJson(writer, value.vehicleIcon)
    writer.name("groupId")
    nullableIntAdapter.toJson(writer, value.groupId)
    writer.endObject()
  }

  /**
   * The capacity 39 is 21 prefix characters plus 17 in the class name plus 1 parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TransitRouteStyle").append(')') }
}

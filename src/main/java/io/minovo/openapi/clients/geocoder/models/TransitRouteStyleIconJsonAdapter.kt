/*
 * Converts TransitRouteStyleIcon to and from a JSON object with keys type, text and textColor.
 * fromJson records in a bit mask which keys appeared. It then calls the plain constructor, or, if
 * any key was absent, a reflected defaults constructor cached in a field. toJson writes all three
 * keys in fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitRouteStyleIconJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitRouteStyleIcon>() {
  /**
   * List order sets the branch indexes in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "text", "textColor")

  private val typeAdapter: JsonAdapter<TransitRouteStyleIcon.Type?> =
      moshi.adapter(TransitRouteStyleIcon.Type::class.java, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "text")

  @Volatile
  private var constructorRef: Constructor<TransitRouteStyleIcon>? = null

  override fun fromJson(reader: JsonReader): TransitRouteStyleIcon {
    var type: TransitRouteStyleIcon.Type? = null
    var text: String? = null
    var textColor: String? = null
    // Each key read clears its bit (bit 0 type, 1 text, 2 textColor); a bit left set means that
    // parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = typeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          text = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          textColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three bits were cleared. With only text read, mask0 is 0xfffffffd, so
    // type and textColor take their defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
      TransitRouteStyleIcon(
          type = type,
          text = text,
          textColor = textColor
      )
    } else {
      val localConstructor: Constructor<TransitRouteStyleIcon> = this.constructorRef ?:
          TransitRouteStyleIcon::class.java.getDeclaredConstructor(TransitRouteStyleIcon.Type::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          type,
          text,
          textColor,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TransitRouteStyleIcon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("textColor")
    stringAdapter.toJson(writer, value.textColor)
    writer.endObject()
  }

  /**
   * The capacity 43 is 21 prefix characters plus 21 in the class name plus 1 parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("TransitRouteStyleIcon").append(')') }
}

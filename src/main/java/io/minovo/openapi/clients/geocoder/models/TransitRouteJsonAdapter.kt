/*
 * Converts TransitRoute to and from JSON objects for Moshi, using one delegate adapter per value
 * type rather than per field. fromJson matches the object's keys against a precomputed options
 * table, stores each recognised value in a local and clears that key's bit in a mask. It then
 * builds the route through the plain constructor when every key appeared, or through the cached
 * reflective defaults constructor otherwise. toJson writes the fifteen keys in a fixed order. The
 * only mutable state is the cached constructor.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransitRouteJsonAdapter(moshi: Moshi) : JsonAdapter<TransitRoute>() {
  /**
   * The order here defines the indexes selectName returns, which the when branches and mask bits
   * in fromJson rely on. Index n maps to bit 1 shl n, so "sortOrder" at index 14 is 0x4000.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "shortName", "longName",
      "description", "type", "url", "color", "textColor", "agencyId", "iconDisplayType",
      "iconDisplayText", "bikesAllowed", "innerInternal", "style", "sortOrder")

  /**
   * The same adapter is reused for every String field; the trailing name only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<TransitRoute.Type?> =
      moshi.adapter(TransitRoute.Type::class.java, emptySet(), "type")

  /**
   * Boxed Boolean and Int types are requested so these adapters accept and return null, matching
   * the nullable fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "bikesAllowed")

  private val styleAdapter: JsonAdapter<TransitRouteStyle?> =
      moshi.adapter(TransitRouteStyle::class.java, emptySet(), "style")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "sortOrder")

  @Volatile
  private var constructorRef: Constructor<TransitRoute>? = null

  /**
   * A capacity of 34 is exactly the length of the resulting string.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TransitRoute").append(')') }

  public override fun fromJson(reader: JsonReader): TransitRoute? {
    var id: String? = null
    var shortName: String? = null
    var longName: String? = null
    var description: String? = null
    var type: TransitRoute.Type? = null
    var url: String? = null
    var color: String? = null
    var textColor: String? = null
    var agencyId: String? = null
    var iconDisplayType: String? = null
    var iconDisplayText: String? = null
    var bikesAllowed: Boolean? = null
    var innerInternal: Boolean? = null
    var style: TransitRouteStyle? = null
    var sortOrder: Int? = null
    // Starts with all 32 bits set, and each key read clears its own bit. Any bit still set among
    // the low 15 marks a key that never appeared.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice and the later value wins. An explicit JSON null
      // still counts as present and clears the bit.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          shortName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          longName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          type = typeAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          color = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          textColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          agencyId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          iconDisplayType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          iconDisplayText = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          bikesAllowed = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          innerInternal = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          style = styleAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          sortOrder = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        -1 -> {
          // -1 means the name is not in options, so the key and its whole value, nested or not,
          // are discarded.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // 0xffff8000 has the low 15 bits clear, meaning every key was seen. For example, an object
    // with only id and type leaves -1 and ~0x1 and ~0x10 = 0xffffffee, which fails this test.
    if (mask0 == 0xffff8000.toInt()) {
      // Non-transient constructor: All parameters of the primary constructor are present
      @Suppress("UNCHECKED_CAST")
      return TransitRoute(
        id = id,
        shortName = shortName,
        longName = longName,
        description = description,
        type = type,
        url = url,
        color = color,
        textColor = textColor,
        agencyId = agencyId,
        iconDisplayType = iconDisplayType,
        iconDisplayText = iconDisplayText,
        bikesAllowed = bikesAllowed,
        innerInternal = innerInternal,
        style = style,
        sortOrder = sortOrder
      )
    }

    // Reflectively create an instance through the synthetic defaults constructor; the mask marks
    // the parameters that were absent.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<TransitRoute> = constructorRef ?:
        TransitRoute::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, TransitRoute.Type::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
        TransitRouteStyle::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Continuing the id-and-type example, every other argument is null with its bit set, so the
    // constructor substitutes the declared default, which is also null for each field here. The
    // final null fills the marker parameter.
    return localConstructor.newInstance(
      id,
      shortName,
      longName,
      description,
      type,
      url,
      color,
      textColor,
      agencyId,
      iconDisplayType,
      iconDisplayText,
      bikesAllowed,
      innerInternal,
      style,
      sortOrder,
      mask0,
      /* DefaultConstructorMarker */ null
    )
  }

  /**
   * A null route throws instead of being written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: TransitRoute?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null. Whether a null pair appears in the output
    // is decided by the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("shortName")
    stringAdapter.toJson(writer, value.shortName)
    writer.name("longName")
    stringAdapter.toJson(writer, value.longName)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("color")
    stringAdapter.toJson(writer, value.color)
    writer.name("textColor")
    stringAdapter.toJson(writer, value.textColor)
    writer.name("agencyId")
    stringAdapter.toJson(writer, value.agencyId)
    writer.name("iconDisplayType")
    stringAdapter.toJson(writer, value.iconDisplayType)
    writer.name("iconDisplayText")
    stringAdapter.toJson(writer, value.iconDisplayText)
    writer.name("bikesAllowed")
    booleanAdapter.toJson(writer, value.bikesAllowed)
    writer.name("innerInternal")
    booleanAdapter.toJson(writer, value.innerInternal)
    writer.name("style")
    // The nested style goes through the adapter Moshi supplied for TransitRouteStyle, which was
    // looked up once when this adapter was built.
    styleAdapter.toJson(writer, value.style)
    writer.name("sortOrder")
    integerAdapter.toJson(writer, value.sortOrder)
    writer.endObject()
  }
}

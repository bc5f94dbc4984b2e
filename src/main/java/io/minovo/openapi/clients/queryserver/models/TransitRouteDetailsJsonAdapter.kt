/*
 * Converts TransitRouteDetails to and from JSON with Moshi. Delegate adapters for each field type
 * are obtained from Moshi once, when the adapter is built. fromJson matches each key to an index
 * in options, stores the value and clears that index's bit in a mask. If all 17 keys appeared, it
 * calls the constructor directly; otherwise it calls the Kotlin defaults constructor through
 * reflection, passing the mask so that missing fields take their defaults, and caches that
 * constructor. toJson always writes all 17 keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitRouteDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitRouteDetails>() {
  /**
   * The position of each name is the index selectName returns, the branch number in fromJson's
   * when, and the bit cleared in mask0. Inserting a name shifts all three.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "shortName", "longName",
      "description", "type", "url", "color", "textColor", "agencyId", "iconDisplayType",
      "iconDisplayText", "bikesAllowed", "innerInternal", "style", "sortOrder", "variants",
      "alertIds")

  /**
   * One String adapter serves all nine string fields; the "id" label is only the name passed in
   * this lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<TransitRouteDetails.Type?> =
      moshi.adapter(TransitRouteDetails.Type::class.java, emptySet(), "type")

  /**
   * javaObjectType asks for the boxed Boolean, so JSON null reads as Kotlin null instead of
   * failing as a primitive would.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "bikesAllowed")

  private val styleAdapter: JsonAdapter<TransitRouteStyle?> =
      moshi.adapter(TransitRouteStyle::class.java, emptySet(), "style")

  /**
   * Boxed Int for the same reason as the Boolean adapter: sortOrder may be null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "sortOrder")

  /**
   * The parameterized List type makes Moshi build a list adapter whose elements are read by the
   * TransitRouteVariant adapter.
   */
  private val variantsAdapter: JsonAdapter<List<TransitRouteVariant>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitRouteVariant::class.java),
      emptySet(), "variants")

  private val alertIdsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "alertIds")

  @Volatile
  private var constructorRef: Constructor<TransitRouteDetails>? = null

  /**
   * 41 is the initial capacity of the builder.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TransitRouteDetails").append(')') }

  override fun fromJson(reader: JsonReader): TransitRouteDetails {
    var id: String? = null
    var shortName: String? = null
    var longName: String? = null
    var description: String? = null
    var type: TransitRouteDetails.Type? = null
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
    var variants: List<TransitRouteVariant>? = null
    var alertIds: List<String>? = null
    // Starts with every bit set, where a set bit means "not seen, use the default". Reading option
    // i clears bit i. For example, reading id (i = 0) turns -1 into 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a known key in options, or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> {
          // The bit is cleared even when the JSON value is null, so an explicit null counts as
          // present and keeps the null.
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          shortName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          longName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          type = typeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          color = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          textColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          agencyId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          iconDisplayType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          iconDisplayText = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          bikesAllowed = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          innerInternal = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          style = styleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          sortOrder = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          variants = variantsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          alertIds = alertIdsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        -1 -> {
          // An unknown key and its whole value, including nested objects, are skipped and leave
          // the mask unchanged.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffe0000 has bits 0 to 16 cleared, which happens only when every one of the 17 keys was
    // read. Bits 17 and up are never cleared, so they stay set.
    if (mask0 == 0xfffe0000.toInt()) {
      return TransitRouteDetails(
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
          sortOrder = sortOrder,
          variants = variants,
          alertIds = alertIds
      )
    } else {
      // Some key was missing. Because every constructor default in TransitRouteDetails is null,
      // this path gives the same values as the direct call; it matters only if a default changes.
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<TransitRouteDetails>? = constructorRef
      if (localConstructor == null) {
        // The types must match the Kotlin defaults constructor exactly: the 17 field types with
        // generics erased, then a primitive int for the mask and the marker class. Any mismatch
        // throws NoSuchMethodException.
        localConstructor = TransitRouteDetails::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java,
            TransitRouteDetails.Type::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            TransitRouteStyle::class.java, Int::class.javaObjectType, List::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The mask tells the constructor which arguments to replace with defaults. For example, JSON
      // holding only id gives 0xfffffffe, so fields 1 to 16 take their defaults. The final null
      // fills the marker parameter.
      return localConstructor!!.newInstance(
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
          variants, 
          alertIds, 
          mask0, 
          null
      )
    }
  }

  /**
   * Each key is written even when its value is null. With Moshi's JsonWriter, a null value drops
   * both the key and the value unless the writer has serializeNulls enabled.
   */
  override fun toJson(writer: JsonWriter, value: TransitRouteDetails?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // These key strings must match the names in options for JSON written here to read back in
    // fromJson.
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
    styleAdapter.toJson(writer, value.style)
    writer.name("sortOrder")
    integerAdapter.toJson(writer, value.sortOrder)
    writer.name("variants")
    variantsAdapter.toJson(writer, value.variants)
    writer.name("alertIds")
    alertIdsAdapter.toJson(writer, value.alertIds)
    writer.endObject()
  }
}

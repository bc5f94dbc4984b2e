/*
 * Converts LegTimeZone to and from a JSON object with the keys displayName, id, dstsavings and
 * rawOffset. Reading stores each recognised key in a local and clears that key's bit in a mask. If
 * all four keys were present, the primary constructor is called directly; otherwise a defaults
 * constructor, found by reflection and then cached, gets the mask so missing keys take their
 * declared defaults. Writing names all four keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LegTimeZoneJsonAdapter(moshi: Moshi) : JsonAdapter<LegTimeZone>() {
  /**
   * Each name's position here is the number selectName returns, so the order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayName", "id", "dstsavings",
      "rawOffset")

  /**
   * Both displayName and id are nullable strings, so this one adapter reads and writes both of
   * them.
   */
  private val displayNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  private val dstsavingsAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "dstsavings")

  @Volatile
  private var constructorRef: Constructor<LegTimeZone>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LegTimeZone").append(')')
  }

  override fun fromJson(reader: JsonReader): LegTimeZone {
    var displayName: String? = null
    var id: String? = null
    var dstsavings: Int? = null
    var rawOffset: Int? = null
    // Every bit starts set, and bits 0 to 3 are cleared when displayName, id, dstsavings and
    // rawOffset are read; a bit still set tells the defaults constructor to use that parameter's
    // default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          displayName = displayNameAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          id = displayNameAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          dstsavings = dstsavingsAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          rawOffset = dstsavingsAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        -1 -> {
          // selectName returns -1 without consuming an unknown name, so the name and then its
          // value must both be skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means that bits 0 to 3 are all cleared. For example, input with only id gives -1
    // and not 0x2, which is 0xfffffffd, so the else branch runs and the other three fields take
    // their defaults.
    if (mask == 0xfffffff0.toInt()) {
      return LegTimeZone(
          displayName = displayName,
          id = id,
          dstsavings = dstsavings,
          rawOffset = rawOffset
      )
    } else {
      val localConstructor = constructorRef
      val constructor: Constructor<LegTimeZone> =
          localConstructor ?:
          LegTimeZone::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              Int::class.javaObjectType,
              Int::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
              )
              .also { constructorRef = it }
        return constructor.newInstance(
            displayName,
            id,
            dstsavings,
            rawOffset,
            mask, 
            null)
    }
  }

  override fun toJson(writer: JsonWriter, value: LegTimeZone?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    displayNameAdapter.toJson(writer, value.displayName)
    writer.name("id")
    displayNameAdapter.toJson(writer, value.id)
    writer.name("dstsavings")
    dstsavingsAdapter.toJson(writer, value.dstsavings)
    writer.name("rawOffset")
    dstsavingsAdapter.toJson(writer, value.rawOffset)
    writer.endObject()
  }
}

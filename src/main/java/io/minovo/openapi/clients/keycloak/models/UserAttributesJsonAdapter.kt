/*
 * Moshi adapter for UserAttributes, covering the keys "locale" and "transportModes". fromJson
 * hands each value to a nested adapter and clears that field's bit in a mask. After the object
 * closes, the mask decides between the direct constructor and the cached reflective defaults
 * constructor. toJson writes both names in a fixed order.
 */
package io.minovo.openapi.clients.keycloak.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<UserAttributes>() {
  /**
   * Option index 0 is locale and 1 is transportModes; these indexes are the cases of the when in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("locale", "transportModes")

  private val localeAdapter: JsonAdapter<UserLocale> = moshi.adapter(UserLocale::class.java,
      emptySet(), "locale")

  private val transportModesAdapter: JsonAdapter<List<TransportMode>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransportMode::class.java),
      emptySet(), "transportModes")

  @Volatile
  private var constructorRef: Constructor<UserAttributes>? = null

  override fun fromJson(reader: JsonReader): UserAttributes {
    var locale: UserLocale? = null
    var transportModes: List<TransportMode>? = null
    // Bit 0 tracks locale and bit 1 tracks transportModes; a bit that is still set means use the
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          locale = localeAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000001.inv()
        }
        1 -> {
          transportModes = transportModesAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys were read only when bits 0 and 1 are clear, which gives ~3. If only locale
    // appears, the mask is ~1, which is not ~3. The defaults constructor then sees bit 1 set and
    // gives transportModes its null default.
    return if (mask0 == 0x0000003.inv()) {
      UserAttributes(
          locale = locale,
          transportModes = transportModes
      )
    } else {
      // The parameter types must match the synthetic constructor: both properties, then the int
      // mask, then the marker. It is cached after the first lookup.
      val constructorRef = this.constructorRef ?: UserAttributes::class.java.getDeclaredConstructor(UserLocale::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{this.constructorRef = it}
      constructorRef.newInstance(
          locale,
          transportModes,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserAttributes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locale")
    localeAdapter.toJson(writer, value_.locale)
    writer.name("transportModes")
    // Written after locale, the same order as the constructor parameters.
    transportModesAdapter.toJson(writer, value_.transportModes)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UserAttributes").append(')')
    }
}

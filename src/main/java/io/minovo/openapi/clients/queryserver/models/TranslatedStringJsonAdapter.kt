/*
 * Converts TranslatedString to and from a JSON object with Moshi. fromJson matches each key
 * against a fixed options table, reads the value with that field's adapter and clears the field's
 * bit in a mask. Afterwards the mask picks the plain constructor when both fields appeared, or a
 * defaults constructor found by reflection when one is missing. That reflected constructor is
 * cached in a volatile field shared by all calls. toJson writes both fields back in the same fixed
 * order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TranslatedStringJsonAdapter(moshi: Moshi) : JsonAdapter<TranslatedString>() {
  /**
   * Index order here matches the when branches in fromJson: 0 is translations, 1 is
   * someTranslation.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("translations",
      "someTranslation")

  private val translationsAdapter: JsonAdapter<kotlin.collections.Map<kotlin.String, kotlin.String>?> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java,
      kotlin.String::class.java, kotlin.String::class.java), emptySet(), "translations")

  private val someTranslationAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java,
      emptySet(), "someTranslation")

  /**
   * Looked up on first need and reused; concurrent first calls at most repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TranslatedString>? = null

  override fun fromJson(reader: JsonReader): TranslatedString {
    // All bits set means every field is still absent; each read clears one bit.
    var mask0 = -1
    reader.beginObject()
    var translations: kotlin.collections.Map<kotlin.String, kotlin.String>? = null
    var someTranslation: kotlin.String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          translations = translationsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
          continue
        }
        1 -> {
          someTranslation = someTranslationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
          continue
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          continue
        }
      }
    }
    reader.endObject()
    // Both low bits are cleared only when both keys were present, even with JSON null values.
    // Example: with only translations present the mask is 0xfffffffe, so bit 1 stays set and the
    // else branch lets the constructor default someTranslation.
    if (mask0 == 0xfffffffc.toInt()) {
      return TranslatedString(
        translations = translations,
        someTranslation = someTranslation
      )
    } else {
      val localConstructor: Constructor<TranslatedString> = this.constructorRef ?:
          TranslatedString::class.java.getDeclaredConstructor(kotlin.collections.Map::class.java,
          kotlin.String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
        translations,
        someTranslation,
        mask0,
        null
      )
    }
  }

  /**
   * Emits both fields in fixed order; how null values appear depends on the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value: TranslatedString?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("translations")
    translationsAdapter.toJson(writer, value.translations)
    writer.name("someTranslation")
    someTranslationAdapter.toJson(writer, value.someTranslation)
    writer.endObject()
  }

  override fun toString(): kotlin.String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TranslatedString").append(')') 
  }
}

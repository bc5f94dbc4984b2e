/*
 * Converts TransitAgency to and from a JSON object with six optional string keys. fromJson matches
 * each key by its index in options, stores the value and clears that key's bit in a mask; unknown
 * keys are skipped. A full mask selects the plain constructor, and any other mask selects the
 * reflective defaults constructor cached in constructorRef. toJson writes all six names in a fixed
 * order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitAgencyJsonAdapter(moshi: Moshi) : JsonAdapter<TransitAgency>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "url", "timezone",
      "lang", "phone")

  /**
   * One String adapter serves all six fields, since they share the type String?.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<TransitAgency>? = null

  override fun fromJson(reader: JsonReader): TransitAgency {
    var id: String? = null
    var name: String? = null
    var url: String? = null
    var timezone: String? = null
    var lang: String? = null
    var phone: String? = null
    // Bit n is cleared when the key at options index n is read: id is bit 0, name 1, url 2,
    // timezone 3, lang 4 and phone 5.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          url = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          timezone = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          lang = stringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          phone = stringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -64 is -1 with the low six bits cleared, so every key appeared. For JSON holding only id and
    // name, the mask is -4 and bits 2 to 5 stay set, so the defaults constructor fills url,
    // timezone, lang and phone.
    if (mask == -64) {
      return TransitAgency(
          id = id,
          name = name,
          url = url,
          timezone = timezone,
          lang = lang,
          phone = phone
      )
    } else {
      @Suppress("UNCHECKED_CAST") 
      var localConstructor = constructorRef
      if (localConstructor == null) {
        localConstructor = TransitAgency::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Arguments follow the declared order of the six String parameters, then the mask, then null
      // for the marker parameter.
      return localConstructor.newInstance(
          id,
          name,
          url,
          timezone,
          lang,
          phone,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TransitAgency?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("timezone")
    stringAdapter.toJson(writer, value.timezone)
    writer.name("lang")
    stringAdapter.toJson(writer, value.lang)
    writer.name("phone")
    stringAdapter.toJson(writer, value.phone)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TransitAgency").append(')')
  }
}

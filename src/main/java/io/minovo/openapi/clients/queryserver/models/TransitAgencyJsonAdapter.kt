/*
 * Reads and writes TransitAgency as a JSON object with Moshi. Keys are matched by index against a
 * fixed option list, and a bit mask tracks which of the six keys were seen. The object is built
 * directly when all six appear, or through Kotlin's defaults constructor when any are missing.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitAgencyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitAgency>() {
  /**
   * Positions 0 to 5 correspond to the when branches in fromJson, so adding a name here also
   * requires a new branch and a new mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "url", "timezone",
      "lang", "phone")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Caches the reflective constructor; it is volatile so a value stored by one thread is visible
   * to others.
   */
  @Volatile
  private var constructorRef: Constructor<TransitAgency>? = null

  override fun fromJson(reader: JsonReader): TransitAgency {
    var id: String? = null
    var name: String? = null
    var url: String? = null
    var timezone: String? = null
    var lang: String? = null
    var phone: String? = null
    // Bits 0 to 5 start set and are cleared as their keys are read, so reading all six keys leaves
    // 0xffffffc0.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }

        1 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }

        2 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }

        3 -> {
          timezone = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }

        4 -> {
          lang = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }

        5 -> {
          phone = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }

        -1 -> {
          // Skips unrecognized keys along with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field was present, so no defaults are needed
    if (mask0 == 0xffffffc0.toInt()) {
      return TransitAgency(
        id = id,
        name = name,
        url = url,
        timezone = timezone,
        lang = lang,
        phone = phone
      )
    } else {
      // Any set bit among the low six marks a missing key, whose declared default is then used.
      // For example, a JSON object containing only timezone clears bit 3, giving 0xfffffff7, so
      // the other five fields take their defaults.
      val localConstructor: Constructor<TransitAgency> = this.constructorRef ?:
          TransitAgency::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          id,
          name,
          url,
          timezone,
          lang,
          phone,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null value instead of writing a JSON null, and otherwise writes the six names in
   * declaration order.
   */
  override fun toJson(writer: JsonWriter, value_: TransitAgency?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("timezone")
    stringAdapter.toJson(writer, value_.timezone)
    writer.name("lang")
    stringAdapter.toJson(writer, value_.lang)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.endObject()
  }

  /**
   * 35 is the length of the label: 21 characters for the prefix, 13 for the type name and one for
   * the parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TransitAgency").append(')')
  }
}

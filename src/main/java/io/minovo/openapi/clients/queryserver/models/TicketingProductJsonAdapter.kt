/*
 * Converts TicketingProduct to and from JSON objects with Moshi. fromJson accepts keys in any
 * order, matches each against a fixed option list by index and records the keys it has seen in a
 * bit mask. When all eight keys appear it calls the constructor directly; otherwise it builds the
 * object through Kotlin's defaults constructor. toJson writes the same eight names in declaration
 * order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

class TicketingProductJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TicketingProduct>() {
  /**
   * The index order here must match the when branches in fromJson, because selectName returns the
   * position of the matched name, or -1 for a name that is not in the list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id", "groupId", "groupName", "name", "url", "price", "visible", "lastModified")

  /**
   * A single string adapter is shared by all six string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "visible")

  private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java, emptySet(),
      "lastModified")

  /**
   * Caches the reflective lookup of the defaults constructor after its first use; it is volatile
   * so a constructor stored by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<TicketingProduct>? = null

  override fun fromJson(reader: JsonReader): TicketingProduct {
    var id: String? = null
    var groupId: String? = null
    var groupName: String? = null
    var name: String? = null
    var url: String? = null
    var price: String? = null
    var visible: Boolean? = null
    var lastModified: Instant? = null
    // Starts with all bits set, and each key read clears its own bit (id is bit 0, lastModified is
    // bit 7), so a set bit marks a key absent from the JSON. A key present with a JSON null still
    // clears its bit.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }

        1 -> {
          groupId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }

        2 -> {
          groupName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }

        3 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }

        4 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }

        5 -> {
          price = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }

        6 -> {
          visible = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }

        7 -> {
          lastModified = instantAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }

        -1 -> {
          // Skips unknown keys together with their values, so extra keys do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field was present, so no defaults are needed
    if (mask0 == 0xffffff00.toInt()) {
      return TicketingProduct(
        id = id,
        groupId = groupId,
        groupName = groupName,
        name = name,
        url = url,
        price = price,
        visible = visible,
        lastModified = lastModified
      )
    } else {
      // Missing keys leave their bits set, and the defaults constructor substitutes the declared
      // default for each set bit. For example, if only id and name are present, the mask is
      // 0xfffffff6, so the other six fields take their defaults.
      val localConstructor: Constructor<TicketingProduct> = this.constructorRef ?:
          TicketingProduct::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, Instant::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The arguments are the eight values, then the mask, then null for the marker parameter that
      // completes the defaults constructor's signature.
      return localConstructor.newInstance(
          id,
          groupId,
          groupName,
          name,
          url,
          price,
          visible,
          lastModified,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TicketingProduct?) {
    // Handles non-null values only; a null value is expected to be handled by a nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all eight names even when values are null; whether a null value is actually emitted
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("groupId")
    stringAdapter.toJson(writer, value_.groupId)
    writer.name("groupName")
    stringAdapter.toJson(writer, value_.groupName)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("price")
    stringAdapter.toJson(writer, value_.price)
    writer.name("visible")
    booleanAdapter.toJson(writer, value_.visible)
    writer.name("lastModified")
    instantAdapter.toJson(writer, value_.lastModified)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the label: 21 characters for the prefix, 16 for the type name and
   * one for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TicketingProduct").append(')')
  }
}

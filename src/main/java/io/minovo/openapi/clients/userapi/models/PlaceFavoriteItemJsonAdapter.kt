/*
 * Converts PlaceFavoriteItem to and from a JSON object through Moshi. fromJson collects fields in
 * any order into local nullable variables, rejects explicit nulls for the four required fields and
 * marks each optional string field it reads by clearing a bit in a mask. After the object ends,
 * the mask chooses between the plain constructor, used when all six optional fields appeared, and
 * the Kotlin defaults constructor, found by reflection once and cached. toJson writes all ten
 * names in one fixed order.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaceFavoriteItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaceFavoriteItem>() {
  /**
   * Positions here are the indexes the when branches in fromJson match on, and they also set the
   * mask bit of each optional field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "latitude", "longitude",
      "addressType", "displayName", "placeId", "address1", "address2", "searchTerm", "vertex")

  /**
   * Non-null String adapter, used only for id, so a JSON null for id fails as unexpected null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Shared by latitude and longitude, both primitive non-null floats.
   */
  private val latitudeAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "latitude")

  private val addressTypeAdapter: JsonAdapter<AddressType> =
      moshi.adapter(AddressType::class.java, emptySet(), "addressType")

  /**
   * Nullable String adapter shared by displayName and the five other optional string fields.
   */
  private val displayNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  /**
   * Volatile so a constructor cached by one thread is seen by others; concurrent first calls only
   * repeat an identical lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PlaceFavoriteItem>? = null

  override fun fromJson(reader: JsonReader): PlaceFavoriteItem {
    var id: String? = null
    var latitude: Float? = null
    var longitude: Float? = null
    var addressType: AddressType? = null
    var displayName: String? = null
    var placeId: String? = null
    var address1: String? = null
    var address2: String? = null
    var searchTerm: String? = null
    var vertex: String? = null
    // All bits start set; each optional field read clears the bit matching its constructor
    // position, from bit 4 for displayName to bit 9 for vertex, and a set bit makes the defaults
    // constructor use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An index of -1 means a name not in options; its value is skipped, so unknown fields are
      // ignored.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An absent id is not caught here but after the loop, as a missing property.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          latitude = latitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
              "latitude", reader)
        }
        2 -> {
          longitude = latitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
              "longitude", reader)
        }
        3 -> {
          addressType = addressTypeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("addressType", "addressType", reader)
        }
        4 -> {
          displayName = displayNameAdapter.fromJson(reader)
          // Cleared even when the value read is null, so an explicit null overrides any default.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          placeId = displayNameAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          address1 = displayNameAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          address2 = displayNameAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          searchTerm = displayNameAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          vertex = displayNameAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // Example: reading all six optional fields clears bits 4 to 9 (0x3F0) from -1, leaving
    // 0xfffffc0f; leaving out, say, vertex keeps bit 9 set, the test fails and the reflective path
    // supplies vertex's default.
    if (mask0 == 0xfffffc0f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlaceFavoriteItem(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          addressType = addressType ?: throw Util.missingProperty("addressType", "addressType",
              reader),
          displayName = displayName,
          placeId = placeId,
          address1 = address1,
          address2 = address2,
          searchTerm = searchTerm,
          vertex = vertex
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PlaceFavoriteItem> = this.constructorRef ?:
          PlaceFavoriteItem::class.java.getDeclaredConstructor(String::class.java,
              Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
              AddressType::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask and a null marker that the
      // defaults constructor takes; the required-field checks throw before it is called.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          addressType ?: throw Util.missingProperty("addressType", "addressType", reader),
          displayName,
          placeId,
          address1,
          address2,
          searchTerm,
          vertex,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PlaceFavoriteItem?) {
    // Null is refused here; wrap the adapter with nullSafe to write nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("latitude")
    latitudeAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    latitudeAdapter.toJson(writer, value.longitude)
    writer.name("addressType")
    addressTypeAdapter.toJson(writer, value.addressType)
    writer.name("displayName")
    displayNameAdapter.toJson(writer, value.displayName)
    writer.name("placeId")
    displayNameAdapter.toJson(writer, value.placeId)
    writer.name("address1")
    displayNameAdapter.toJson(writer, value.address1)
    writer.name("address2")
    displayNameAdapter.toJson(writer, value.address2)
    writer.name("searchTerm")
    displayNameAdapter.toJson(writer, value.searchTerm)
    writer.name("vertex")
    displayNameAdapter.toJson(writer, value.vertex)
    writer.endObject()
  }

  /**
   * A capacity of 39 equals the prefix of 21 characters plus the 17-character class name plus the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("PlaceFavoriteItem").append(')')
  }
}

/*
 * Converts PlaceFavoriteItemAllOf to and from a JSON object through Moshi. fromJson reads fields
 * in any order into local nullable variables and records in a bit mask which optional string
 * fields appeared. It then builds the object with the plain constructor when all of them appeared,
 * or else through the Kotlin defaults constructor, looked up by reflection once and cached. toJson
 * writes all eight names in one fixed order.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaceFavoriteItemAllOfJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaceFavoriteItemAllOf>() {
  /**
   * The order here fixes the index selectName returns, so inserting or reordering a name shifts
   * every branch of the when in fromJson and every mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
      "addressType", "placeId", "address1", "address2", "searchTerm", "vertex")

  /**
   * Serves both latitude and longitude, since both are primitive non-null floats.
   */
  private val latitudeAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "latitude")

  private val addressTypeAdapter: JsonAdapter<AddressType> =
      moshi.adapter(AddressType::class.java, emptySet(), "addressType")

  /**
   * One nullable adapter serves all five optional string fields, so a JSON null yields Kotlin null
   * rather than an error.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "placeId")

  /**
   * Holds the reflective defaults constructor after the first lookup; Volatile makes a value
   * stored by one thread visible to others, and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PlaceFavoriteItemAllOf>? = null

  override fun fromJson(reader: JsonReader): PlaceFavoriteItemAllOf {
    var latitude: Float? = null
    var longitude: Float? = null
    var addressType: AddressType? = null
    var placeId: String? = null
    var address1: String? = null
    var address2: String? = null
    var searchTerm: String? = null
    var vertex: String? = null
    // Starts with every bit set; reading an optional field clears the bit at that parameter's
    // constructor position (placeId is bit 3, vertex bit 7), and a bit still set tells the
    // defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching name in options, or -1 for a name not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A required field given as explicit JSON null fails at once; a required field that is
          // absent is caught only after the loop.
          latitude = latitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
              "latitude", reader)
        }
        1 -> {
          longitude = latitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
              "longitude", reader)
        }
        2 -> {
          addressType = addressTypeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("addressType", "addressType", reader)
        }
        3 -> {
          placeId = stringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit null is kept
          // rather than replaced by the default.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          address1 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          address2 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          searchTerm = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          vertex = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // Example: when all five optional fields appear, bits 3 to 7 (0xF8) are cleared from -1,
    // leaving 0xffffff07; if any of them is absent its bit stays set, the test fails and the
    // reflective branch runs.
    if (mask0 == 0xffffff07.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlaceFavoriteItemAllOf(
          latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          addressType = addressType ?: throw Util.missingProperty("addressType", "addressType",
              reader),
          placeId = placeId,
          address1 = address1,
          address2 = address2,
          searchTerm = searchTerm,
          vertex = vertex
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PlaceFavoriteItemAllOf> = this.constructorRef ?:
          PlaceFavoriteItemAllOf::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
              Float::class.javaPrimitiveType, AddressType::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask and a null marker go last, as the defaults constructor requires; missing required
      // fields throw before the call is made.
      return localConstructor.newInstance(
          latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          addressType ?: throw Util.missingProperty("addressType", "addressType", reader),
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

  override fun toJson(writer: JsonWriter, value: PlaceFavoriteItemAllOf?) {
    // Null is refused; callers that need nulls must wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    latitudeAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    latitudeAdapter.toJson(writer, value.longitude)
    writer.name("addressType")
    addressTypeAdapter.toJson(writer, value.addressType)
    writer.name("placeId")
    stringAdapter.toJson(writer, value.placeId)
    writer.name("address1")
    stringAdapter.toJson(writer, value.address1)
    writer.name("address2")
    stringAdapter.toJson(writer, value.address2)
    writer.name("searchTerm")
    stringAdapter.toJson(writer, value.searchTerm)
    writer.name("vertex")
    stringAdapter.toJson(writer, value.vertex)
    writer.endObject()
  }

  /**
   * A capacity of 44 matches the length of the built text exactly: 21 for the prefix, 22 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("PlaceFavoriteItemAllOf").append(')')
  }
}

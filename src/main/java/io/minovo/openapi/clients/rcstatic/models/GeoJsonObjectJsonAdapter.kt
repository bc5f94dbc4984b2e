/*
 * Converts GeoJsonObject to and from JSON with Moshi, using a string adapter for "type" and a list
 * adapter for "features". fromJson clears one mask bit per known name it sees and skips unknown
 * members. If both names appeared, it builds the object directly. Otherwise it calls a
 * reflectively found constructor that receives the mask and supplies defaults for the missing
 * fields. toJson always writes both names, with the list delegated element by element.
 */
package io.minovo.openapi.clients.rcstatic.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeoJsonObjectJsonAdapter(moshi: Moshi) : JsonAdapter<GeoJsonObject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "features")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Requests the adapter for the parameterized type List<GeoJsonObjectFeatures>, so each array
   * element is read and written as a GeoJsonObjectFeatures.
   */
  private val listOfGeoJsonObjectFeaturesAdapter: JsonAdapter<List<GeoJsonObjectFeatures>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GeoJsonObjectFeatures::class.java),
      emptySet(), "features")

  @Volatile
  private var constructorRef: Constructor<GeoJsonObject>? = null

  override fun fromJson(reader: JsonReader): GeoJsonObject {
    var type: String? = null
    var features: List<GeoJsonObjectFeatures>? = null
    // Example: with both names present, bits 0 and 1 are cleared, giving 0xfffffffc, which selects
    // direct construction.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          features = listOfGeoJsonObjectFeaturesAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Dropping both the name and its value keeps the reader positioned on the next member.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      return GeoJsonObject(
          type = type,
          features = features
      )
    } else {
      // The first call stores the found constructor in constructorRef, and later calls reuse it
      // without a reflective lookup.
      val localConstructor = constructorRef ?:
          GeoJsonObject::class.java.getDeclaredConstructor(kotlin.String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it }
      return localConstructor.newInstance(
          type,
          features,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GeoJsonObject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("features")
    listOfGeoJsonObjectFeaturesAdapter.toJson(writer, value_.features)
    writer.endObject()
  }

  /**
   * 35 is the exact result length: 21 characters for the prefix, 13 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GeoJsonObject").append(')') }
}

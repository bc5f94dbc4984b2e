/*
 * Converts GeoJsonObjectFeatures to and from JSON with Moshi, delegating each field to an adapter
 * obtained from the Moshi instance when the adapter is built. fromJson records in a bit mask which
 * of the three known names appeared. If all three appeared, it calls the primary constructor.
 * Otherwise it looks up, caches and invokes the constructor that takes the mask and fills in
 * defaults for the absent fields. toJson writes the three names in a fixed order.
 */
package io.minovo.openapi.clients.rcstatic.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GeoJsonObjectFeaturesJsonAdapter(moshi: Moshi) : JsonAdapter<GeoJsonObjectFeatures>() {
  /**
   * The index order here matches the when branches in fromJson: 0 is type, 1 is properties, 2 is
   * geometry.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "properties", "geometry")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val propertiesAdapter: JsonAdapter<FountainProperties?> =
      moshi.adapter(FountainProperties::class.java, emptySet(), "properties")

  private val geometryAdapter: JsonAdapter<GeoJsonGeometry?> =
      moshi.adapter(GeoJsonGeometry::class.java, emptySet(), "geometry")

  @Volatile
  private var constructorRef: Constructor<GeoJsonObjectFeatures>? = null

  override fun fromJson(reader: JsonReader): GeoJsonObjectFeatures {
    var type: String? = null
    var properties: FountainProperties? = null
    var geometry: GeoJsonGeometry? = null
    // All bits start set and each known name clears its own bit. A set bit therefore marks a field
    // whose name never appeared; a name given with a JSON null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          properties = propertiesAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          geometry = geometryAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with only "type" clears bit 0, giving 0xfffffffe. That takes the
    // reflective path with bits 1 and 2 still set, so the constructor uses the defaults for
    // properties and geometry.
    if (mask0 == 0xfffffff8.toInt()) {
      return GeoJsonObjectFeatures(
          type = type,
          properties = properties,
          geometry = geometry
      )
    } else {
      // The constructor is looked up by its parameter list: the three fields, an int mask and a
      // marker type, whose slot receives null below.
      val localConstructor = constructorRef ?:
          GeoJsonObjectFeatures::class.java.getDeclaredConstructor(kotlin.String::class.java,
          FountainProperties::class.java, GeoJsonGeometry::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
          type,
          properties,
          geometry,
          mask0,
          null
      )
    }
  }

  /**
   * Accepts non-null values only; callers holding nullable values wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: GeoJsonObjectFeatures?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("properties")
    propertiesAdapter.toJson(writer, value_.properties)
    writer.name("geometry")
    geometryAdapter.toJson(writer, value_.geometry)
    writer.endObject()
  }

  /**
   * 43 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 21 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GeoJsonObjectFeatures").append(')') }
}

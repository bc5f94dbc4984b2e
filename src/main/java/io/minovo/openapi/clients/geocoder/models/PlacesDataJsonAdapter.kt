/*
 * Converts PlacesData to and from JSON, using one list adapter for all three keys: otp, bkk and
 * osm. fromJson clears a mask bit for each key it reads and calls the plain constructor only when
 * all three appeared. Otherwise it passes the mask to a cached reflective constructor, so missing
 * lists take their null defaults. toJson writes the three keys in order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlacesDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlacesData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("otp", "bkk", "osm")

  /**
   * Element conversion is delegated to whatever adapter the Moshi instance supplies for PlaceData.
   */
  private val placeListAdapter: JsonAdapter<List<PlaceData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlaceData::class.java), emptySet(),
      "otp")

  @Volatile
  private var constructorRef: Constructor<PlacesData>? = null

  /**
   * 32 is the length of "GeneratedJsonAdapter(PlacesData)".
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PlacesData").append(')') }

  override fun fromJson(reader: JsonReader): PlacesData? {
    var otpPlaces: List<PlaceData>? = null
    var bkkPlaces: List<PlaceData>? = null
    var osmPlaces: List<PlaceData>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          otpPlaces = placeListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          bkkPlaces = placeListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          osmPlaces = placeListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are cleared, i.e. all three keys were read.
    if (mask0 == 0xfffffff8.toInt()) {
      return PlacesData(
        otp = otpPlaces,
        bkk = bkkPlaces,
        osm = osmPlaces
      )
    } else {
      val localConstructor: Constructor<PlacesData> = this.constructorRef ?:
          PlacesData::class.java.getDeclaredConstructor(List::class.java, List::class.java,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Example: only "osm" present gives mask0 = 0xfffffffb; bits 0 and 1 stay set, so otp and
      // bkk fall back to null.
      return localConstructor.newInstance(
        otpPlaces,
        bkkPlaces,
        osmPlaces,
        mask0,
        null
      )
    }
  }

  /**
   * Null properties are still handed to placeListAdapter; the writer's serializeNulls setting
   * decides whether their keys are emitted.
   */
  override fun toJson(writer: JsonWriter, value: PlacesData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("otp")
    placeListAdapter.toJson(writer, value.otp)

    writer.name("bkk")
    placeListAdapter.toJson(writer, value.bkk)

    writer.name("osm")
    placeListAdapter.toJson(writer, value.osm)

    writer.endObject()
  }
}

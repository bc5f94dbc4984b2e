/*
 * Reads and writes TransitCoordinatePoint as a JSON object with lat and lon, both handled by one
 * nullable Float adapter. fromJson clears a mask bit for each key seen and builds the object
 * directly when both keys came; otherwise it uses the cached reflective defaults constructor.
 * toJson always writes both keys.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransitCoordinatePointJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitCoordinatePoint>() {
  /**
   * Indices 0 and 1 match the when branches and the mask bits 0x01 and 0x02.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon")

  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "lat")

  @Volatile
  private var constructorRef: Constructor<TransitCoordinatePoint>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TransitCoordinatePoint").append(')')
  }

  override fun fromJson(reader: JsonReader): TransitCoordinatePoint {
    var lat: Float? = null
    var lon: Float? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          lat = floatAdapter.fromJson(reader)
          mask = mask and (0x01.inv())
        }
        1 -> {
          lon = floatAdapter.fromJson(reader)
          mask = mask and (0x02.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of -0x04 means both keys were seen. With only lat present, the mask is -2, and bit
    // 0x02 makes lon default to null.
    if (mask == -0x04) {
      return TransitCoordinatePoint(
        lat = lat,
        lon = lon
      )
    }
    // Some properties were absent: the synthetic defaults constructor fills them in by mask
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // The parameters are lat, lon, the int mask and the marker, passed here as null; the lookup
      // happens once and is then cached.
      localConstructor = TransitCoordinatePoint::class.java.getDeclaredConstructor(Float::class.javaObjectType, Float::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    return localConstructor.newInstance(
        lat,
        lon,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: TransitCoordinatePoint?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Unlike fromJson, this ignores any extra keys and always emits lat then lon.
    writer.beginObject()
    writer.name("lat")
    floatAdapter.toJson(writer, value.lat)
    writer.name("lon")
    floatAdapter.toJson(writer, value.lon)
    writer.endObject()
  }
}

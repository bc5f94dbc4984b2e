/*
 * Converts TransitCoordinatePoint to and from a JSON object with lat and lon keys, using one Float
 * adapter for both values. fromJson records in a bit mask which keys appeared. It uses the direct
 * constructor when both did, and otherwise a cached, reflectively found constructor that applies
 * defaults. toJson writes both keys in order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitCoordinatePointJsonAdapter(moshi: Moshi) : JsonAdapter<TransitCoordinatePoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lon")

    /**
     * The boxed Float type matches the nullable lat and lon parameters, and both properties share
     * this one adapter.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "lat")

    @Volatile
    private var constructorRef: Constructor<TransitCoordinatePoint>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"TransitCoordinatePoint"})"

    override fun fromJson(reader: JsonReader): TransitCoordinatePoint {
        var lat: Float? = null
        var lon: Float? = null
        // All ones at the start; bit 0 is cleared when lat is read and bit 1 when lon is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    lat = floatAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    lon = floatAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only lat leaves the mask at 0xfffffffe. The reflected constructor is
        // then used, and bit 1 tells it to apply lon's default of null.
        if (mask0 == 0xfffffffc.toInt()) {
            return TransitCoordinatePoint(
                    lat,
                    lon
            )
        } else {
            val localConstructor: Constructor<TransitCoordinatePoint> = this.constructorRef ?:
            TransitCoordinatePoint::class.java.getDeclaredConstructor(Float::class.javaObjectType,
                            Float::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Passes null for the marker parameter after the mask.
            return localConstructor.newInstance(lat, lon, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitCoordinatePoint?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        floatAdapter.toJson(writer, value.lat)
        writer.name("lon")
        floatAdapter.toJson(writer, value.lon)
        writer.endObject()
    }
}

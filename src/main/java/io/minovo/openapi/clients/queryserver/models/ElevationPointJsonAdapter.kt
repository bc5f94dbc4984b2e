package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [ElevationPoint]. It only handles top level properties and lets Moshi
 * do the bulk of the serialization.
 */
class ElevationPointJsonAdapter(moshi: Moshi) : JsonAdapter<ElevationPoint>() {
  /**
   * Index 0 is distance and 1 is elevation, matching the cases and the flag bits 0x1 and 0x2 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("distance", "elevation")

  /**
   * One adapter serves both Double properties.
   */
  private val doubleAdapter: JsonAdapter<kotlin.Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "distance")
  

  /**
   * This is cached after the first read with an absent key. Concurrent first lookups only
   * duplicate the work.
   */
  @Volatile
  private var constructorRef: Constructor<ElevationPoint>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"ElevationPoint"})"

  override fun fromJson(reader: JsonReader): ElevationPoint {
    // All bits start set, and reading a key clears its bit even when the value is null.
    var flags = -1
      var distanceProperty: kotlin.Double? = null
      var elevationProperty: kotlin.Double? = null

      reader.beginObject()

      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }

      0 -> {
            // Read the property, but incur a allocation cost for autoboxing the result.
            distanceProperty = doubleAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x1.inv()
        }

      1 -> {
            // Read the property, but incur a allocation cost for autoboxing the result.
            elevationProperty = doubleAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x2.inv()
        }
    }
  }
      reader.endObject()

      // When both keys are present, the low two bits are cleared, giving 0xfffffffc. Otherwise the
      // default-arguments constructor receives the mask, and each bit still set keeps that
      // parameter's null default.
      if (flags == 0xfffffffc.toInt()) {
        // All parameters in the ctor are present
        return ElevationPoint(
                    distance = distanceProperty,
                    elevation = elevationProperty
            )
      } else {
        // Cached lookup of ctor for cases where parameter mask detects some optionals are absent
        @Suppress("UNCHECKED_CAST")
        val localCtor = constructorRef ?: ElevationPoint::class.java.getDeclaredConstructor(
                  kotlin.Double::class.javaObjectType,
                  kotlin.Double::class.javaObjectType,
                  Integer.TYPE,
                  Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            .also { constructorRef = it }

      // Call newInstance with required properties, any provided optionals, the appropriate flag, and
      // a null marker.
      return localCtor.newInstance(
            distanceProperty,
            elevationProperty,
            flags,
            null
        )
      }
    }

  override fun toJson(writer: JsonWriter, value: ElevationPoint?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("distance")
    doubleAdapter.toJson(writer, value.distance)
    writer.name("elevation")
    doubleAdapter.toJson(writer, value.elevation)
    writer.endObject()
  }
}

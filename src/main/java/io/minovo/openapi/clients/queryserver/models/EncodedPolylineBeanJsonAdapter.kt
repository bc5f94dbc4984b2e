package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [EncodedPolylineBean]. It only handles top level properties and lets Moshi
 * do the bulk of the serialization.
 */
class EncodedPolylineBeanJsonAdapter(moshi: Moshi) : JsonAdapter<EncodedPolylineBean>() {
  /**
   * Indices 0–2 map to the cases and to flag bits 0x1, 0x2 and 0x4 in fromJson. Keep the name
   * order, the cases and the bits in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("points", "levels", "length")

  /**
   * This adapter is shared by points and levels.
   */
  private val stringAdapter: JsonAdapter<kotlin.String?> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "points")
  
  private val integerAdapter: JsonAdapter<kotlin.Int?> =
      moshi.adapter(Integer::class.javaObjectType, emptySet(), "length")
  

  @Volatile
  private var constructorRef: Constructor<EncodedPolylineBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"EncodedPolylineBean"})"

  override fun fromJson(reader: JsonReader): EncodedPolylineBean {
    // All bits start set, and each key read clears its bit even when the JSON value is null.
    var flags = -1
      var pointsProperty: kotlin.String? = null
      var levelsProperty: kotlin.String? = null
      var lengthProperty: kotlin.Int? = null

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
            pointsProperty = stringAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x1.inv()
        }

      1 -> {
            // Read the property, but incur a allocation cost for autoboxing the result.
            levelsProperty = stringAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x2.inv()
        }

      2 -> {
            // Read the property, but incur a allocation cost for autoboxing the result.
            lengthProperty = integerAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x4.inv()
        }
    }
  }
      reader.endObject()

      // When all three keys are present, the low three bits are cleared: -1 with 0x7 cleared is
      // 0xfffffff8.
      if (flags == 0xfffffff8.toInt()) {
        // All parameters in the ctor are present
        return EncodedPolylineBean(
                    points = pointsProperty,
                    levels = levelsProperty,
                    length = lengthProperty
            )
      } else {
        // Cached lookup of ctor for cases where parameter mask detects some optionals are absent
        @Suppress("UNCHECKED_CAST")
        val localCtor = constructorRef ?: EncodedPolylineBean::class.java.getDeclaredConstructor(
                  kotlin.String::class.java,
                  kotlin.String::class.java,
                  Integer::class.javaObjectType,
                  Integer.TYPE,
                  Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            .also { constructorRef = it }

      // Call newInstance with required properties, any provided optionals, the appropriate flag, and
      // a null marker.
      return localCtor.newInstance(
            pointsProperty,
            levelsProperty,
            lengthProperty,
            flags,
            null
        )
      }
    }

  override fun toJson(writer: JsonWriter, value: EncodedPolylineBean?) {
    // Callers writing values that may be null must use nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("points")
    stringAdapter.toJson(writer, value.points)
    writer.name("levels")
    stringAdapter.toJson(writer, value.levels)
    writer.name("length")
    integerAdapter.toJson(writer, value.length)
    writer.endObject()
  }
}

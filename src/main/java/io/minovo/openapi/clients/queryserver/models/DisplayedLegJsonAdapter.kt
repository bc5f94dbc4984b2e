package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [DisplayedLeg]. It only handles top level properties and lets Moshi
 * do the bulk of the serialization.
 */
class DisplayedLegJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayedLeg>() {
  /**
   * The name order here matches the case numbers 0–4 and the flag bits 0x1–0x10 in fromJson.
   * Reordering one without the others puts values in the wrong fields.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("first", "last", "time", "walkTo", "name")

  private val booleanAdapter: JsonAdapter<kotlin.Boolean?> =
      moshi.adapter(kotlin.Boolean::class.javaObjectType, emptySet(), "first")
  
  private val longAdapter: JsonAdapter<kotlin.Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "time")
  
  private val stringAdapter: JsonAdapter<kotlin.String?> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "name")
  

  /**
   * This is filled on the first read that has an absent key. If threads race, they only repeat the
   * same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DisplayedLeg>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"DisplayedLeg"})"

  override fun fromJson(reader: JsonReader): DisplayedLeg {
    // -1 has every bit set. Each property read clears its own bit, even when its JSON value is
    // null.
    var flags = -1
      var firstProperty: kotlin.Boolean? = null
      var lastProperty: kotlin.Boolean? = null
      var timeProperty: kotlin.Long? = null
      var walkToProperty: kotlin.Boolean? = null
      var nameProperty: kotlin.String? = null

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
            firstProperty = booleanAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x1.inv()
        }

      1 -> {
            // Read the property, but incur a allocation cost for autoboxing the result.
            lastProperty = booleanAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x2.inv()
        }

      2 -> {
            // Read the property, but incur a allocation cost for autoboxing the result.
            timeProperty = longAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x4.inv()
        }

      3 -> {
            // Read the property, but incur a allocation cost for autoboxing the result.
            walkToProperty = booleanAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x8.inv()
        }

      4 -> {
            nameProperty = stringAdapter.fromJson(reader)

            // Unset the corresponding flags bit to denote presence.
            flags = flags and 0x10.inv()
        }
    }
  }
      reader.endObject()

      // When all five keys are present, the low five bits are cleared: -1 with 0x1F cleared is
      // 0xffffffe0. Any other value means at least one key was absent.
      if (flags == 0xffffffe0.toInt()) {
        // All parameters in the ctor are present
        return DisplayedLeg(
                    first = firstProperty,
                    last = lastProperty,
                    time = timeProperty,
                    walkTo = walkToProperty,
                    name = nameProperty
            )
      } else {
        // Cached lookup of ctor for cases where parameter mask detects some optionals are absent
        @Suppress("UNCHECKED_CAST")
        val localCtor = constructorRef ?: DisplayedLeg::class.java.getDeclaredConstructor(
                  kotlin.Boolean::class.javaObjectType,
                  kotlin.Boolean::class.javaObjectType,
                  Long::class.javaObjectType,
                  kotlin.Boolean::class.javaObjectType,
                  kotlin.String::class.java,
                  Integer.TYPE,
                  Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            .also { constructorRef = it }

      // Call newInstance with required properties, any provided optionals, the appropriate flag, and
      // a null marker.
      return localCtor.newInstance(
            firstProperty,
            lastProperty,
            timeProperty,
            walkToProperty,
            nameProperty,
            flags,
            null
        )
      }
    }

  override fun toJson(writer: JsonWriter, value: DisplayedLeg?) {
    // Callers that may hold a null value must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first")
    booleanAdapter.toJson(writer, value.first)
    writer.name("last")
    booleanAdapter.toJson(writer, value.last)
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.name("walkTo")
    booleanAdapter.toJson(writer, value.walkTo)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}

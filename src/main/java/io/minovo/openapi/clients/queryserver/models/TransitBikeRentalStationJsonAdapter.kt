/*
 * Converts TransitBikeRentalStation to and from a JSON object with eight keys, using string,
 * double and integer adapters from the given Moshi. fromJson records in a bit mask which keys
 * appeared; if all eight did, it calls the primary constructor, otherwise it calls the Kotlin
 * defaults constructor, which is found by reflection and cached in constructorRef. toJson writes
 * every key in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransitBikeRentalStationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitBikeRentalStation>() {
  /**
   * Each name's index here is the branch number in fromJson's when, and it also picks the mask
   * bit: index 3 is name, which clears 0x08. Reordering these names breaks both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "lat", "lon", "name",
      "code", "type", "bikes", "spaces")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lat")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "bikes")

  /**
   * The constructor is looked up lazily; if two threads race, each works from its own local copy,
   * so the only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TransitBikeRentalStation>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("TransitBikeRentalStation").append(')')
  }

  override fun fromJson(reader: JsonReader): TransitBikeRentalStation {
    var id: String? = null
    var lat: Double? = null
    var lon: Double? = null
    var name: String? = null
    var code: String? = null
    var type: String? = null
    var bikes: Int? = null
    var spaces: Int? = null
    // All 32 bits start set, and each key seen clears its own bit; a repeated key just overwrites
    // its value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask = mask and (0x01.inv())
        }
        1 -> {
          lat = doubleAdapter.fromJson(reader)
          mask = mask and (0x02.inv())
        }
        2 -> {
          lon = doubleAdapter.fromJson(reader)
          mask = mask and (0x04.inv())
        }
        3 -> {
          name = stringAdapter.fromJson(reader)
          mask = mask and (0x08.inv())
        }
        4 -> {
          code = stringAdapter.fromJson(reader)
          mask = mask and (0x10.inv())
        }
        5 -> {
          type = stringAdapter.fromJson(reader)
          mask = mask and (0x20.inv())
        }
        6 -> {
          bikes = integerAdapter.fromJson(reader)
          mask = mask and (0x40.inv())
        }
        7 -> {
          spaces = integerAdapter.fromJson(reader)
          mask = mask and (0x80.inv())
        }
        -1 -> {
          // selectName returned -1 for a key not in options, so the key and its value are
          // discarded.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -0x100 is -1 with its low eight bits cleared, meaning every key was present, even if some
    // held JSON null.
    if (mask == -0x100) {
      return TransitBikeRentalStation(
        id = id,
        lat = lat,
        lon = lon,
        name = name,
        code = code,
        type = type,
        bikes = bikes,
        spaces = spaces
      )
    }
    // Some properties were absent: the synthetic defaults constructor fills them in by mask
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // The lookup takes the eight property types, an int mask and the marker; a set bit tells the
      // constructor to use that property's default. For example, seeing only id and lat gives mask
      // -4, so lon through spaces take their defaults.
      localConstructor = TransitBikeRentalStation::class.java.getDeclaredConstructor(String::class.java, Double::class.javaObjectType, Double::class.javaObjectType, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    return localConstructor.newInstance(
        id,
        lat,
        lon,
        name,
        code,
        type,
        bikes,
        spaces,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: TransitBikeRentalStation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in options order; whether null properties appear depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("lat")
    doubleAdapter.toJson(writer, value.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value.lon)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("bikes")
    integerAdapter.toJson(writer, value.bikes)
    writer.name("spaces")
    integerAdapter.toJson(writer, value.spaces)
    writer.endObject()
  }
}

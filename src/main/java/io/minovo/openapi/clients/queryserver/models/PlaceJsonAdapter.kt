/*
 * Converts Place to and from JSON with Moshi. It uses one adapter per value type: one for strings,
 * one for TicketingLocation, one for doubles, one for Instant and one for integers. fromJson walks
 * the object once, maps each known key through options to an index, reads the value and clears
 * that index's bit in mask0. If all 13 keys were seen it calls the constructor directly. Otherwise
 * it calls the reflective default-argument constructor cached in constructorRef, so absent fields
 * take their null defaults. toJson writes all 13 keys in declaration order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

class PlaceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Place>() {
  /**
   * The positions in this list are the indices returned by selectName. They are tied both to the
   * when branches 0 to 12 and to the bit positions in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "ticketingLocation",
      "stopId", "stopCode", "platformCode", "lon", "lat", "arrival", "departure", "orig", "zoneId",
      "stopIndex", "stopSequence")

  /**
   * This one adapter serves name, stopId, stopCode, platformCode, orig and zoneId.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Nested objects are delegated to whatever adapter the Moshi instance supplies for
   * TicketingLocation.
   */
  private val ticketingLocationAdapter: JsonAdapter<TicketingLocation?> =
      moshi.adapter(TicketingLocation::class.java, emptySet(), "ticketingLocation")

  /**
   * Boxed Double so that an absent or null coordinate can stay null; lon and lat share this
   * adapter.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lon")

  /**
   * Moshi has no built-in java.time adapter, so the Moshi passed in must already have one for
   * Instant, or this lookup fails. arrival and departure share it.
   */
  private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "arrival")

  /**
   * Boxed Integer, shared by stopIndex and stopSequence.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "stopIndex")

  /**
   * Volatile cache of the reflective constructor, looked up on the first call that misses a key;
   * concurrent first calls may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<Place>? = null

  override fun fromJson(reader: JsonReader): Place {
    // Bits 0 to 12 stand for name through stopSequence in parameter order. All bits start set, and
    // a bit is cleared when its key is read, even if the value is null.
    var mask0 = -1
    var name: String? = null
    var ticketingLocation: TicketingLocation? = null
    var stopId: String? = null
    var stopCode: String? = null
    var platformCode: String? = null
    var lon: Double? = null
    var lat: Double? = null
    var arrival: Instant? = null
    var departure: Instant? = null
    var orig: String? = null
    var zoneId: String? = null
    var stopIndex: Int? = null
    var stopSequence: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys fall to -1 and are skipped along with their values. If a key repeats, the
      // later value wins, and its bit is already clear.
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          ticketingLocation = ticketingLocationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          stopId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          stopCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          platformCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          lon = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          lat = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          arrival = instantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          departure = instantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          orig = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          zoneId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          stopIndex = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          stopSequence = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe000 has only its low 13 bits clear, one for each parameter. For example, if only name
    // and lat are read, mask0 = -1 & ~0x1 & ~0x40 = 0xffffffbe. The other 11 bits stay set, so the
    // constructor below fills those parameters with their defaults.
    if (mask0 == 0xffffe000.toInt()) {
      // All parameters are present
      return Place(
          name = name,
          ticketingLocation = ticketingLocation,
          stopId = stopId,
          stopCode = stopCode,
          platformCode = platformCode,
          lon = lon,
          lat = lat,
          arrival = arrival,
          departure = departure,
          orig = orig,
          zoneId = zoneId,
          stopIndex = stopIndex,
          stopSequence = stopSequence
      )
    }
    // The constructor takes the 13 field types in declaration order, with boxed Double and Integer
    // for the numbers. Next come the primitive int mask and the marker class from Moshi's Util.
    val localConstructor: Constructor<Place> = this.constructorRef ?:
        Place::class.java.getDeclaredConstructor(String::class.java, TicketingLocation::class.java,
        String::class.java, String::class.java, String::class.java, java.lang.Double::class.java,
        java.lang.Double::class.java, Instant::class.java, Instant::class.java, String::class.java,
        String::class.java, java.lang.Integer::class.java, java.lang.Integer::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing null fills the marker parameter; any exception thrown by the constructor comes
    // back wrapped by reflection.
    return localConstructor.newInstance(
        name,
        ticketingLocation,
        stopId,
        stopCode,
        platformCode,
        lon,
        lat,
        arrival,
        departure,
        orig,
        zoneId,
        stopIndex,
        stopSequence,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Place?) {
    // Null fields inside a Place are left to the field adapters; only a null Place itself is
    // refused here.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, null fields included. For a null value, whether the key is kept in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("ticketingLocation")
    ticketingLocationAdapter.toJson(writer, value_.ticketingLocation)
    writer.name("stopId")
    stringAdapter.toJson(writer, value_.stopId)
    writer.name("stopCode")
    stringAdapter.toJson(writer, value_.stopCode)
    writer.name("platformCode")
    stringAdapter.toJson(writer, value_.platformCode)
    writer.name("lon")
    doubleAdapter.toJson(writer, value_.lon)
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("arrival")
    instantAdapter.toJson(writer, value_.arrival)
    writer.name("departure")
    instantAdapter.toJson(writer, value_.departure)
    writer.name("orig")
    stringAdapter.toJson(writer, value_.orig)
    writer.name("zoneId")
    stringAdapter.toJson(writer, value_.zoneId)
    writer.name("stopIndex")
    integerAdapter.toJson(writer, value_.stopIndex)
    writer.name("stopSequence")
    integerAdapter.toJson(writer, value_.stopSequence)
    writer.endObject()
  }

  /**
   * A capacity of 27 is the exact length of "GeneratedJsonAdapter(Place)".
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Place").append(')') }
}

/*
 * Reads and writes a TransitScheduleStopTime as a JSON object with fourteen keys covering stop,
 * times, trip, accessibility and id lists. fromJson fills one local per key in whatever order the
 * keys arrive and clears a matching bit in a mask. Afterwards the mask decides between the plain
 * constructor and a cached reflective one that supplies defaults for keys that never appeared.
 * toJson writes all fourteen keys back in the options order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitScheduleStopTimeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitScheduleStopTime>() {
  /**
   * A key's position in this list is the index selectName returns, and it fixes both the when
   * branch and the mask bit. Index n clears bit 1 shl n, so groupIds at index 12 clears 0x1000.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stopId", "stopHeadsign",
      "arrivalTime", "departureTime", "predictedArrivalTime", "predictedDepartureTime", "uncertain",
      "tripId", "serviceDate", "wheelchairAccessible", "mayRequireBooking", "innerInternal",
      "groupIds", "alertIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "stopId")

  /**
   * Requested as the boxed java.lang.Long. The reflective constructor lookup names the same boxed
   * type for the four time parameters.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "arrivalTime")

  /**
   * Shared by uncertain, wheelchairAccessible, mayRequireBooking and innerInternal, all requested
   * as boxed Boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "uncertain")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "groupIds")

  /**
   * Cached by the first fromJson call that meets a missing key. It is volatile, so the reference
   * one thread writes is visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<TransitScheduleStopTime>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TransitScheduleStopTime").append(')') }

  override fun fromJson(reader: JsonReader): TransitScheduleStopTime {
    var stopId: String? = null
    var stopHeadsign: String? = null
    var arrivalTime: Long? = null
    var departureTime: Long? = null
    var predictedArrivalTime: Long? = null
    var predictedDepartureTime: Long? = null
    var uncertain: Boolean? = null
    var tripId: String? = null
    var serviceDate: String? = null
    var wheelchairAccessible: Boolean? = null
    var mayRequireBooking: Boolean? = null
    var innerInternal: Boolean? = null
    var groupIds: List<String>? = null
    var alertIds: List<String>? = null
    // Fourteen bits, 0x1 to 0x2000, are cleared as keys arrive. A key present with a JSON null
    // still counts as present, so its property is set to null rather than to its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // stopId
          stopId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // stopHeadsign
          stopHeadsign = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // arrivalTime
          arrivalTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // departureTime
          departureTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // predictedArrivalTime
          predictedArrivalTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // predictedDepartureTime
          predictedDepartureTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // uncertain
          uncertain = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          // tripId
          tripId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // serviceDate
          serviceDate = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          // wheelchairAccessible
          wheelchairAccessible = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          // mayRequireBooking
          mayRequireBooking = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          // innerInternal
          innerInternal = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          // groupIds
          groupIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          // alertIds
          alertIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so skipName must come before skipValue
          // drops the value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all fourteen bits cleared the mask is 0xFFFFC000. If arrivalTime (0x4) and tripId
    // (0x80) are absent, the mask is 0xFFFFC084, so the else branch runs and the constructor fills
    // those two from their defaults.
    if (mask0 == 0xFFFFC000.toInt()) {
      return TransitScheduleStopTime(
          stopId = stopId,
          stopHeadsign = stopHeadsign,
          arrivalTime = arrivalTime,
          departureTime = departureTime,
          predictedArrivalTime = predictedArrivalTime,
          predictedDepartureTime = predictedDepartureTime,
          uncertain = uncertain,
          tripId = tripId,
          serviceDate = serviceDate,
          wheelchairAccessible = wheelchairAccessible,
          mayRequireBooking = mayRequireBooking,
          innerInternal = innerInternal,
          groupIds = groupIds,
          alertIds = alertIds
      )
    } else {
      // The types must match the class constructor in order: two Strings, four boxed Longs, a
      // boxed Boolean, two Strings, three boxed Booleans and two Lists, then the Int mask and the
      // marker. A mismatch makes the lookup throw NoSuchMethodException.
      val localConstructor: Constructor<TransitScheduleStopTime> = this.constructorRef ?:
          TransitScheduleStopTime::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
          Long::class.javaObjectType, Long::class.javaObjectType, Boolean::class.javaObjectType,
          String::class.java, String::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The arguments follow the same order. mask0 tells the constructor which parameters to
      // replace with defaults, and the final null fills the marker slot.
      return localConstructor.newInstance(
          stopId,
          stopHeadsign,
          arrivalTime,
          departureTime,
          predictedArrivalTime,
          predictedDepartureTime,
          uncertain,
          tripId,
          serviceDate,
          wheelchairAccessible,
          mayRequireBooking,
          innerInternal,
          groupIds,
          alertIds,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws before anything is written, so the writer is left untouched. Callers that
   * need null output must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TransitScheduleStopTime?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All fourteen properties are written in options order. Whether the null ones appear depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("stopId")
    stringAdapter.toJson(writer, value_.stopId)
    writer.name("stopHeadsign")
    stringAdapter.toJson(writer, value_.stopHeadsign)
    writer.name("arrivalTime")
    longAdapter.toJson(writer, value_.arrivalTime)
    writer.name("departureTime")
    longAdapter.toJson(writer, value_.departureTime)
    writer.name("predictedArrivalTime")
    longAdapter.toJson(writer, value_.predictedArrivalTime)
    writer.name("predictedDepartureTime")
    longAdapter.toJson(writer, value_.predictedDepartureTime)
    writer.name("uncertain")
    booleanAdapter.toJson(writer, value_.uncertain)
    writer.name("tripId")
    stringAdapter.toJson(writer, value_.tripId)
    writer.name("serviceDate")
    stringAdapter.toJson(writer, value_.serviceDate)
    writer.name("wheelchairAccessible")
    booleanAdapter.toJson(writer, value_.wheelchairAccessible)
    writer.name("mayRequireBooking")
    booleanAdapter.toJson(writer, value_.mayRequireBooking)
    writer.name("innerInternal")
    booleanAdapter.toJson(writer, value_.innerInternal)
    writer.name("groupIds")
    listOfStringAdapter.toJson(writer, value_.groupIds)
    writer.name("alertIds")
    listOfStringAdapter.toJson(writer, value_.alertIds)
    writer.endObject()
  }
}

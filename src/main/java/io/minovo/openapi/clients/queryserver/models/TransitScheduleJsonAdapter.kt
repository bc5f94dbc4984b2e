/*
 * Reads and writes a TransitSchedule as a JSON object with seven keys, from stopId through
 * schedules. fromJson takes the keys in whatever order they arrive, using adapters obtained from
 * Moshi once per adapter instance. It marks each key it sees in a bit mask, and the mask chooses
 * between the plain constructor and a reflective one that applies defaults. toJson writes all
 * seven keys in the order of the options list.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDate

class TransitScheduleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TransitSchedule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stopId", "serviceDate", "date",
      "routeIds", "nearbyStopIds", "alertIds", "schedules")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "stopId")

  /**
   * Building this adapter fails unless the Moshi instance can supply a LocalDate adapter.
   * serviceDate, by contrast, stays a raw string.
   */
  private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
      emptySet(), "date")

  /**
   * One adapter serves routeIds, nearbyStopIds and alertIds, since all three are lists of strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "routeIds")

  private val listOfTransitRouteScheduleAdapter: JsonAdapter<List<TransitRouteSchedule>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitRouteSchedule::class.java),
      emptySet(), "schedules")

  /**
   * Filled by the first call that needs defaults and reused after that. Because it is volatile, a
   * constructor cached by one thread is seen by the others.
   */
  @Volatile
  private var constructorRef: Constructor<TransitSchedule>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TransitSchedule").append(')') }

  override fun fromJson(reader: JsonReader): TransitSchedule {
    var stopId: String? = null
    var serviceDate: String? = null
    var date: LocalDate? = null
    var routeIds: List<String>? = null
    var nearbyStopIds: List<String>? = null
    var alertIds: List<String>? = null
    var schedules: List<TransitRouteSchedule>? = null
    // Bits 0x1 through 0x40 follow the options index order, from stopId to schedules. A key that
    // appears twice overwrites the earlier value and clears the same bit again.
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
          // serviceDate
          serviceDate = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // date
          date = localDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // routeIds
          routeIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // nearbyStopIds
          nearbyStopIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // alertIds
          alertIds = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // schedules
          schedules = listOfTransitRouteScheduleAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unknown name unconsumed, so skipName runs before skipValue
          // discards the value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seven cleared bits leave 0xFFFFFF80. If alertIds and schedules are missing, the mask is
    // 0xFFFFFFE0, with 0x20 and 0x40 still set, so the else branch lets the constructor supply
    // their defaults.
    if (mask0 == 0xFFFFFF80.toInt()) {
      return TransitSchedule(
          stopId = stopId,
          serviceDate = serviceDate,
          date = date,
          routeIds = routeIds,
          nearbyStopIds = nearbyStopIds,
          alertIds = alertIds,
          schedules = schedules
      )
    } else {
      // The parameter types must follow the constructor's property order exactly, then the Int
      // mask and the marker. Otherwise getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<TransitSchedule> = this.constructorRef ?:
          TransitSchedule::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, LocalDate::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          stopId,
          serviceDate,
          date,
          routeIds,
          nearbyStopIds,
          alertIds,
          schedules,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitSchedule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, whether null or not, in the same order as the options list.
    writer.beginObject()
    writer.name("stopId")
    stringAdapter.toJson(writer, value_.stopId)
    writer.name("serviceDate")
    stringAdapter.toJson(writer, value_.serviceDate)
    writer.name("date")
    localDateAdapter.toJson(writer, value_.date)
    writer.name("routeIds")
    listOfStringAdapter.toJson(writer, value_.routeIds)
    writer.name("nearbyStopIds")
    listOfStringAdapter.toJson(writer, value_.nearbyStopIds)
    writer.name("alertIds")
    listOfStringAdapter.toJson(writer, value_.alertIds)
    writer.name("schedules")
    listOfTransitRouteScheduleAdapter.toJson(writer, value_.schedules)
    writer.endObject()
  }
}

/*
 * Converts TransitReferences to and from JSON, delegating each of the five list properties to a
 * Moshi adapter for a List of the element type. fromJson walks the object once: it stores each
 * recognised list, clears that key's bit in a mask, and skips unknown keys together with their
 * values. When all five keys were present, the data class constructor is called directly.
 * Otherwise the synthetic default-argument constructor is looked up, cached in constructorRef, and
 * passed the mask so that missing lists get their declared defaults. toJson writes every key in a
 * fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitReferencesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TransitReferences>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("agencies", "routes", "stops", "trips", "alerts")

  /**
   * Types.newParameterizedType builds the List<TransitAgency> type so that Moshi resolves an
   * adapter for the element type. The other four list adapters are built the same way.
   */
  private val agenciesAdapter: JsonAdapter<List<TransitAgency>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitAgency::class.java),
      emptySet(), "agencies")

  private val routesAdapter: JsonAdapter<List<TransitRoute>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitRoute::class.java),
      emptySet(), "routes")

  private val stopsAdapter: JsonAdapter<List<TransitStop>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitStop::class.java),
      emptySet(), "stops")

  private val tripsAdapter: JsonAdapter<List<TransitTrip>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitTrip::class.java),
      emptySet(), "trips")

  private val alertsAdapter: JsonAdapter<List<TransitAlert>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitAlert::class.java),
      emptySet(), "alerts")

  /**
   * Volatile so that a constructor found on one thread is seen by others. Until it is set, each
   * call that needs defaults repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TransitReferences>? = null

  override fun fromJson(reader: JsonReader): TransitReferences {
    var agencies: List<TransitAgency>? = null
    var routes: List<TransitRoute>? = null
    var stops: List<TransitStop>? = null
    var trips: List<TransitTrip>? = null
    var alerts: List<TransitAlert>? = null
    // Bit i (0 to 4) stays set until key i from options is read. A key present with JSON null
    // clears its bit, so null is passed instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          agencies = agenciesAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          routes = routesAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          stops = stopsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          trips = tripsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          alerts = alertsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has the five low bits clear, meaning every key arrived. With only "stops" and
    // "trips" present, the mask is 0xfffffff3, and the still-set bits 0, 1 and 4 default agencies,
    // routes and alerts.
    if (mask0 == 0xffffffe0.toInt()) {
      return TransitReferences(
          agencies = agencies,
          routes = routes,
          stops = stops,
          trips = trips,
          alerts = alerts
      )
    } else {
      // The parameter list must match the data class's five List properties plus the Int mask and
      // the marker. It has to change whenever properties are added, removed or reordered.
      val localConstructor = constructorRef ?:
          TransitReferences::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The trailing null fills the marker parameter, which separates this constructor's signature
      // from the primary one.
      return localConstructor.newInstance(
          agencies,
          routes,
          stops,
          trips,
          alerts,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransitReferences?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agencies")
    agenciesAdapter.toJson(writer, value_.agencies)
    writer.name("routes")
    routesAdapter.toJson(writer, value_.routes)
    writer.name("stops")
    stopsAdapter.toJson(writer, value_.stops)
    writer.name("trips")
    tripsAdapter.toJson(writer, value_.trips)
    writer.name("alerts")
    alertsAdapter.toJson(writer, value_.alerts)
    writer.endObject()
  }

  /**
   * The capacity 39 is the exact length of the result: 21 characters for the prefix, 17 for the
   * name and 1 for the bracket.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TransitReferences").append(')') }
}

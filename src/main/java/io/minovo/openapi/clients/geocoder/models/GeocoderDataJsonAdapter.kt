/*
 * Converts GeocoderData to and from JSON with Moshi. fromJson reads keys in any order and looks up
 * each one's index in options to pick a field adapter. It records which of the eight fields
 * appeared by clearing bits in mask0. If all eight arrived it calls the plain constructor;
 * otherwise it uses the defaults constructor, which is found once by reflection and cached in
 * constructorRef. toJson writes the same eight keys in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GeocoderDataJsonAdapter(moshi: Moshi) : JsonAdapter<GeocoderData>() {
  /**
   * The index order here must match the when branches in fromJson and the bit each branch clears:
   * "session" is index 0 and bit 0, and "vehicles" is index 7 and bit 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session", "resultSet", "query",
      "stopIds", "routeIds", "alertIds", "places", "vehicles")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "session")

  /**
   * The element type is passed as a parameterized List type so that Moshi resolves an adapter for
   * StopIdItem items rather than for a raw List.
   */
  private val stopIdsAdapter: JsonAdapter<List<StopIdItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StopIdItem::class.java), emptySet(), "stopIds")

  private val routeIdsAdapter: JsonAdapter<List<RouteIdItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RouteIdItem::class.java), emptySet(), "routeIds")

  private val alertIdsAdapter: JsonAdapter<List<AlertIdItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AlertIdItem::class.java), emptySet(), "alertIds")

  private val placesAdapter: JsonAdapter<PlacesData?> = moshi.adapter(PlacesData::class.java,
      emptySet(), "places")

  private val vehiclesAdapter: JsonAdapter<List<TransitVehicle>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TransitVehicle::class.java), emptySet(), "vehicles")

  /**
   * This is filled on the first input that lacks a field. Volatile makes a value stored by one
   * thread visible to others. Two threads may both look it up the first time, and either may store
   * its result.
   */
  @Volatile
  private var constructorRef: Constructor<GeocoderData>? = null

  override fun fromJson(reader: JsonReader): GeocoderData {
    reader.beginObject()

    var session: String? = null
    var resultSet: String? = null
    var query: String? = null
    var stopIds: List<StopIdItem>? = null
    var routeIds: List<RouteIdItem>? = null
    var alertIds: List<AlertIdItem>? = null
    var places: PlacesData? = null
    var vehicles: List<TransitVehicle>? = null
    // Starts with all 32 bits set, and each key read clears its own bit. A key present with a JSON
    // null value still clears its bit. A repeated key overwrites the earlier value.
    var mask0 = -1
    reader@ while (reader.hasNext()) {
      // selectName returns the position in options, or -1 for a name that is not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          session = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          resultSet = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          query = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          stopIds = stopIdsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          routeIds = routeIdsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          alertIds = alertIdsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          places = placesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          vehicles = vehiclesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // Example: if the input has only "session" and "places", mask0 ends as 0xffffffbe. The
    // reflective branch then runs, and the six absent fields take their declared defaults.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GeocoderData(
          session = session,
          resultSet = resultSet,
          query = query,
          stopIds = stopIds,
          routeIds = routeIds,
          alertIds = alertIds,
          places = places,
          vehicles = vehicles
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GeocoderData> = this.constructorRef ?:
          GeocoderData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, List::class.java, List::class.java, List::class.java,
          PlacesData::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the parameter order of the lookup above. mask0 marks which parameters to
      // replace with defaults, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          session,
          resultSet,
          query,
          stopIds,
          routeIds,
          alertIds,
          places,
          vehicles,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written in a fixed order, and null fields are still passed to their adapters.
   * Whether a null key actually appears depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: GeocoderData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("session")
    stringAdapter.toJson(writer, value.session)
    writer.name("resultSet")
    stringAdapter.toJson(writer, value.resultSet)
    writer.name("query")
    stringAdapter.toJson(writer, value.query)
    writer.name("stopIds")
    stopIdsAdapter.toJson(writer, value.stopIds)
    writer.name("routeIds")
    routeIdsAdapter.toJson(writer, value.routeIds)
    writer.name("alertIds")
    alertIdsAdapter.toJson(writer, value.alertIds)
    writer.name("places")
    placesAdapter.toJson(writer, value.places)
    writer.name("vehicles")
    vehiclesAdapter.toJson(writer, value.vehicles)
    writer.endObject()
  }

  /**
   * The capacity of 34 is the exact length of "GeneratedJsonAdapter(GeocoderData)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GeocoderData").append(')') }
}

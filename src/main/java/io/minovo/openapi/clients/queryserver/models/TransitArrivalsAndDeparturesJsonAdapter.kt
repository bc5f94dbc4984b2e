/*
 * Reads and writes TransitArrivalsAndDepartures as a JSON object with the keys stopId, routeIds,
 * alertIds, nearbyStopIds and stopTimes. Its adapters come from the Moshi instance given at
 * construction. fromJson reads the object once and records the keys it saw in a bit mask. It then
 * calls the ordinary constructor when all five appeared, or the reflected Kotlin defaults
 * constructor, cached in constructorRef, when any key is missing. toJson writes the five
 * properties in the same order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransitArrivalsAndDeparturesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitArrivalsAndDepartures>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stopId", "routeIds", "alertIds",
      "nearbyStopIds", "stopTimes")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "stopId")

  /**
   * One adapter serves routeIds, alertIds and nearbyStopIds; the name passed here only labels the
   * lookup.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "routeIds")

  /**
   * Moshi resolves the element adapter for TransitScheduleStopTime and wraps it in a list adapter.
   */
  private val stopTimesAdapter: JsonAdapter<List<TransitScheduleStopTime>?> =
      moshi.adapter<List<TransitScheduleStopTime>>(Types.newParameterizedType(List::class.java,
      TransitScheduleStopTime::class.java), emptySet(), "stopTimes")

  @Volatile
  private var constructorRef: Constructor<TransitArrivalsAndDepartures>? = null

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("TransitArrivalsAndDepartures").append(')')
      }

  public override fun fromJson(reader: JsonReader): TransitArrivalsAndDepartures {
    var stopId: String? = null
    var routeIds: List<String>? = null
    var alertIds: List<String>? = null
    var nearbyStopIds: List<String>? = null
    var stopTimes: List<TransitScheduleStopTime>? = null
    // Bits 0 to 4 stand for the five keys in the order of options, and a set bit means that
    // parameter defaults. Example: a body with only stopId and stopTimes clears bits 0 and 4,
    // giving 0xffffffee, so the three id lists take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          stopId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          routeIds = stringListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          alertIds = stringListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          nearbyStopIds = stringListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          stopTimes = stopTimesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name was left unconsumed, so it is skipped before its value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is -1 with the five low bits cleared, reached only when every key was read. A key
    // present with a JSON null still counts as read.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TransitArrivalsAndDepartures(
        stopId =  stopId,
        routeIds =  routeIds,
        alertIds =  alertIds,
        nearbyStopIds =  nearbyStopIds,
        stopTimes =  stopTimes
      )
    }
    // The reflected constructor takes the five properties, the Int mask and a marker passed as
    // null; it is looked up once and then reused.
    val localConstructor: Constructor<TransitArrivalsAndDepartures> = this.constructorRef ?:
        TransitArrivalsAndDepartures::class.java.getDeclaredConstructor(String::class.java,
            List::class.java, List::class.java, List::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      stopId,
      routeIds,
      alertIds,
      nearbyStopIds,
      stopTimes,
      mask0,
      null
    )
  }

  /**
   * The check makes null input fail at once; a null-tolerant adapter needs the nullSafe wrapper.
   */
  public override fun toJson(writer: JsonWriter, `value`: TransitArrivalsAndDepartures?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stopId")
    stringAdapter.toJson(writer, `value`.stopId)
    writer.name("routeIds")
    stringListAdapter.toJson(writer, `value`.routeIds)
    writer.name("alertIds")
    stringListAdapter.toJson(writer, `value`.alertIds)
    writer.name("nearbyStopIds")
    stringListAdapter.toJson(writer, `value`.nearbyStopIds)
    writer.name("stopTimes")
    stopTimesAdapter.toJson(writer, `value`.stopTimes)
    writer.endObject()
  }
}

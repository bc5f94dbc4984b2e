/*
 * Converts a MobileTransitReferences to and from a JSON object with the keys agencies, routes,
 * stops, trips and alerts. Each key's list goes through a Moshi list adapter built once per
 * adapter instance. fromJson records the keys it saw in a bitmask. When all five appear it calls
 * the primary constructor; otherwise it calls, by reflection, the Kotlin defaults constructor so
 * absent keys take their declared defaults. toJson writes all five keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MobileTransitReferencesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobileTransitReferences>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering it
     * means renumbering the when branches and their mask bits together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agencies", "routes", "stops",
            "trips", "alerts")

    private val agenciesAdapter: JsonAdapter<List<TransitAgency>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitAgency::class.java),
            emptySet(), "agencies")

    private val routesAdapter: JsonAdapter<List<TransitRoute>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitRoute::class.java),
            emptySet(), "routes")

    private val stopsAdapter: JsonAdapter<List<TransitStop>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitStop::class.java),
            emptySet(), "stops")

    private val tripsAdapter: JsonAdapter<List<TransitTrip>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitTrip::class.java),
            emptySet(), "trips")

    private val alertsAdapter: JsonAdapter<List<TransitAlert>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TransitAlert::class.java),
            emptySet(), "alerts")

    @Volatile
    private var constructorRef: Constructor<MobileTransitReferences>? = null

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("MobileTransitReferences").append(')')
        }

    override fun fromJson(reader: JsonReader): MobileTransitReferences {
        var agencies: List<TransitAgency>? = null
        var routes: List<TransitRoute>? = null
        var stops: List<TransitStop>? = null
        var trips: List<TransitTrip>? = null
        var alerts: List<TransitAlert>? = null
        // Starts with every bit set, and reading key i clears bit i, so a set bit among the low
        // five marks a key absent from the input. A key given as JSON null still clears its bit
        // and passes null rather than the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    agencies = agenciesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    routes = routesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stops = stopsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    trips = tripsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    alerts = alertsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed name and value together so the loop stays
                    // positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All five low bits cleared means every key appeared. Example: with only routes and alerts
        // present, -1 and ~2 and ~16 gives 0xffffffed, which fails this test, so agencies, stops
        // and trips are left to their defaults.
        if (mask0 == 0xffffffe0.toInt()) {
            return MobileTransitReferences(
                agencies = agencies,
                routes = routes,
                stops = stops,
                trips = trips,
                alerts = alerts
            )
        } else {
            // The extra Int and DEFAULT_CONSTRUCTOR_MARKER parameters select the Kotlin-generated
            // constructor that reads the mask and substitutes a default wherever a bit is set; the
            // trailing null fills the marker slot.
            val localConstructor: Constructor<MobileTransitReferences> = constructorRef ?:
                    MobileTransitReferences::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java, List::class.java, List::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it }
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

    override fun toJson(writer: JsonWriter, value_: MobileTransitReferences?) {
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
}

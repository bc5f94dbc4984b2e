/*
 * Converts OTPTransitReferences to and from a JSON object with five map-valued keys. Each map goes
 * through its own Moshi adapter, resolved once per adapter instance. Reading stores each key found
 * in a local and clears one bit per key in a mask. If all five keys appeared, it calls the primary
 * constructor. Otherwise it calls a cached defaults-filling constructor. Writing always emits all
 * five keys in a fixed order, and unknown input keys are skipped.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OTPTransitReferencesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OTPTransitReferences>() {
    /**
     * selectName returns indexes in this order, agencies 0 through alerts 4, so the list must stay
     * aligned with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agencies", "routes", "stops",
        "trips", "alerts")

    /**
     * The trailing string is the property name Moshi uses in error messages for this value.
     */
    private val nullableMapOfStringTransitAgencyAdapter: JsonAdapter<Map<String, TransitAgency>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            TransitAgency::class.java), emptySet(), "agencies")

    private val mapOfStringTransitRouteAdapter: JsonAdapter<Map<String, TransitRoute>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            TransitRoute::class.java), emptySet(), "routes")

    private val mapOfStringTransitStopAdapter: JsonAdapter<Map<String, TransitStop>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            TransitStop::class.java), emptySet(), "stops")

    private val mapOfStringTransitTripAdapter: JsonAdapter<Map<String, TransitTrip>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            TransitTrip::class.java), emptySet(), "trips")

    private val mapOfStringTransitAlertAdapter: JsonAdapter<Map<String, TransitAlert>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            TransitAlert::class.java), emptySet(), "alerts")

    /**
     * The constructor is looked up lazily on the first input with missing keys. Volatile makes a
     * stored value visible across threads, and racing first lookups just store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OTPTransitReferences>? = null

    override fun fromJson(reader: JsonReader): OTPTransitReferences {
        var agencies: Map<String, TransitAgency>? = null
        var routes: Map<String, TransitRoute>? = null
        var stops: Map<String, TransitStop>? = null
        var trips: Map<String, TransitTrip>? = null
        var alerts: Map<String, TransitAlert>? = null

        // All 32 bits start set, and bits 0 to 4 stand for agencies, routes, stops, trips and
        // alerts. A bit is cleared once its key is read, even for a JSON null, so an explicit null
        // is passed on rather than defaulted. A repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    agencies = nullableMapOfStringTransitAgencyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    routes = mapOfStringTransitRouteAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stops = mapOfStringTransitStopAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    trips = mapOfStringTransitTripAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    alerts = mapOfStringTransitAlertAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This holds only when bits 0 to 4 are all clear. For example, input with just agencies
        // and stops leaves 0xfffffffa, with bits 1, 3 and 4 still set, so the else branch runs.
        if (mask0 == 0xffffffe0.toInt()) {
            return OTPTransitReferences(
                agencies = agencies,
                routes = routes,
                stops = stops,
                trips = trips,
                alerts = alerts,
            )
        } else {
            // Some properties were absent, so the synthetic defaults constructor fills them in.
            val localConstructor: Constructor<OTPTransitReferences> = this.constructorRef
                ?: OTPTransitReferences::class.java
                    .getDeclaredConstructor(Map::class.java, Map::class.java, Map::class.java, Map::class.java, Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask tells the constructor which arguments to replace with declared defaults.
            // The trailing null fills the marker parameter in that constructor's signature.
            return localConstructor.newInstance(agencies, routes, stops, trips, alerts, mask0, null)
        }
    }

    /**
     * Null maps are still passed to their adapters, so whether they show up in the output depends
     * on the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value: OTPTransitReferences?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agencies")
        nullableMapOfStringTransitAgencyAdapter.toJson(writer, value.agencies)
        writer.name("routes")
        mapOfStringTransitRouteAdapter.toJson(writer, value.routes)
        writer.name("stops")
        mapOfStringTransitStopAdapter.toJson(writer, value.stops)
        writer.name("trips")
        mapOfStringTransitTripAdapter.toJson(writer, value.trips)
        writer.name("alerts")
        mapOfStringTransitAlertAdapter.toJson(writer, value.alerts)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OTPTransitReferences").append(')')
    }
}

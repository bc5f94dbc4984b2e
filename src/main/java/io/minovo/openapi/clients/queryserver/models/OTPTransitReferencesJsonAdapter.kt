/*
 * Converts OTPTransitReferences to and from JSON with Moshi, handing each of the five map fields
 * to a map adapter built once from the Moshi instance. fromJson matches names against a prebuilt
 * options table and records in a bitmask which fields appeared. When all five fields are present,
 * it calls the primary constructor directly; otherwise it uses the reflective default-argument
 * constructor so that missing fields take their declared defaults. toJson writes all five names in
 * a fixed order and rejects a null object.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OTPTransitReferencesJsonAdapter(moshi: Moshi) : JsonAdapter<OTPTransitReferences>() {

    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "agencies",
        "routes",
        "stops",
        "trips",
        "alerts"
    )

    /**
     * Built for the parameterized type Map<String, TransitAgency> with no qualifier annotations.
     * The field name is only used by Moshi to label errors.
     */
    private val agenciesAdapter: JsonAdapter<Map<String, TransitAgency>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                TransitAgency::class.java
            ),
            emptySet(),
            "agencies"
        )

    private val routesAdapter: JsonAdapter<Map<String, TransitRoute>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java, String::class.java,
                TransitRoute::class.java
            ),
            emptySet(),
            "routes"
        )

    private val stopsAdapter: JsonAdapter<Map<String, TransitStop>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                TransitStop::class.java
            ),
            emptySet(),
            "stops"
        )

    private val tripsAdapter: JsonAdapter<Map<String, TransitTrip>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                TransitTrip::class.java
            ),
            emptySet(),
            "trips"
        )

    private val alertsAdapter: JsonAdapter<Map<String, TransitAlert>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                TransitAlert::class.java
            ),
            emptySet(),
            "alerts"
        )

    /**
     * Caches the reflective constructor after the first partial object. Racing threads may each
     * look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OTPTransitReferences>? = null

    override fun fromJson(reader: JsonReader): OTPTransitReferences {
        // Starts as all ones; each field seen clears one bit, from 0x1 for agencies up to 0x10 for
        // alerts.
        var mask0 = -1
        var agencies: Map<String, TransitAgency>? = null
        var routes: Map<String, TransitRoute>? = null
        var stops: Map<String, TransitStop>? = null
        var trips: Map<String, TransitTrip>? = null
        var alerts: Map<String, TransitAlert>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options.
            when (reader.selectName(options)) {
                0 -> {
                    agencies = agenciesAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    routes = routesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    stops = stopsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    trips = tripsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    alerts = alertsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown fields are skipped together with their values instead of failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 is -1 with the five low bits cleared, meaning every field was seen. For
        // example, input with only routes and stops leaves 0xFFFFFFF9, so the reflective path
        // runs.
        return if (mask0 == 0xFFFFFFE0.toInt()) {
            OTPTransitReferences(agencies,routes,stops,trips, alerts)
        } else {
            // The parameter list is the five maps, an int mask and the marker type, and it must
            // match the class's default-argument constructor.
            val localConstructor: Constructor<OTPTransitReferences> = this.constructorRef ?:
            OTPTransitReferences::class.java.getDeclaredConstructor(
                Map::class.java, Map::class.java,
                Map::class.java, Map::class.java,
                Map::class.java,Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {this.constructorRef = it}
            // Each set bit in mask0 makes that parameter take its default. The trailing null fills
            // the marker parameter.
            localConstructor.newInstance(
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

    override fun toJson(writer: JsonWriter, value: OTPTransitReferences?) {
        // Null objects are rejected here; callers that need null must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agencies")
        // Null maps go through the map adapter as JSON null, which the writer drops along with the
        // name unless it serializes nulls.
        agenciesAdapter.toJson(writer, value.agencies)
        writer.name("routes")
        routesAdapter.toJson(writer, value.routes)
        writer.name("stops")
        stopsAdapter.toJson(writer, value.stops)
        writer.name("trips")
        tripsAdapter.toJson(writer, value.trips)
        writer.name("alerts")
        alertsAdapter.toJson(writer, value.alerts)
        writer.endObject()
    }

    /**
     * Labels the adapter with the model name in logs and error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"OTPTransitReferences"})"
}

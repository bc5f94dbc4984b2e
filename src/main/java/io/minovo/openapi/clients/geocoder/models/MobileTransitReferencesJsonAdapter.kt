/*
 * Reads and writes MobileTransitReferences as a JSON object with five optional list fields, each
 * handled by a Moshi list adapter built once in the constructor. fromJson collects whatever fields
 * appear and tracks which ones it saw in a bitmask. If all five were present it calls the primary
 * constructor. Otherwise it calls the Kotlin defaults constructor through reflection, so missing
 * fields get their declared defaults. toJson always writes all five names in a fixed order.
 */
package io.minovo.openapi.clients.geocoder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [MobileTransitReferences].
 */
class MobileTransitReferencesJsonAdapter(moshi: Moshi) : JsonAdapter<MobileTransitReferences>() {
    /**
     * The name order here fixes the indices that selectName returns, which the branches in
     * fromJson match as 0 to 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agencies", "routes", "stops",
            "trips", "alerts")

    private val agenciesAdapter: JsonAdapter<List<TransitAgency>?> = moshi.adapter<List<TransitAgency>?>(
            Types.newParameterizedType(List::class.java, TransitAgency::class.java),
            emptySet(), "agencies")

    private val routesAdapter: JsonAdapter<List<TransitRoute>?> = moshi.adapter<List<TransitRoute>?>(
            Types.newParameterizedType(List::class.java, TransitRoute::class.java),
            emptySet(), "routes")

    private val stopsAdapter: JsonAdapter<List<TransitStop>?> = moshi.adapter<List<TransitStop>?>(
            Types.newParameterizedType(List::class.java, TransitStop::class.java),
            emptySet(), "stops")

    private val tripsAdapter: JsonAdapter<List<TransitTrip>?> = moshi.adapter<List<TransitTrip>?>(
            Types.newParameterizedType(List::class.java, TransitTrip::class.java),
            emptySet(), "trips")

    private val alertsAdapter: JsonAdapter<List<TransitAlert>?> = moshi.adapter<List<TransitAlert>?>(
            Types.newParameterizedType(List::class.java, TransitAlert::class.java),
            emptySet(), "alerts")

    /**
     * Caches the reflective defaults constructor after its first lookup, so later objects that
     * lack a field skip getDeclaredConstructor.
     */
    @Volatile private var constructorRef: Constructor<MobileTransitReferences>? = null

    override fun fromJson(reader: JsonReader): MobileTransitReferences {
        var agencies: List<TransitAgency>? = null
        var routes: List<TransitRoute>? = null
        var stops: List<TransitStop>? = null
        var trips: List<TransitTrip>? = null
        var alerts: List<TransitAlert>? = null
        // Starts with every bit set; each field that is read clears its own bit, so a bit still
        // set at the end means that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    agencies = agenciesAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, so a null that is present and a
                    // field that is missing both end up as null.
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
        // 0xffffffe0 is -1 with the low five bits cleared, which is reached only when all five
        // names were seen; for example, an object with only routes leaves mask0 at 0xfffffffd and
        // falls through to the reflective path.
        if (mask0 == 0xffffffe0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return MobileTransitReferences(
                    agencies = agencies,
                    routes = routes,
                    stops = stops,
                    trips = trips,
                    alerts = alerts)
        }
        // The lookup signature is the five list parameters plus the int mask and the
        // DEFAULT_CONSTRUCTOR_MARKER type that Kotlin appends to its defaults constructor.
        val localConstructor: Constructor<MobileTransitReferences> =
                this.constructorRef ?: MobileTransitReferences::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
        }
        // The trailing null fills the marker parameter; mask0 tells that constructor which of the
        // five arguments to replace with their defaults.
        return localConstructor.newInstance(
                 agencies,
                 routes,
                 stops,
                 trips,
                 alerts,
                 mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value_: MobileTransitReferences?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is written even when its field is null; how a null list is emitted is left to
        // the list adapter.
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

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("MobileTransitReferences").append(')')
        }
    }
}

/*
 * Converts TripPlan objects to and from JSON objects with the keys date, from, to, usePatterns and
 * itineraries, handing each value to a Moshi adapter for its type. fromJson records in a bitmask
 * which keys it saw. When all five appeared it calls the plain TripPlan constructor; otherwise it
 * calls a constructor found by reflection that takes the mask and fills the rest with defaults,
 * and a volatile field caches that constructor. toJson writes the same five keys in a fixed order.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

public class TripPlanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripPlan>() {
    /**
     * The key order here fixes the indexes selectName returns, and so which mask bit each branch
     * clears: date is index 0 and bit 0x01, itineraries is index 4 and bit 0x10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "from", "to",
        "usePatterns", "itineraries")

    private val dateAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
        "date")

    /**
     * Shared by from and to, since both hold a Place.
     */
    private val placeAdapter: JsonAdapter<Place> = moshi.adapter(Place::class.java, emptySet(),
        "from")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "usePatterns")

    private val itinerariesAdapter: JsonAdapter<List<@JvmSuppressWildcards Itinerary>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Itinerary::class.java),
            emptySet(), "itineraries")

    /**
     * Filled on first need and reused afterwards; two threads racing here at worst both look it
     * up, and either result is the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TripPlan>? = null

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("TripPlan").append(')') }

    override fun fromJson(reader: JsonReader): TripPlan {
        var date: Instant? = null
        var from: Place? = null
        var to: Place? = null
        var usePatterns: Boolean? = null
        var itineraries: List<Itinerary>? = null
        // Each bit still set marks a property that was absent and takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    date = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    from = placeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    to = placeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    usePatterns = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    itineraries = itinerariesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing all five low bits leaves 0xffffffe0, so only a fully
        // populated object takes the direct call; if to is absent, bit 0x04 stays set and the mask
        // is 0xffffffe4.
        return if (mask0 == 0xffffffe0.toInt()) {
            TripPlan(
                date = date,
                from = from,
                to = to,
                usePatterns = usePatterns,
                itineraries = itineraries
            )
        } else {
            // The trailing Int parameter receives the mask and the marker parameter is passed
            // null, matching Kotlin's constructor shape for default arguments.
            val localConstructor: Constructor<TripPlan> = this.constructorRef ?:
                    TripPlan::class.java.getDeclaredConstructor(Instant::class.java,
                         Place::class.java, Place::class.java,
                         Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                         Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
            localConstructor.newInstance(
                date,
                from,
                to,
                usePatterns,
                itineraries,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TripPlan?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("date")
        dateAdapter.toJson(writer, value_.date)

        writer.name("from")
        placeAdapter.toJson(writer, value_.from)

        writer.name("to")
        placeAdapter.toJson(writer, value_.to)

        writer.name("usePatterns")
        booleanAdapter.toJson(writer, value_.usePatterns)

        writer.name("itineraries")
        itinerariesAdapter.toJson(writer, value_.itineraries)

        writer.endObject()
    }
}

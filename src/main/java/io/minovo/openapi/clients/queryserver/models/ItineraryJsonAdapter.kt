/*
 * Converts Itinerary objects to and from JSON objects with Moshi. Reading walks the object's names
 * and matches each against a fixed table of 24 keys. The key's index picks both the field adapter
 * and a bit in a mask, and unknown names are skipped. The Itinerary is then built through its full
 * constructor when every key was seen, or else through a defaults-aware constructor that is found
 * by reflection once and cached. Writing emits the same 24 keys in the same order, and the
 * per-type adapters are created once in the constructor and shared by every field of that type.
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

class ItineraryJsonAdapter(moshi: Moshi) : JsonAdapter<Itinerary>() {

    /**
     * Position in this table is a contract with fromJson: index n selects when-branch n and clears
     * bit n of mask0, so reordering or inserting a key means shifting both. The last key,
     * displayProductRecommendation, is read into the local named displayedProduct.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "duration", "startTime", "endTime", "walkTime", "bikeTime", "transitTime",
            "waitingTime", "bikeDistance", "walkDistance", "walkLimitExceeded", "notAllTicketsAvailable",
            "bikeCategoryDistances", "elevationLost", "elevationGained", "transfers", "generalizedCost",
            "waitTimeAdjustedGeneralizedCost", "legs", "displayedLegs", "tooSloped", "patternItineraries",
            "patternFrequency", "patternDuration", "displayProductRecommendation",
        )

    /**
     * Shared by every Long field (duration, walkTime, bikeTime, transitTime, waitingTime); the
     * name passed with the lookup does not tie the adapter to that one key.
     */
    private val durationAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "duration")

    /**
     * Used for both Instant fields, startTime and endTime.
     */
    private val startTimeAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "startTime")

    /**
     * Used for all four Double fields: bikeDistance, walkDistance, elevationLost and
     * elevationGained.
     */
    private val bikeDistanceAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "bikeDistance")

    /**
     * Used for all four Boolean fields: walkLimitExceeded, notAllTicketsAvailable, tooSloped and
     * the displayProductRecommendation value.
     */
    private val walkLimitExceededAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "walkLimitExceeded")

    /**
     * The parameterized type is a java.util.Map with String keys and boxed Double values, matching
     * the MutableMap parameter used in the reflective constructor lookup below.
     */
    private val bikeCategoryDistancesAdapter: JsonAdapter<Map<String, Double>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Double::class.javaObjectType,
            ),
            emptySet(), "bikeCategoryDistances",
        )

    /**
     * Used for the three Int fields: transfers, generalizedCost and
     * waitTimeAdjustedGeneralizedCost.
     */
    private val transfersAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "transfers")

    private val legsAdapter: JsonAdapter<List<Leg>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Leg::class.java),
            emptySet(), "legs",
        )

    private val displayedLegsAdapter: JsonAdapter<List<DisplayedLeg>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DisplayedLeg::class.java),
            emptySet(), "displayedLegs",
        )

    /**
     * Nested itineraries are parsed by an Itinerary adapter from the same Moshi instance, so each
     * element follows the same key table and mask rules.
     */
    private val patternItinerariesAdapter: JsonAdapter<List<Itinerary>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Itinerary::class.java),
            emptySet(), "patternItineraries",
        )

    /**
     * Used for both PatternStatistics fields, patternFrequency and patternDuration.
     */
    private val patternFrequencyAdapter: JsonAdapter<PatternStatistics> =
        moshi.adapter(PatternStatistics::class.java, emptySet(), "patternFrequency")

    /**
     * Filled on the first read that lacks a key; concurrent first calls may each look it up, and
     * since each lookup uses the same signature, whichever write lands last is equivalent.
     */
    @Volatile
    private var cachedConstructor: Constructor<Itinerary>? = null

    /**
     * Every field starts as null and stays null unless its key appears; an object with no keys at
     * all still returns an Itinerary, built entirely from the constructor defaults.
     */
    override fun fromJson(reader: JsonReader): Itinerary {
        var duration: Long? = null
        var startTime: Instant? = null
        var endTime: Instant? = null
        var walkTime: Long? = null
        var bikeTime: Long? = null
        var transitTime: Long? = null
        var waitingTime: Long? = null
        var bikeDistance: Double? = null
        var walkDistance: Double? = null
        var walkLimitExceeded: Boolean? = null
        var notAllTicketsAvailable: Boolean? = null
        var bikeCategoryDistances: Map<String, Double>? = null
        var elevationLost: Double? = null
        var elevationGained: Double? = null
        var transfers: Int? = null
        var generalizedCost: Int? = null
        var waitTimeAdjustedGeneralizedCost: Int? = null
        var legs: List<Leg>? = null
        var displayedLegs: List<DisplayedLeg>? = null
        var tooSloped: Boolean? = null
        var patternItineraries: List<Itinerary>? = null
        var patternFrequency: PatternStatistics? = null
        var patternDuration: PatternStatistics? = null
        var displayedProduct: Boolean? = null
        // All 32 bits start set, and each key read clears its own bit, so a set bit means that
        // parameter was absent. For example, reading only duration (bit 0) and legs (bit 17)
        // leaves 0xfffdfffe.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    duration = durationAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // reaches the constructor instead of that parameter's default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    startTime = startTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // endTime reuses the Instant adapter, and the other branches likewise share
                    // adapters by type rather than by key.
                    endTime = startTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    walkTime = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    bikeTime = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    transitTime = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    waitingTime = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    bikeDistance = bikeDistanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    walkDistance = bikeDistanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    walkLimitExceeded = walkLimitExceededAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    notAllTicketsAvailable = walkLimitExceededAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    bikeCategoryDistances = bikeCategoryDistancesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    elevationLost = bikeDistanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    elevationGained = bikeDistanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    transfers = transfersAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    generalizedCost = transfersAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    waitTimeAdjustedGeneralizedCost = transfersAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    legs = legsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    displayedLegs = displayedLegsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    tooSloped = walkLimitExceededAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    patternItineraries = patternItinerariesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    patternFrequency = patternFrequencyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    patternDuration = patternFrequencyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    displayedProduct = walkLimitExceededAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
            }
        }
        reader.endObject()

        // Clearing all 24 low bits leaves exactly 0xff000000, meaning every key was present and no
        // default is needed, so the direct constructor call avoids reflection.
        if (mask0 == 0xff000000.toInt()) {
            return Itinerary(
                duration, startTime, endTime, walkTime, bikeTime,
                transitTime, waitingTime, bikeDistance, walkDistance, walkLimitExceeded,
                notAllTicketsAvailable, bikeCategoryDistances, elevationLost, elevationGained,
                transfers, generalizedCost, waitTimeAdjustedGeneralizedCost, legs,
                displayedLegs, tooSloped, patternItineraries,
                patternFrequency, patternDuration, displayedProduct,
            )
        } else {
            // The Kotlin defaults constructor takes the 24 fields, then a primitive int mask, then
            // a marker parameter. Its parameter types must match this list exactly or the lookup
            // throws.
            val localConstructor = cachedConstructor
                ?: Itinerary::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType, Instant::class.java, Instant::class.java, Long::class.javaObjectType,
                    Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
                    Double::class.javaObjectType, Double::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, MutableMap::class.java, Double::class.javaObjectType,
                    Double::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, List::class.java, List::class.java, Boolean::class.javaObjectType,
                    List::class.java, PatternStatistics::class.java, PatternStatistics::class.java,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                    .also { cachedConstructor = it }
            // mask0 tells the defaults constructor which parameters to replace with their declared
            // defaults (set bits). The trailing null fills the marker slot.
            return localConstructor.newInstance(
                duration, startTime, endTime, walkTime, bikeTime, transitTime, waitingTime, bikeDistance,
                walkDistance, walkLimitExceeded, notAllTicketsAvailable, bikeCategoryDistances, elevationLost,
                elevationGained, transfers, generalizedCost, waitTimeAdjustedGeneralizedCost, legs, displayedLegs,
                tooSloped, patternItineraries, patternFrequency, patternDuration, displayedProduct,
                mask0, null,
            )
        }
    }

    /**
     * Null input is rejected rather than written as JSON null; callers wanting null output must
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Itinerary?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // All 24 keys are always written in table order; whether a null-valued key actually
        // appears depends on the writer's serializeNulls setting.
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("startTime")
        startTimeAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        startTimeAdapter.toJson(writer, value.endTime)
        writer.name("walkTime")
        durationAdapter.toJson(writer, value.walkTime)
        writer.name("bikeTime")
        durationAdapter.toJson(writer, value.bikeTime)
        writer.name("transitTime")
        durationAdapter.toJson(writer, value.transitTime)
        writer.name("waitingTime")
        durationAdapter.toJson(writer, value.waitingTime)
        writer.name("bikeDistance")
        bikeDistanceAdapter.toJson(writer, value.bikeDistance)
        writer.name("walkDistance")
        bikeDistanceAdapter.toJson(writer, value.walkDistance)
        writer.name("walkLimitExceeded")
        walkLimitExceededAdapter.toJson(writer, value.walkLimitExceeded)
        writer.name("notAllTicketsAvailable")
        walkLimitExceededAdapter.toJson(writer, value.notAllTicketsAvailable)
        writer.name("bikeCategoryDistances")
        bikeCategoryDistancesAdapter.toJson(writer, value.bikeCategoryDistances)
        writer.name("elevationLost")
        bikeDistanceAdapter.toJson(writer, value.elevationLost)
        writer.name("elevationGained")
        bikeDistanceAdapter.toJson(writer, value.elevationGained)
        writer.name("transfers")
        transfersAdapter.toJson(writer, value.transfers)
        writer.name("generalizedCost")
        transfersAdapter.toJson(writer, value.generalizedCost)
        writer.name("waitTimeAdjustedGeneralizedCost")
        transfersAdapter.toJson(writer, value.waitTimeAdjustedGeneralizedCost)
        writer.name("legs")
        legsAdapter.toJson(writer, value.legs)
        writer.name("displayedLegs")
        displayedLegsAdapter.toJson(writer, value.displayedLegs)
        writer.name("tooSloped")
        walkLimitExceededAdapter.toJson(writer, value.tooSloped)
        writer.name("patternItineraries")
        patternItinerariesAdapter.toJson(writer, value.patternItineraries)
        writer.name("patternFrequency")
        patternFrequencyAdapter.toJson(writer, value.patternFrequency)
        writer.name("patternDuration")
        patternFrequencyAdapter.toJson(writer, value.patternDuration)
        // The JSON key differs from the local name used in fromJson, but both map to the same
        // index, 23, in the options table.
        writer.name("displayProductRecommendation")
        walkLimitExceededAdapter.toJson(writer, value.displayProductRecommendation)
        writer.endObject()
    }

    /**
     * This label identifies the adapter in diagnostics and has no effect on reading or writing.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Itinerary)"
}

/*
 * Holds one trip plan parsed from JSON by Moshi and lets Android pass it between components as a
 * Parcelable. Every field is nullable and defaults to null, so keys missing from the JSON simply
 * stay null. writeToParcel writes the fields one after another in declaration order, and
 * Creator.createFromParcel reads them back in exactly that order. Most fields are preceded by an
 * int presence flag. Leg, DisplayedLeg, PatternStatistics and nested Itinerary values are written
 * and read by their own parcel code, so the two sides of this class and of those classes must
 * always change together.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class Itinerary(
    // Duration of the entire trip.
    @Json(name = "duration")
    val duration: Long? = null,

    // The trip start date and time
    @Json(name = "startTime")
    val startTime: Instant? = null,

    // The trip end date and time
    @Json(name = "endTime")
    val endTime: Instant? = null,

    // Total time spent walking during the trip.
    @Json(name = "walkTime")
    val walkTime: Long? = null,

    // Total time spent cycling during the trip.
    @Json(name = "bikeTime")
    val bikeTime: Long? = null,

    // Total time spent in transit vehicles during the trip.
    @Json(name = "transitTime")
    val transitTime: Long? = null,

    // Total time spent waiting for transit vehicles during the trip.
    @Json(name = "waitingTime")
    val waitingTime: Long? = null,

    // Distance traversed by bike.
    @Json(name = "bikeDistance")
    val bikeDistance: Double? = null,

    // Distance traversed by foot.
    @Json(name = "walkDistance")
    val walkDistance: Double? = null,

    // True if the walking limit was exceeded.
    @Json(name = "walkLimitExceeded")
    val walkLimitExceeded: Boolean? = null,

    // Set to true if not all tickets are available to cover total traveled
    // distance on all public transport legs.
    @Json(name = "notAllTicketsAvailable")
    val notAllTicketsAvailable: Boolean? = null,

    // A map containing the distance traveled by bike for each category of the road surface.
    @Json(name = "bikeCategoryDistances")
    val bikeCategoryDistances: Map<String, Double>? = null,

    // The total elevation lost during the trip.
    @Json(name = "elevationLost")
    val elevationLost: Double? = null,

    // The total elevation gained during the trip.
    @Json(name = "elevationGained")
    val elevationGained: Double? = null,

    // Number of interchange transfers during this trip
    @Json(name = "transfers")
    val transfers: Int? = null,

    // The generalized cost of this itinerary.
    @Json(name = "generalizedCost")
    val generalizedCost: Int? = null,

    // The generalized cost adjusted for waiting time.
    @Json(name = "waitTimeAdjustedGeneralizedCost")
    val waitTimeAdjustedGeneralizedCost: Int? = null,

    // The legs of the journey
    @Json(name = "legs")
    val legs: List<Leg>? = null,

    // Displayed legs are a simplified representation of legs.
    @Json(name = "displayedLegs")
    val displayedLegs: List<DisplayedLeg>? = null,

    // True if the itinerary is too sloped.
    @Json(name = "tooSloped")
    val tooSloped: Boolean? = null,

    // List of all similar itineraries.
    @Json(name = "patternItineraries")
    val patternItineraries: List<Itinerary>? = null,

    // Describes the frequency of service for this itinerary.
    @Json(name = "patternFrequency")
    val patternFrequency: PatternStatistics? = null,

    // Describes the duration for this itinerary.
    @Json(name = "patternDuration")
    val patternDuration: PatternStatistics? = null,

    // If true then a product recommendation can be displayed for this itinerary.
    @Json(name = "displayProductRecommendation")
    val displayProductRecommendation: Boolean? = null
) : Parcelable {
    // Zero means no special content such as file descriptors; nothing written below needs a flag
    // here.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is written as a presence int, 0 for null and 1 for present, followed by
    // the value only when it is present. A null field costs one int, and a present one costs the
    // int plus its value. The order of fields here is the wire format, so adding, removing or
    // reordering a field without mirroring it in Creator.createFromParcel shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: duration = null writes just 0, while duration = 5400 writes 1 and then the long
        // 5400.
        if (duration == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        }

        // No presence flag is written for the two Instant fields, because Parcel.writeSerializable
        // records null on its own and readSerializable gives null back.
        parcel.writeSerializable(startTime)

        parcel.writeSerializable(endTime)

        if (walkTime == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeLong(walkTime)
        }

        if (bikeTime == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeLong(bikeTime)
        }

        if (transitTime == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeLong(transitTime)
        }

        if (waitingTime == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeLong(waitingTime)
        }

        if (bikeDistance == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeDouble(bikeDistance)
        }

        if (walkDistance == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeDouble(walkDistance)
        }

        if (walkLimitExceeded == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            // Booleans take two ints when present, the flag and then 1 or 0. So false is written
            // as 1, 0 and stays distinct from null, which is written as a single 0.
            parcel.writeInt(if(walkLimitExceeded) 1 else 0)
        }

        if (notAllTicketsAvailable == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(if(notAllTicketsAvailable) 1 else 0)
        }

        if (bikeCategoryDistances == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            // The map is written as its size and then key and value pairs in the map's iteration
            // order. For example, {"paved": 1.5} writes 1, 1, "paved", 1.5.
            parcel.writeInt(bikeCategoryDistances.count())
            for ((key, value) in bikeCategoryDistances) {
                parcel.writeString(key)
                parcel.writeDouble(value)
            }
        }

        if (elevationLost == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeDouble(elevationLost)
        }

        if (elevationGained == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeDouble(elevationGained)
        }

        if (transfers == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(transfers)
        }

        if (generalizedCost == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(generalizedCost)
        }

        if (waitTimeAdjustedGeneralizedCost == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(waitTimeAdjustedGeneralizedCost)
        }

        if (legs == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(legs.count())
            for (leg in legs) {
                // Elements carry no flag of their own, since the list type has non-null elements.
                // Each Leg appends its full layout right after the count, so the reader must know
                // that layout to find the next element.
                leg.writeToParcel(parcel, flags)
            }
        }

        if (displayedLegs == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(displayedLegs.count())
            for (leg in displayedLegs) {
                leg.writeToParcel(parcel, flags)
            }
        }

        if (tooSloped == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(if(tooSloped) 1 else 0)
        }

        if (patternItineraries == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(patternItineraries.count())
            for (itinerary in patternItineraries) {
                // This recursion writes each similar itinerary in the same full layout, including
                // its own patternItineraries, so the nesting depth in the parcel follows the depth
                // of the data.
                itinerary.writeToParcel(parcel, flags)
            }
        }

        if (patternFrequency == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            // After the flag, PatternStatistics writes its own fields, which its CREATOR must
            // consume in the same order.
            patternFrequency.writeToParcel(parcel, flags)
        }

        if (patternDuration == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            patternDuration.writeToParcel(parcel, flags)
        }

        if (displayProductRecommendation == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            // This is the final value in the layout, so createFromParcel reads it last before
            // building the object.
            parcel.writeInt(if(displayProductRecommendation) 1 else 0)
        }
    }

    // Rebuilds an Itinerary by consuming the parcel in the same sequence writeToParcel produced.
    // It reads one flag per field and then the value only when the flag is nonzero.
    class Creator: Parcelable.Creator<Itinerary> {
        override fun createFromParcel(parcel: Parcel): Itinerary {
            var duration: Long? = null
            val durationFlag = parcel.readInt()
            // Any nonzero flag counts as present, though the writer only ever writes 1.
            if (durationFlag != 0) {
                duration = parcel.readLong()
            }

            // The cast keeps a null read as null. A non-Instant object at this position would
            // throw ClassCastException.
            val startTime: Instant? = parcel.readSerializable() as Instant?

            val endTime: Instant? = parcel.readSerializable() as Instant?

            var walkTime: Long? = null
            val walkTimeFlag = parcel.readInt()
            if (walkTimeFlag != 0) {
                walkTime = parcel.readLong()
            }

            var bikeTime: Long? = null
            val bikeTimeFlag = parcel.readInt()
            if (bikeTimeFlag != 0) {
                bikeTime = parcel.readLong()
            }

            val transitTime: Long?
            val transitTimeFlag = parcel.readInt()
            transitTime = if (transitTimeFlag != 0) {
                parcel.readLong()
            } else {
                null
            }

            val waitingTime: Long?
            val waitingTimeFlag = parcel.readInt()
            waitingTime = if (waitingTimeFlag != 0) {
                parcel.readLong()
            } else {
                null
            }

            val bikeDistance: Double?
            val bikeDistanceFlag = parcel.readInt()
            bikeDistance = if (bikeDistanceFlag != 0) {
                parcel.readDouble()
            } else {
                null
            }

            val walkDistance: Double?
            val walkDistanceFlag = parcel.readInt()
            walkDistance = if (walkDistanceFlag != 0) {
                parcel.readDouble()
            } else {
                null
            }

            val walkLimitExceeded: Boolean?
            val walkLimitExceededFlag = parcel.readInt()
            walkLimitExceeded = if (walkLimitExceededFlag != 0) {
                parcel.readInt() != 0
            } else {
                null
            }

            val notAllTicketsAvailable: Boolean?
            val notAllTicketsAvailableFlag = parcel.readInt()
            notAllTicketsAvailable = if (notAllTicketsAvailableFlag != 0) {
                parcel.readInt() != 0
            } else {
                null
            }

            val bikeCategoryDistances: MutableMap<String, Double>?
            val bikeCategoryDistancesFlag = parcel.readInt()
            if (bikeCategoryDistancesFlag != 0) {
                // mutableMapOf returns a LinkedHashMap, so entries keep the order they had in the
                // parcel. A duplicate key would overwrite the earlier value.
                bikeCategoryDistances = mutableMapOf<String, Double>()
                val count = parcel.readInt()
                for (i in 0 until count) {
                    // Keys are written from a Map with non-null String keys, so a null here can
                    // only come from a misaligned parcel, and the non-null assertion then throws.
                    val key = parcel.readString()!!
                    val value = parcel.readDouble()
                    bikeCategoryDistances[key] = value
                }
            }
            else {
                bikeCategoryDistances = null
            }

            val elevationLost: Double?
            val elevationLostFlag = parcel.readInt()
            elevationLost = if (elevationLostFlag != 0) {
                parcel.readDouble()
            } else {
                null
            }

            val elevationGained: Double?
            val elevationGainedFlag = parcel.readInt()
            elevationGained = if (elevationGainedFlag != 0) {
                parcel.readDouble()
            } else {
                null
            }

            val transfers: Int?
            val transfersFlag = parcel.readInt()
            transfers = if (transfersFlag != 0) {
                parcel.readInt()
            } else {
                null
            }

            val generalizedCost: Int?
            val generalizedCostFlag = parcel.readInt()
            generalizedCost = if (generalizedCostFlag != 0) {
                parcel.readInt()
            }
            else {
                null
            }

            val waitTimeAdjustedGeneralizedCost: Int?
            val waitTimeAdjustedGeneralizedCostFlag = parcel.readInt()
            waitTimeAdjustedGeneralizedCost = if (waitTimeAdjustedGeneralizedCostFlag != 0) {
                parcel.readInt()
            }
            else {
                null
            }

            val legs: ArrayList<Leg>?
            val legsFlag = parcel.readInt()
            if (legsFlag != 0) {
                // An empty list written with count 0 comes back as an empty list, not null,
                // because the flag and the count are separate.
                legs = arrayListOf()
                val count = parcel.readInt()
                for (i in 0 until count) {
                    // Leg.CREATOR must read exactly what Leg.writeToParcel wrote, or every later
                    // field in this itinerary reads from the wrong position.
                    val leg = Leg.CREATOR.createFromParcel(parcel)
                    legs.add(leg)
                }
            }
            else {
                legs = null
            }

            val displayedLegs: ArrayList<DisplayedLeg>?
            val displayedLegsFlag = parcel.readInt()
            if (displayedLegsFlag != 0) {
                displayedLegs = arrayListOf()
                val count = parcel.readInt()
                for (i in 0 until count) {
                    val leg = DisplayedLeg.CREATOR.createFromParcel(parcel)
                    displayedLegs.add(leg)
                }
            }
            else {
                displayedLegs = null
            }

            val tooSloped: Boolean?
            val tooSlopedFlag = parcel.readInt()
            tooSloped = if (tooSlopedFlag != 0) {
                parcel.readInt() != 0
            } else {
                null
            }

            val patternItineraries: ArrayList<Itinerary>?
            val patternItinerariesFlag = parcel.readInt()
            if (patternItinerariesFlag != 0) {
                patternItineraries = arrayListOf()
                val count = parcel.readInt()
                for (i in 0 until count) {
                    // The same companion CREATOR is used recursively, matching the recursive
                    // writeToParcel call for nested itineraries.
                    val itinerary = Itinerary.CREATOR.createFromParcel(parcel)
                    patternItineraries.add(itinerary)
                }
            }
            else {
                patternItineraries = null
            }

            val patternFrequency: PatternStatistics?
            val patternFrequencyFlag = parcel.readInt()
            patternFrequency = if (patternFrequencyFlag != 0) {
                // As with patternDuration below, the whole PatternStatistics is rebuilt from the
                // bytes its own writeToParcel appended after the flag.
                PatternStatistics.CREATOR.createFromParcel(parcel)
            }
            else {
                null
            }

            val patternDuration: PatternStatistics?
            val patternDurationFlag = parcel.readInt()
            patternDuration = if (patternDurationFlag != 0) {
                PatternStatistics.CREATOR.createFromParcel(parcel)
            }
            else {
                null
            }

            val displayProductRecommendation: Boolean?
            val displayProductRecommendationFlag = parcel.readInt()
            displayProductRecommendation = if (displayProductRecommendationFlag != 0) {
                parcel.readInt() != 0
            } else {
                null
            }

            // The arguments are positional and must follow the constructor's declaration order.
            // Swapping two of the same type, such as walkTime and bikeTime or elevationLost and
            // elevationGained, would still compile but silently exchange their values.
            return Itinerary(
                duration,
                startTime,
                endTime,
                walkTime,
                bikeTime,
                transitTime,
                waitingTime,
                bikeDistance,
                walkDistance,
                walkLimitExceeded,
                notAllTicketsAvailable,
                bikeCategoryDistances,
                elevationLost,
                elevationGained,
                transfers,
                generalizedCost,
                waitTimeAdjustedGeneralizedCost,
                legs,
                displayedLegs,
                tooSloped,
                patternItineraries,
                patternFrequency,
                patternDuration,
                displayProductRecommendation
            )
        }

        /**
         * Android uses this to allocate arrays of Itinerary when unparceling typed arrays; slots
         * start as null.
         */
        override fun newArray(size: Int): Array<Itinerary?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Itinerary> = Creator()
    }
}

/*
 * Holds one leg of a trip plan as returned by the query server and lets it travel between Android
 * components as a Parcelable. Moshi fills the fields from JSON, while writeToParcel and
 * Creator.createFromParcel move them through a Parcel by hand. The reader has no field names to go
 * by, so both methods must handle the same fields in the same order with the same encoding.
 * Nullable numbers, booleans, the enum and nested objects are preceded by an int flag: 0 for null,
 * 1 when a value follows. Strings and string lists are written bare, because Parcel carries their
 * null state itself.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

/**
 * Moshi generates the JSON adapter for this class at build time. Moshi has no built-in adapter for
 * java.time.Instant, so startTime and endTime parse only if the Moshi instance has one registered.
 * A key missing from the JSON takes the constructor default: null for every field except
 * onBoardAccess, which becomes false. An explicit JSON null still gives null there, and the Parcel
 * code keeps that null.
 */
@JsonClass(generateAdapter = true)
data class Leg (
    @Json(name = "startTime")
    val startTime: Instant? = null,
    @Json(name = "endTime")
    val endTime: Instant? = null,
    @Json(name = "departureDelay")
    val departureDelay: Int? = null,
    @Json(name = "arrivalDelay")
    val arrivalDelay: Int? = null,
    @Json(name = "realTime")
    val realTime: Boolean? = null,
    @Json(name = "distance")
    val distance: Double? = null,
    @Json(name = "pathway")
    val pathway: Boolean? = null,
    @Json(name = "mode")
    val mode: String? = null,
    @Json(name = "agencyName")
    val agencyName: String? = null,
    @Json(name = "agencyUrl")
    val agencyUrl: String? = null,
    @Json(name = "agencyTimeZoneOffset")
    val agencyTimeZoneOffset: Int? = null,
    @Json(name = "routeColor")
    val routeColor: String? = null,
    @Json(name = "routeType")
    val routeType: Int? = null,
    @Json(name = "routeId")
    val routeId: String? = null,
    @Json(name = "routeTextColor")
    val routeTextColor: String? = null,
    @Json(name = "interlineWithPreviousLeg")
    val interlineWithPreviousLeg: Boolean? = null,
    @Json(name = "tripShortName")
    val tripShortName: String? = null,
    @Json(name = "tripBlockId")
    val tripBlockId: String? = null,
    @Json(name = "headsign")
    val headsign: String? = null,
    @Json(name = "agencyId")
    val agencyId: String? = null,
    @Json(name = "tripId")
    val tripId: String? = null,
    @Json(name = "serviceDate")
    val serviceDate: String? = null,
    @Json(name = "from")
    val from: Place? = null,
    @Json(name = "to")
    val to: Place? = null,
    @Json(name = "legGeometry")
    val legGeometry: EncodedPolylineBean? = null,
    @Json(name = "legElevation")
    val legElevation: kotlin.collections.List<ElevationPoint>? = null,
    @Json(name = "alertIds")
    val alertIds: kotlin.collections.List<String>? = null,
    @Json(name = "routeShortName")
    val routeShortName: String? = null,
    @Json(name = "routeLongName")
    val routeLongName: String? = null,
    @Json(name = "boardRule")
    val boardRule: String? = null,
    @Json(name = "alightRule")
    val alightRule: String? = null,
    @Json(name = "rentedBike")
    val rentedBike: Boolean? = null,
    @Json(name = "transitBike")
    val transitBike: Boolean? = null,
    @Json(name = "wait")
    val wait: Leg.Wait? = null,
    @Json(name = "routeIds")
    val routeIds: kotlin.collections.List<String>? = null,
    @Json(name = "tripIds")
    val tripIds: kotlin.collections.List<String>? = null,
    @Json(name = "hasAlertInPattern")
    val hasAlertInPattern: Boolean? = null,
    @Json(name = "generalizedCost")
    val generalizedCost: Int? = null,
    @Json(name = "requiresBooking")
    val requiresBooking: Boolean? = null,
    @Json(name = "onBoardAccess")
    val onBoardAccess: Boolean? = false,
    @Json(name = "vertex")
    val vertex: String? = null,
    @Json(name = "duration")
    val duration: Long? = null,
    @Json(name = "timeZone")
    val timeZone: LegTimeZone? = null,
    @Json(name = "transitLeg")
    val transitLeg: Boolean? = null,
    @Json(name = "intermediateStops")
    val intermediateStops: kotlin.collections.List<Place>? = null,
    @Json(name = "steps")
    val steps: kotlin.collections.List<WalkStep>? = null
) : Parcelable {

    /**
     * Values: SHORT,LONG
     */
    enum class Wait(val jsonName: String) {
    @Json(name = "SHORT")
    SHORT("SHORT"),
    @Json(name = "LONG")
    LONG("LONG");
    }

    // Any field added, removed or moved here must change the same way in Creator.createFromParcel.
    // A single extra or missing int shifts every later read and corrupts the rest of the leg. The
    // flag argument is passed unchanged to each nested writeToParcel.
    override fun writeToParcel(output: Parcel, flag: Int) {
        // Instant is Serializable, so it is written whole. A null Instant goes through as a Parcel
        // null marker, and readSerializable returns null for it, so no presence flag is needed.
        output.writeSerializable(startTime)
        output.writeSerializable(endTime)
        // Example: departureDelay = 45 writes 1 then 45, and the reader sees 1 and reads 45. For
        // null only the 0 is written, and the reader skips the second readInt.
        if(departureDelay == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(departureDelay)
        }
        if(arrivalDelay == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(arrivalDelay)
        }
        if(realTime == null) output.writeInt(0)
        else {
            output.writeInt(1)
            // A Boolean value becomes 1 or 0 after the presence flag. The reader maps any non-zero
            // int back to true.
            output.writeInt(if(realTime) 1 else 0)
        }
        if(distance == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeDouble(distance)
        }
        if(pathway == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(if(pathway) 1 else 0)
        }
        // writeString accepts null, and readString returns null for it, so plain strings need no
        // flag.
        output.writeString(mode)
        output.writeString(agencyName)
        output.writeString(agencyUrl)
        if(agencyTimeZoneOffset == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(agencyTimeZoneOffset)
        }
        output.writeString(routeColor)
        if(routeType == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(routeType)
        }
        output.writeString(routeId)
        output.writeString(routeTextColor)
        if(interlineWithPreviousLeg == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(if(interlineWithPreviousLeg) 1 else 0)
        }
        output.writeString(tripShortName)
        output.writeString(tripBlockId)
        output.writeString(headsign)
        output.writeString(agencyId)
        output.writeString(tripId)
        output.writeString(serviceDate)
        // Nested Place objects write their own fields after the flag. On reading, Place.CREATOR
        // must consume exactly what Place.writeToParcel produced, or the fields that follow go out
        // of step.
        if(from == null) output.writeInt(0)
        else {
            output.writeInt(1)
            from.writeToParcel(output, flag)
        }
        if(to == null) output.writeInt(0)
        else {
            output.writeInt(1)
            to.writeToParcel(output, flag)
        }
        if(legGeometry == null) output.writeInt(0)
        else {
            output.writeInt(1)
            legGeometry.writeToParcel(output, flag)
        }
        if(legElevation == null) output.writeInt(0)
        else {
            output.writeInt(1)
            // The list size goes ahead of the items, so the reader can build MutableList(size) and
            // call the item creator once per slot, in order. An empty list writes 1 then 0 and
            // comes back as an empty list, not null.
            output.writeInt(legElevation.size)
            for (item in legElevation) { item.writeToParcel(output, flag) }
        }
        // writeStringList records a null list itself, and createStringArrayList turns that back
        // into null, so these lists need no flag.
        output.writeStringList(alertIds)
        output.writeString(routeShortName)
        output.writeString(routeLongName)
        output.writeString(boardRule)
        output.writeString(alightRule)
        if(rentedBike == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(if(rentedBike) 1 else 0)
        }
        if(transitBike == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(if(transitBike) 1 else 0)
        }
        if(wait == null) output.writeInt(0)
        else {
            output.writeInt(1)
            // The enum travels as its constant name and is restored with Leg.Wait.valueOf. A name
            // unknown to the reading side makes valueOf throw.
            output.writeString(wait.name)
        }
        output.writeStringList(routeIds)
        output.writeStringList(tripIds)
        if(hasAlertInPattern == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(if(hasAlertInPattern) 1 else 0)
        }
        if(generalizedCost == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(generalizedCost)
        }
        if(requiresBooking == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(if(requiresBooking) 1 else 0)
        }
        if(onBoardAccess == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(if(onBoardAccess) 1 else 0)
        }
        output.writeString(vertex)
        if(duration == null) output.writeInt(0)
        else {
            output.writeInt(1)
            // duration is a Long and is written with writeLong. The reader must use readLong at
            // this spot, because readInt would take only part of the value.
            output.writeLong(duration)
        }
        if(timeZone == null) output.writeInt(0)
        else {
            output.writeInt(1)
            // LegTimeZone writes itself after the flag. The reader obtains its creator through
            // kotlinx.parcelize's parcelableCreator, not through a CREATOR field named in this
            // file.
            timeZone.writeToParcel(output, flag)
        }
        if(transitLeg == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(if(transitLeg) 1 else 0)
        }
        if(intermediateStops == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(intermediateStops.size)
            for (item in intermediateStops) { item.writeToParcel(output, flag) }
        }
        if(steps == null) output.writeInt(0)
        else {
            output.writeInt(1)
            output.writeInt(steps.size)
            for (item in steps) { item.writeToParcel(output, flag) }
        }
    }
    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int = 0

    // Rebuilds a Leg by reading the Parcel in exactly the order writeToParcel wrote it. Kotlin
    // evaluates named arguments in the order they are written at the call site, not in constructor
    // order, so the order of the arguments below is the read order. Each "if(input.readInt() == 0)
    // null else ..." first reads the presence flag and reads the value only when the flag is
    // non-zero.
    class Creator : Parcelable.Creator<Leg> {
        /**
         * The result is a new Leg. Lists read through MutableList come back as fresh mutable lists
         * behind the List-typed properties.
         */
        override fun createFromParcel(input: Parcel): Leg {
            return Leg(
                startTime = input.readSerializable() as Instant?,
                endTime = input.readSerializable() as Instant?,
                departureDelay = (if(input.readInt() == 0) null else input.readInt()),
                arrivalDelay = (if(input.readInt() == 0) null else input.readInt()),
                realTime = (if(input.readInt() == 0) null else input.readInt() != 0),
                distance = (if(input.readInt() == 0) null else input.readDouble()),
                pathway = (if(input.readInt() == 0) null else input.readInt() != 0),
                mode = input.readString(),
                agencyName = input.readString(),
                agencyUrl = input.readString(),
                agencyTimeZoneOffset = (if(input.readInt() == 0) null else input.readInt()),
                routeColor = input.readString(),
                routeType = (if(input.readInt() == 0) null else input.readInt()),
                routeId = input.readString(),
                routeTextColor = input.readString(),
                interlineWithPreviousLeg = (if(input.readInt() == 0) null else input.readInt() != 0),
                tripShortName = input.readString(),
                tripBlockId = input.readString(),
                headsign = input.readString(),
                agencyId = input.readString(),
                tripId = input.readString(),
                serviceDate = input.readString(),
                from = (if(input.readInt() == 0) null else Place.CREATOR.createFromParcel(input)),
                to = (if(input.readInt() == 0) null else Place.CREATOR.createFromParcel(input)),
                legGeometry = (if(input.readInt() == 0) null else EncodedPolylineBean.CREATOR.createFromParcel(input)),
                legElevation = (if(input.readInt() == 0) null else MutableList(input.readInt()) { ElevationPoint.CREATOR.createFromParcel(input) }
                ),
                alertIds = input.createStringArrayList(),
                routeShortName = input.readString(),
                routeLongName = input.readString(),
                boardRule = input.readString(),
                alightRule = input.readString(),
                rentedBike = (if(input.readInt() == 0) null else input.readInt() != 0),
                transitBike = (if(input.readInt() == 0) null else input.readInt() != 0),
                wait = (if(input.readInt() == 0) null else Leg.Wait.valueOf(input.readString() as String)),
                routeIds = input.createStringArrayList(),
                tripIds = input.createStringArrayList(),
                hasAlertInPattern = (if(input.readInt() == 0) null else input.readInt() != 0),
                generalizedCost = (if(input.readInt() == 0) null else input.readInt()),
                requiresBooking = (if(input.readInt() == 0) null else input.readInt() != 0),
                onBoardAccess = (if(input.readInt() == 0) null else input.readInt() != 0),
                vertex = input.readString(),
                duration = (if(input.readInt() == 0) null else input.readLong()),
                timeZone = (if(input.readInt() == 0) null else parcelableCreator<LegTimeZone>().createFromParcel(input)),
                transitLeg = (if(input.readInt() == 0) null else input.readInt() != 0),
                intermediateStops = (if(input.readInt() == 0) null else MutableList(input.readInt()) { Place.CREATOR.createFromParcel(input) }
                ),
                steps = (if(input.readInt() == 0) null else MutableList(input.readInt()) { parcelableCreator<WalkStep>().createFromParcel(input) }
                )
            )
        }
        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill with
         * Legs.
         */
        override fun newArray(size: Int): Array<Leg?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Leg> = Creator()
    }
}

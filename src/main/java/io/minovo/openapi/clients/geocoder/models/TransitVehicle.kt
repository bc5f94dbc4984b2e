/*
 * Holds one live transit vehicle report that Moshi reads from JSON, and passes it between Android
 * components as a Parcelable. Every property is nullable with a null default, so a JSON object
 * that lacks any key still yields an instance. writeToParcel flattens the properties in
 * constructor order, and CREATOR.createFromParcel reads them back in that same order, so the two
 * must always change together. The nested location, occupancy, capacity and style objects are
 * written inline between the scalar fields. Four nested enums hold the allowed status, congestion,
 * route type and delay values, and each value uses the same text in JSON and in the parcel.
 */
package io.minovo.openapi.clients.geocoder.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TransitVehicle(
    @Json(name = "vehicleId")
    public val vehicleId: String? = null,
    @Json(name = "stopId")
    public val stopId: String? = null,
    @Json(name = "stopSequence")
    public val stopSequence: Int? = null,
    @Json(name = "routeId")
    public val routeId: String? = null,
    @Json(name = "bearing")
    public val bearing: Float? = null,
    @Json(name = "speed")
    public val speed: Float? = null,
    @Json(name = "location")
    public val location: TransitCoordinatePoint? = null,
    @Json(name = "serviceDate")
    public val serviceDate: String? = null,
    @Json(name = "licensePlate")
    public val licensePlate: String? = null,
    @Json(name = "label")
    public val label: String? = null,
    @Json(name = "model")
    public val model: String? = null,
    @Json(name = "deviated")
    public val deviated: Boolean? = null,
    @Json(name = "stale")
    public val stale: Boolean? = null,
    @Json(name = "lastUpdateTime")
    public val lastUpdateTime: Long? = null,
    @Json(name = "status")
    public val status: Status? = null,
    @Json(name = "congestionLevel")
    public val congestionLevel: CongestionLevel? = null,
    @Json(name = "vehicleRouteType")
    public val vehicleRouteType: VehicleRouteType? = null,
    @Json(name = "stopDistancePercent")
    public val stopDistancePercent: Int? = null,
    @Json(name = "wheelchairAccessible")
    public val wheelchairAccessible: Boolean? = null,
    @Json(name = "occupancy")
    public val occupancy: TransitVehicleOccupancy? = null,
    @Json(name = "capacity")
    public val capacity: TransitVehicleOccupancy? = null,
    @Json(name = "extLabel")
    public val extLabel: String? = null,
    @Json(name = "busPhoneNumber")
    public val busPhoneNumber: String? = null,
    @Json(name = "driverName")
    public val driverName: String? = null,
    @Json(name = "blockId")
    public val blockId: String? = null,
    @Json(name = "extBlockId")
    public val extBlockId: String? = null,
    @Json(name = "delay")
    public val delay: String? = null,
    @Json(name = "delayStatus")
    public val delayStatus: DelayStatus? = null,
    @Json(name = "tripId")
    public val tripId: String? = null,
    @Json(name = "vertex")
    public val vertex: String? = null,
    @Json(name = "style")
    public val style: TransitVehicleStyle? = null,
    @Json(name = "minDistance")
    public val minDistance: Double? = null,
    @Json(name = "expectedDistance")
    public val expectedDistance: Double? = null,
) : Parcelable {
    // Returns 0 because nothing written into the parcel is a file descriptor or other special
    // object.
    override fun describeContents(): Int = 0

    // Writes the fields in declaration order. Strings go straight through writeString, which also
    // encodes null. Every other nullable field is preceded by an int marker: 0 means null with
    // nothing after it, and 1 is followed by the value. For example, a stopSequence of 7 writes 1
    // then 7, while a null stopSequence writes only 0. Adding, removing or reordering any write
    // shifts every later read in createFromParcel.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vehicleId)
        out.writeString(stopId)
        if(stopSequence == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(stopSequence)
        }
        out.writeString(routeId)
        if(bearing == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(bearing)
        }
        if(speed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(speed)
        }
        if(location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested point writes its own fields inline here. Whatever it writes must be
            // exactly what TransitCoordinatePoint.CREATOR consumes, or every read after it goes
            // out of step.
            location.writeToParcel(out, flags)
        }
        out.writeString(serviceDate)
        out.writeString(licensePlate)
        out.writeString(label)
        out.writeString(model)
        if(deviated == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Booleans are stored as an int, 1 for true and 0 for false. The reader treats any
            // nonzero int as true.
            out.writeInt(if (deviated) 1 else 0)
        }
        if(stale == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (stale) 1 else 0)
        }
        if(lastUpdateTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // lastUpdateTime takes a long slot, so the reader must use readLong at this position
            // to stay aligned.
            out.writeLong(lastUpdateTime)
        }
        if(status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Enums are written by constant name, not by apiName, and read back with valueOf.
            // Renaming a constant changes what is written, and a name that valueOf does not know
            // makes it throw.
            out.writeString(status.name)
        }
        if(congestionLevel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(congestionLevel.name)
        }
        if(vehicleRouteType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(vehicleRouteType.name)
        }
        if(stopDistancePercent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(stopDistancePercent)
        }
        if(wheelchairAccessible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (wheelchairAccessible) 1 else 0)
        }
        if(occupancy == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // occupancy and capacity share the TransitVehicleOccupancy type and are read back by
            // the same creator. Their order here therefore decides which value ends up in which
            // property.
            occupancy.writeToParcel(out, flags)
        }
        if(capacity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            capacity.writeToParcel(out, flags)
        }
        out.writeString(extLabel)
        out.writeString(busPhoneNumber)
        out.writeString(driverName)
        out.writeString(blockId)
        out.writeString(extBlockId)
        // delay is text, so it is written as a plain string with no marker, unlike the delayStatus
        // enum that follows it.
        out.writeString(delay)
        if(delayStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(delayStatus.name)
        }
        out.writeString(tripId)
        out.writeString(vertex)
        if(style == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // style is read back through parcelableCreator rather than a CREATOR field, but that
            // reader still expects the layout this call writes.
            style.writeToParcel(out, flags)
        }
        if(minDistance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The two distances take double slots behind their markers and are the last values in
            // the parcel.
            out.writeDouble(minDistance)
        }
        if(expectedDistance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(expectedDistance)
        }
    }

    // Where the vehicle is relative to a stop. Each constant's apiName and JSON name equal the
    // constant's own name.
    public enum class Status(public val `apiName`: String) {
        @Json(name = "INCOMING_AT")
        INCOMING_AT("INCOMING_AT"),
        @Json(name = "STOPPED_AT")
        STOPPED_AT("STOPPED_AT"),
        @Json(name = "IN_TRANSIT_TO")
        IN_TRANSIT_TO("IN_TRANSIT_TO");
    }

    // Only two congestion values are accepted. Any other JSON text for this field fails to map to
    // a constant.
    public enum class CongestionLevel(public val `apiName`: String) {
        @Json(name = "UNKNOWN")
        UNKNOWN("UNKNOWN"),
        @Json(name = "CONGESTION")
        CONGESTION("CONGESTION");
    }

    // The travel mode of the vehicle's route. As with the other enums, the parcel stores the
    // constant name, which matches the JSON text here.
    public enum class VehicleRouteType(public val `apiName`: String) {
        @Json(name = "WALK")
        WALK("WALK"),
        @Json(name = "BICYCLE")
        BICYCLE("BICYCLE"),
        @Json(name = "CAR")
        CAR("CAR"),
        @Json(name = "TRAM")
        TRAM("TRAM"),
        @Json(name = "SUBWAY")
        SUBWAY("SUBWAY"),
        @Json(name = "SUBURBAN_RAILWAY")
        SUBURBAN_RAILWAY("SUBURBAN_RAILWAY"),
        @Json(name = "RAIL")
        RAIL("RAIL"),
        @Json(name = "COACH")
        COACH("COACH"),
        @Json(name = "BUS")
        BUS("BUS"),
        @Json(name = "TROLLEYBUS")
        TROLLEYBUS("TROLLEYBUS"),
        @Json(name = "FERRY")
        FERRY("FERRY"),
        @Json(name = "CABLE_CAR")
        CABLE_CAR("CABLE_CAR"),
        @Json(name = "GONDOLA")
        GONDOLA("GONDOLA"),
        @Json(name = "FUNICULAR")
        FUNICULAR("FUNICULAR"),
        @Json(name = "TRANSIT")
        TRANSIT("TRANSIT"),
        @Json(name = "TRAINISH")
        TRAINISH("TRAINISH"),
        @Json(name = "BUSISH")
        BUSISH("BUSISH"),
        @Json(name = "LEG_SWITCH")
        LEG_SWITCH("LEG_SWITCH"),
        @Json(name = "CUSTOM_MOTOR_VEHICLE")
        CUSTOM_MOTOR_VEHICLE("CUSTOM_MOTOR_VEHICLE");
    }

    // How the vehicle runs against its schedule. The delay string field carries any amount
    // separately.
    public enum class DelayStatus(public val `apiName`: String) {
        @Json(name = "WAITING")
        WAITING("WAITING"),
        @Json(name = "EARLY")
        EARLY("EARLY"),
        @Json(name = "ON_TIME")
        ON_TIME("ON_TIME"),
        @Json(name = "LATE")
        LATE("LATE");
    }

    // Android finds this companion by the name CREATOR when it rebuilds instances from a parcel.
    public companion object CREATOR : Parcelable.Creator<TransitVehicle> {
        /**
         * Reads the arguments in the exact order writeToParcel wrote them. Each marker read
         * decides whether the next slot is read at all. For bearing, reading 0 gives null and
         * consumes nothing more, while reading 1 is followed by readFloat. Enum slots use
         * readString()!! because the writer always puts a name after a 1 marker.
         */
        override fun createFromParcel(parcel: Parcel): TransitVehicle = TransitVehicle(
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if(parcel.readInt() == 0) null else parcel.readFloat(),
            if(parcel.readInt() == 0) null else parcel.readFloat(),
            if(parcel.readInt() == 0) null else TransitCoordinatePoint.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() == 0) null else parcel.readInt() != 0,
            if(parcel.readInt() == 0) null else parcel.readInt() != 0,
            if(parcel.readInt() == 0) null else parcel.readLong(),
            if(parcel.readInt() == 0) null else Status.valueOf(parcel.readString()!!),
            if(parcel.readInt() == 0) null else CongestionLevel.valueOf(parcel.readString()!!),
            if(parcel.readInt() == 0) null else VehicleRouteType.valueOf(parcel.readString()!!),
            if(parcel.readInt() == 0) null else parcel.readInt(),
            if(parcel.readInt() == 0) null else parcel.readInt() != 0,
            if(parcel.readInt() == 0) null else TransitVehicleOccupancy.CREATOR.createFromParcel(parcel),
            if(parcel.readInt() == 0) null else TransitVehicleOccupancy.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() == 0) null else DelayStatus.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() == 0) null else parcelableCreator<TransitVehicleStyle>().createFromParcel(parcel),
            if(parcel.readInt() == 0) null else parcel.readDouble(),
            if(parcel.readInt() == 0) null else parcel.readDouble()
        )

        /**
         * Returns an array of nulls of the requested length for the framework to fill.
         */
        override fun newArray(size: Int): Array<TransitVehicle?> = arrayOfNulls(size)
    }
}

/*
 * Holds one transit vehicle's live state: where it is, which route, trip and stop it serves, its
 * delay and occupancy. Moshi fills it from JSON, and Android can pass it between components as a
 * Parcelable. writeToParcel writes the properties in constructor order. CREATOR's createFromParcel
 * reads them back in that same order. The constructor, the writer and the reader must change
 * together, because a Parcel holds no field names and a single misplaced read shifts every value
 * after it.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitVehicle(

    @Json(name = "vehicleId")
    val vehicleId: String? = null,

    @Json(name = "stopId")
    val stopId: String? = null,

    @Json(name = "stopSequence")
    val stopSequence: Int? = null,

    @Json(name = "routeId")
    val routeId: String? = null,

    @Json(name = "bearing")
    val bearing: Float? = null,

    @Json(name = "speed")
    val speed: Float? = null,

    @Json(name = "location")
    val location: TransitCoordinatePoint? = null,

    @Json(name = "serviceDate")
    val serviceDate: String? = null,

    @Json(name = "licensePlate")
    val licensePlate: String? = null,

    @Json(name = "label")
    val label: String? = null,

    @Json(name = "model")
    val model: String? = null,

    @Json(name = "deviated")
    val deviated: Boolean? = null,

    @Json(name = "stale")
    val stale: Boolean? = null,

    @Json(name = "lastUpdateTime")
    val lastUpdateTime: Long? = null,

    @Json(name = "status")
    val status: Status? = null,

    @Json(name = "congestionLevel")
    val congestionLevel: CongestionLevel? = null,

    @Json(name = "vehicleRouteType")
    val vehicleRouteType: VehicleRouteType? = null,

    @Json(name = "stopDistancePercent")
    val stopDistancePercent: Int? = null,

    @Json(name = "wheelchairAccessible")
    val wheelchairAccessible: Boolean? = null,

    @Json(name = "occupancy")
    val occupancy: TransitVehicleOccupancy? = null,

    @Json(name = "capacity")
    val capacity: TransitVehicleOccupancy? = null,

    @Json(name = "extLabel")
    val extLabel: String? = null,

    @Json(name = "busPhoneNumber")
    val busPhoneNumber: String? = null,

    @Json(name = "driverName")
    val driverName: String? = null,

    @Json(name = "blockId")
    val blockId: String? = null,

    @Json(name = "extBlockId")
    val extBlockId: String? = null,

    @Json(name = "delay")
    val delay: String? = null,

    @Json(name = "delayStatus")
    val delayStatus: DelayStatus? = null,

    @Json(name = "tripId")
    val tripId: String? = null,

    @Json(name = "vertex")
    val vertex: String? = null,

    @Json(name = "style")
    val style: TransitVehicleStyle? = null,

    @Json(name = "minDistance")
    val minDistance: Double? = null,

    @Json(name = "expectedDistance")
    val expectedDistance: Double? = null,
) : Parcelable {

    // The @Json name controls how Moshi maps the JSON string to a constant. The Parcel code stores
    // the constant's name instead, and each name here matches its @Json string and its value.
    enum class Status(val value: String) {
        @Json(name = "INCOMING_AT")
        INCOMING_AT("INCOMING_AT"),
        @Json(name = "STOPPED_AT")
        STOPPED_AT("STOPPED_AT"),
        @Json(name = "IN_TRANSIT_TO")
        IN_TRANSIT_TO("IN_TRANSIT_TO");
    }

    // Renaming a constant breaks reading any Parcel written with the old name, because the reader
    // looks constants up by name.
    enum class CongestionLevel(val value: String) {
        @Json(name = "UNKNOWN")
        UNKNOWN("UNKNOWN"),
        @Json(name = "CONGESTION")
        CONGESTION("CONGESTION");
    }

    // Both the JSON mapping and the Parcel lookup depend on these constant names, so renaming or
    // removing one changes both formats.
    enum class VehicleRouteType(val value: String) {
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

    // Parcel writes and reads this property with the same name-based scheme as the other enums.
    enum class DelayStatus(val value: String) {
        @Json(name = "WAITING")
        WAITING("WAITING"),
        @Json(name = "EARLY")
        EARLY("EARLY"),
        @Json(name = "ON_TIME")
        ON_TIME("ON_TIME"),
        @Json(name = "LATE")
        LATE("LATE");
    }

    // Returns 0 because none of the written values carry file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Nested objects are written in place through their own writeToParcel, not with
    // writeParcelable, so no class name goes into the Parcel. The reader must call the matching
    // creator at exactly the same point.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Strings need no presence flag, because writeString accepts null and readString returns
        // it.
        out.writeString(vehicleId)
        out.writeString(stopId)
        // A nullable primitive is written as an int flag, 0 for null or 1 for present, followed by
        // the value only when present. For example, null writes just 0, and 7 writes 1 then 7.
        if (stopSequence == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(stopSequence)
        }
        out.writeString(routeId)
        if (bearing == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(bearing)
        }
        if (speed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(speed)
        }
        // The flag lets the reader skip the nested creator entirely when location is null.
        if (location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            location.writeToParcel(out, flags)
        }
        out.writeString(serviceDate)
        out.writeString(licensePlate)
        out.writeString(label)
        out.writeString(model)
        if (deviated == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Parcel gets a Boolean as an int, 1 or 0, after the flag. For example, false writes 1
            // then 0, and the reader turns that back into false with 0 != readInt().
            out.writeInt(if (deviated) 1 else 0)
        }
        if (stale == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (stale) 1 else 0)
        }
        if (lastUpdateTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Written with writeLong, so the reader has to use readLong here, not readInt.
            out.writeLong(lastUpdateTime)
        }
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum goes in as its name. On reading, valueOf with readString()!! throws if the
            // name is not a constant of Status.
            out.writeString(status.name)
        }
        if (congestionLevel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(congestionLevel.name)
        }
        if (vehicleRouteType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(vehicleRouteType.name)
        }
        if (stopDistancePercent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(stopDistancePercent)
        }
        if (wheelchairAccessible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (wheelchairAccessible) 1 else 0)
        }
        // occupancy and capacity share the TransitVehicleOccupancy type. Only their order tells
        // them apart, so swapping these two blocks would silently swap the values.
        if (occupancy == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            occupancy.writeToParcel(out, flags)
        }
        if (capacity == null) {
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
        out.writeString(delay)
        // Follows the same flag-then-name scheme as status, between the strings delay and tripId.
        if (delayStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(delayStatus.name)
        }
        out.writeString(tripId)
        out.writeString(vertex)
        if (style == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            style.writeToParcel(out, flags)
        }
        // Both distances are written as doubles behind a flag, so the reader must call readDouble
        // for each one.
        if (minDistance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(minDistance)
        }
        if (expectedDistance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(expectedDistance)
        }
    }

    // Android finds CREATOR by its name to rebuild instances from a Parcel.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitVehicle> = object : Parcelable.Creator<TransitVehicle> {
            override fun createFromParcel(parcel: Parcel): TransitVehicle {
                return parcel.run {
                    // Kotlin evaluates these arguments left to right, so the reads happen in the
                    // exact order writeToParcel wrote them. Each if (0 == readInt()) null else ...
                    // reads the flag first, then reads the value only when the flag is nonzero.
                    // Strings are read with no flag. Nested objects use parcelableCreator for
                    // their type, matching the inline writeToParcel calls.
                    TransitVehicle(readString(), readString(), if (0 == readInt()) null else readInt(), readString(), if (0 == readInt()) null else readFloat(), if (0 == readInt()) null else readFloat(), if (0 == readInt()) null else parcelableCreator<TransitCoordinatePoint>().createFromParcel(parcel), readString(), readString(), readString(), readString(), if (0 == readInt()) null else 0 != readInt(), if (0 == readInt()) null else 0 != readInt(), if (0 == readInt()) null else readLong(), if (0 == readInt()) null else TransitVehicle.Status.valueOf(readString()!!), if (0 == readInt()) null else TransitVehicle.CongestionLevel.valueOf(readString()!!), if (0 == readInt()) null else TransitVehicle.VehicleRouteType.valueOf(readString()!!), if (0 == readInt()) null else readInt(), if (0 == readInt()) null else 0 != readInt(), if (0 == readInt()) null else parcelableCreator<TransitVehicleOccupancy>().createFromParcel(parcel), if (0 == readInt()) null else parcelableCreator<TransitVehicleOccupancy>().createFromParcel(parcel), readString(), readString(), readString(), readString(), readString(), readString(), if (0 == readInt()) null else TransitVehicle.DelayStatus.valueOf(readString()!!), readString(), readString(), if (0 == readInt()) null else parcelableCreator<TransitVehicleStyle>().createFromParcel(parcel), if (0 == readInt()) null else readDouble(), if (0 == readInt()) null else readDouble())
                }
            }

            // Returns an array filled with nulls, as the framework expects, so that it can fill in
            // the elements itself.
            override fun newArray(size: Int): Array<TransitVehicle?> {
                return arrayOfNulls(size)
            }
        }
    }
}

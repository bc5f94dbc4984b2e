/*
 * Holds five optional counts that the transit vehicle model uses for both occupancy and capacity.
 * A generated Moshi adapter maps it to JSON, and the Parcelable methods copy it into Android
 * Parcels by hand. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order with the same null-flag layout, since a Parcel carries no field names.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Occupancy or capacity
 *
 * @param adults Adults number
 * @param children Children number
 * @param strollers Strollers number
 * @param wheelchairs Wheel-chairs number
 * @param other Different number
 */
@JsonClass(generateAdapter = true)
public data class TransitVehicleOccupancy(
    @Json(name = "adults")
    val adults: kotlin.Int? = null,
    @Json(name = "children")
    val children: kotlin.Int? = null,
    @Json(name = "strollers")
    val strollers: kotlin.Int? = null,
    @Json(name = "wheelchairs")
    val wheelchairs: kotlin.Int? = null,
    @Json(name = "other")
    val other: kotlin.Int? = null,
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field becomes a flag int, 0 for null or 1 followed by the value; for example, adults =
     * 3 with the rest null writes 1, 3, 0, 0, 0, 0.
     */
    public override fun writeToParcel(out: Parcel, flags: Int) {
                  if (adults == null) {
                        out.writeInt(0)
                    } else {
                        out.writeInt(1)
            out.writeInt(adults)
                    }
                  if (children == null) {
                        out.writeInt(0)
                    } else {
                        out.writeInt(1)
            out.writeInt(children)
                    }
                  if (strollers == null) {
                        out.writeInt(0)
                    } else {
                        out.writeInt(1)
            out.writeInt(strollers)
                    }
                  if (wheelchairs == null) {
                        out.writeInt(0)
                    } else {
                        out.writeInt(1)
            out.writeInt(wheelchairs)
                    }
                  if (other == null) {
                        out.writeInt(0)
                    } else {
                        out.writeInt(1)
            out.writeInt(other)
                    }
    }

    public class Creator : Parcelable.Creator<TransitVehicleOccupancy> {
        public override fun createFromParcel(parcel: Parcel): TransitVehicleOccupancy {
            // Reads flags and values back in write order; a flag of 0 yields null without
            // consuming a value, and any other flag reads the next int as the count.
            val tmpadults = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val tmpchildren = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val tmpstrollers = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val tmpwheelchairs = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val tmpother = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            return TransitVehicleOccupancy(tmpadults,tmpchildren,tmpstrollers,tmpwheelchairs,tmpother)
        }

        /**
         * Required by Parcelable.Creator; returns an array of the given size holding only nulls.
         */
        public override fun newArray(size: Int): Array<TransitVehicleOccupancy?> {
            return arrayOfNulls(size)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<TransitVehicleOccupancy> = Creator()
    }
}

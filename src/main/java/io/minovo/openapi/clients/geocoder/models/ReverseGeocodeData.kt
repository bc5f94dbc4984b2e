/*
 * Holds one reverse-geocoded place as nullable fields that Moshi maps from JSON keys of the same
 * names, and that Android can pass between components as a Parcel. writeToParcel writes the fields
 * in declaration order: strings directly, and each Double as a presence int (0 absent, 1 present)
 * followed by the value when present. Creator reads them back in that exact order, so adding or
 * reordering a field means changing both together. The CREATOR field in the companion is the
 * static entry Android uses to rebuild instances.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, and the generated adapter relies on those defaults when keys
 * are missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class ReverseGeocodeData(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "country")
    val country: String? = null,
    @Json(name = "city")
    val city: String? = null,
    @Json(name = "postcode")
    val postcode: String? = null,
    @Json(name = "district")
    val district: String? = null,
    @Json(name = "street")
    val street: String? = null,
    @Json(name = "housenumber")
    val housenumber: String? = null,
    @Json(name = "category")
    val category: String? = null,
    @Json(name = "importance")
    val importance: Double? = null,
    @Json(name = "lat")
    val lat: Double? = null,
    @Json(name = "lon")
    val lon: Double? = null,
    @Json(name = "source")
    val source: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "mainTitle")
    val mainTitle: String? = null,
    @Json(name = "subTitle")
    val subTitle: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(country)
        out.writeString(city)
        out.writeString(postcode)
        out.writeString(district)
        out.writeString(street)
        out.writeString(housenumber)
        out.writeString(category)
        // writeDouble cannot carry null, so a leading int records presence; importance = 0.5
        // writes 1 then 0.5, while null writes only 0.
        if (importance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(importance)
        }
        if (lat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lat)
        }
        if (lon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(lon)
        }
        out.writeString(source)
        out.writeString(type)
        out.writeString(mainTitle)
        out.writeString(subTitle)
    }

    class Creator : Parcelable.Creator<ReverseGeocodeData> {
        override fun createFromParcel(parcel: Parcel): ReverseGeocodeData {
            // Arguments are evaluated left to right, so nine readString calls, three flag-guarded
            // readDouble calls and four trailing readString calls consume the parcel in the order
            // writeToParcel wrote it.
            return ReverseGeocodeData(parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ReverseGeocodeData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReverseGeocodeData> = Creator()
    }
}

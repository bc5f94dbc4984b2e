/*
 * Holds one place result from the geocoder, with optional text, coordinate, scoring and route
 * fields. Moshi reads and writes it under the annotated JSON names, and Android passes it between
 * components as a Parcelable. A parcel stores values by position only, so writeToParcel and
 * createFromParcel must handle the fields in exactly the same order and format.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceData(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "vertex")
    val vertex: String? = null,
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
    @Json(name = "routeIds")
    val routeIds: List<String>? = null,
    @Json(name = "locationSubType")
    val locationSubType: String? = null,
    @Json(name = "source")
    val source: String? = null,
    @Json(name = "score")
    val score: Int? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "mainTitle")
    val mainTitle: String? = null,
    @Json(name = "subTitle")
    val subTitle: String? = null,
) : Parcelable {
    /**
     * This returns zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(id)
        writeString(vertex)
        writeString(name)
        writeString(country)
        writeString(city)
        writeString(postcode)
        writeString(district)
        writeString(street)
        writeString(housenumber)
        writeString(category)
        // Nullable numbers need a presence flag because writeDouble cannot carry null. For
        // example, importance = 0.8 writes 1 then 0.8, while null writes only 0, and the reader
        // checks that flag before reading a value. The same applies to lat, lon and score.
        if (importance == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(importance)
        }
        if (lat == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(lat)
        }
        if (lon == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(lon)
        }
        // writeStringList keeps null distinct from an empty list, and createStringArrayList
        // returns null for it, so routeIds keeps its nullness across the round trip.
        writeStringList(routeIds)
        writeString(locationSubType)
        writeString(source)
        if (score == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(score)
        }
        writeString(type)
        writeString(mainTitle)
        writeString(subTitle)
    }

    /**
     * Android rebuilds instances through a static field named CREATOR, which this companion's name
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<PlaceData> {
        /**
         * Arguments are positional and follow the constructor's parameter order, id through
         * subTitle. Adding, removing or reordering a property needs matching edits here and in
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): PlaceData = PlaceData(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )

        /**
         * This backs parcelled arrays of PlaceData, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<PlaceData?> = arrayOfNulls(size)
    }
}

/*
 * Holds the metadata of a trip search: the search window used and the next and previous date-time
 * values, each optional and null by default. Its hand-written Parcelable code stores every field
 * as an int presence flag followed by the value. CREATOR reads them back in that same order.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class ApiTripSearchMetadata (

    @Json(name="searchWindowUsed")
    val searchWindowUsed: kotlin.Int? = null,

    @Json(name="nextDateTime")
    val nextDateTime: kotlin.Long? = null,

    @Json(name="prevDateTime")
    val prevDateTime: kotlin.Long? = null
) : Parcelable {
  override fun describeContents() = 0
  override fun writeToParcel(out: Parcel, flags: Int) {
    if (searchWindowUsed == null) {
        out.writeInt(0) } else {
        out.writeInt(1)
        out.writeInt(searchWindowUsed)
    }
    if (nextDateTime == null) {
        out.writeInt(0) } else {
        out.writeInt(1)
        // Both date-time fields are Long and go through writeLong. createFromParcel must read them
        // as Long in this same order, or every later read shifts.
        out.writeLong(nextDateTime)
    }
    if (prevDateTime == null) {
        out.writeInt(0) } else {
        out.writeInt(1)
        out.writeLong(prevDateTime)
    }
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ApiTripSearchMetadata> = object : Parcelable.Creator<ApiTripSearchMetadata> {
       override fun createFromParcel(parcel: Parcel): ApiTripSearchMetadata =
            ApiTripSearchMetadata(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )

       override fun newArray(size: Int): Array<ApiTripSearchMetadata?> = arrayOfNulls(size)
    }
  }
}

/*
 * Holds an alert search response from the query server, with every field optional and null by
 * default. Its generated Moshi adapter builds it from JSON. It also implements Parcelable by hand,
 * so writeToParcel and CREATOR.createFromParcel must walk the fields in the same order. Any field
 * that is added, removed or reordered has to change in both places together.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class AlertSearchMethodResponse (

    @Json(name="currentTime")
    val currentTime: kotlin.Long? = null,

    @Json(name="version")
    val version: kotlin.Int? = null,

    @Json(name="status")
    val status: io.minovo.openapi.clients.queryserver.models.Status? = null,

    @Json(name="code")
    val code: kotlin.Int? = null,

    @Json(name="text")
    val text: kotlin.String? = null,

    @Json(name="data")
    val `data`: io.minovo.openapi.clients.queryserver.models.TransitEntryWithReferencesTransitSearch? = null
) : Parcelable {
  override fun describeContents() = 0
  override fun writeToParcel(out: Parcel, flags: Int) {
    // Each nullable non-String field is preceded by an int flag, 0 for null and 1 for present.
    // createFromParcel reads that flag back first and reads the value only when it is not 0.
    if (currentTime == null) {
        out.writeInt(0) } else {
        out.writeInt(1)
        out.writeLong(currentTime)
    }
    if (version == null) {
        out.writeInt(0) } else {
        out.writeInt(1)
        out.writeInt(version)
    }
    if (status == null) {
        out.writeInt(0) } else {
        out.writeInt(1)
        // The enum is stored by its constant name and rebuilt with Status.valueOf, so the stored
        // name must match an existing constant when read.
        out.writeString(status.name)
    }
    if (code == null) {
        out.writeInt(0) } else {
        out.writeInt(1)
        out.writeInt(code)
    }
    // Strings carry no flag, because writeString accepts null and readString returns it.
    out.writeString(text)
    if (`data` == null) {
        out.writeInt(0) } else {
        out.writeInt(1)
        // The nested object writes itself inline at this position, and the reading side hands the
        // same parcel to its CREATOR at the matching point.
        `data`.writeToParcel(out, flags)
    }
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<AlertSearchMethodResponse> = object : Parcelable.Creator<AlertSearchMethodResponse> {
       override fun createFromParcel(parcel: Parcel): AlertSearchMethodResponse =
            AlertSearchMethodResponse(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else Status.valueOf(parcel.readString()),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else TransitEntryWithReferencesTransitSearch.CREATOR.createFromParcel(parcel)
            )

       override fun newArray(size: Int): Array<AlertSearchMethodResponse?> = arrayOfNulls(size)
    }
  }
}

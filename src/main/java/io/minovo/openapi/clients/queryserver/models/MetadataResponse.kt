package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Simple response wrapper for a TransitMetadata
 *
 * @param version The REST API version that generated the response.
 * @param status The status code of the entire response, such as \"OK\" or \"error\".
 * @param code The HTTP status code of the entire response.
 * @param text Currently used for documenting error conditions.
 */
@JsonClass(generateAdapter = true)
public data class MetadataResponse(
  @Json(name = "currentTime")
  public val currentTime: kotlin.Long? = null,
  /* The REST API version that generated the response. */
  @Json(name = "version")
  public val version: kotlin.Int? = null,
  /* The status code of the entire response, such as \"OK\" or \"error\". */
  @Json(name = "status")
  public val status: Status? = null,
  /* The HTTP status code of the entire response. */
  @Json(name = "code")
  public val code: kotlin.Int? = null,
  /* Currently used for documenting error conditions. */
  @Json(name = "text")
  public val text: kotlin.String? = null,
  @Json(name = "data")
  public val `data`: io.minovo.openapi.clients.queryserver.models.TransitEntryWithReferencesTransitMetadata? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is preceded by a flag, 0 for null and 1 for present. createFromParcel
     * must read the same fields in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (currentTime == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(currentTime)
        }
        if (version == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(version)
        }
        if (status == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The enum is stored by name, so the reading side's Status must still have a constant
            // of this name or valueOf throws.
            parcel.writeString(status.name)
        }
        if (code == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        // writeString records null itself, so text needs no flag.
        parcel.writeString(text)
        if (data == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<MetadataResponse> {
        /**
         * Named arguments are evaluated in the order written, which keeps these reads in step with
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = MetadataResponse(
            currentTime = if (parcel.readInt() == 0) null else parcel.readLong(),
            version = if (parcel.readInt() == 0) null else parcel.readInt(),
            status = if (parcel.readInt() == 0) null else Status.valueOf(parcel.readString()!!),
            code = if (parcel.readInt() == 0) null else parcel.readInt(),
            text = parcel.readString(),
            data = when (parcel.readInt()) {
                // Any nonzero flag counts as present.
                0    -> null
                else -> io.minovo.openapi.clients.queryserver.models.TransitEntryWithReferencesTransitMetadata.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<MetadataResponse>(size)
    }

    public companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetadataResponse> = Creator()
    }
}

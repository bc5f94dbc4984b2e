/*
 * Holds one ticketing product record with eight optional fields. It is read and written as JSON
 * through its Moshi adapter and passed between Android components as a Parcel. The parcel stores
 * only values and no field names, so CREATOR must read the fields back in exactly the order
 * writeToParcel writes them.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class TicketingProduct(

    @Json(name = "id") val id: String? = null,

    @Json(name = "groupId") val groupId: String? = null,

    @Json(name = "groupName") val groupName: String? = null,

    @Json(name = "name") val name: String? = null,

    @Json(name = "url") val url: String? = null,

    @Json(name = "price") val price: String? = null,

    @Json(name = "visible") val visible: Boolean? = null,

    @Json(name = "lastModified") val lastModified: Instant? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the six strings first, then visible, then lastModified; reordering these calls
     * without the same change in createFromParcel shifts every later value into the wrong field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(groupId)
        out.writeString(groupName)
        out.writeString(name)
        out.writeString(url)
        out.writeString(price)
        // Nullable boolean: a presence flag, followed by the value only when present
        if (visible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (visible) 1 else 0)
        }
        // Instant is Serializable, so it travels as a serialized object and may be null.
        out.writeSerializable(lastModified)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketingProduct> = object : Parcelable.Creator<TicketingProduct> {
            override fun createFromParcel(parcel: Parcel): TicketingProduct {
                // The visible argument reads a presence flag, then reads a value only when the
                // flag is nonzero. For example, visible = false is written as 1, 0 and read back
                // as false, while null is written as a single 0 and read back as null.
                return TicketingProduct(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else if(parcel.readInt() == 0) false else true,
                    parcel.readSerializable() as Instant?
                )
            }

            override fun newArray(size: Int): Array<TicketingProduct?> {
                return arrayOfNulls(size)
            }
        }
    }
}

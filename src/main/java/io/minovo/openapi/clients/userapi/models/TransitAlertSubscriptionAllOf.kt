/*
 * Holds only the subscription id. A Moshi-generated adapter reads it from JSON, and as a
 * Parcelable it writes and reads that single string.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
@JsonClass(generateAdapter = true)
data class TransitAlertSubscriptionAllOf(

    @Json(name = "id")
    val id: String

) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) { 
            writeString(id)
        }
    }

    class Creator : Parcelable.Creator<TransitAlertSubscriptionAllOf> {
        /**
         * A null string read here fails the cast to String, because id is not nullable.
         */
        override fun createFromParcel(parcel: Parcel): TransitAlertSubscriptionAllOf = with(parcel) {
            TransitAlertSubscriptionAllOf(
                id = readString() as String
            )
        }
        override fun newArray(size: Int) = arrayOfNulls<TransitAlertSubscriptionAllOf?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransitAlertSubscriptionAllOf> = Creator()
    }

}

/*
 * Pairs a device id with a token, a platform and an optional language. Moshi serializes it through
 * a generated adapter, and it is also Parcelable. The parcel holds four strings in a fixed order,
 * with the platform stored as its enum name.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SendTokenRequest(
    @Json(name = "deviceId")
    public val deviceId: String,
    @Json(name = "token")
    public val token: String,
    @Json(name = "platform")
    public val platform: PlatformType,
    @Json(name = "language")
    public val language: String? = null
) : Parcelable {
    public override fun describeContents(): Int = 0

    public override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(deviceId)
        out.writeString(token)
        // The enum is stored by name, so CREATOR rebuilds it with valueOf, which throws
        // IllegalArgumentException if the name matches no constant.
        out.writeString(platform.name)
        out.writeString(language)
    }

    public companion object {
        @JvmField
        public final val CREATOR: Parcelable.Creator<SendTokenRequest> =
            object : Parcelable.Creator<SendTokenRequest> {
                public override fun createFromParcel(parcel: Parcel): SendTokenRequest = SendTokenRequest(
                    deviceId = parcel.readString()!!,
                    token = parcel.readString()!!,
                    platform = parcel.readString()!!.let { PlatformType.valueOf(it) },
                    language = parcel.readString()
                )

                public override fun newArray(size: Int): Array<SendTokenRequest?> = arrayOfNulls(size)
            }
    }
}

/*
 * Holds three optional strings, name, color and secondaryColor, each null unless given; Moshi
 * converts it through a generated adapter and Android can parcel it.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class TransitVehicleStyleIcon(
    @Json(name = "name") val name: String? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "secondaryColor") val secondaryColor: String? = null
) : Parcelable {}

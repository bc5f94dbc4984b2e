/*
 * Groups an optional TransitVehicleStyleIcon with color and textColor strings, all null unless
 * given; Moshi converts it through a generated adapter and Android can parcel it.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class TransitVehicleStyle(
    @Json(name = "icon") val icon: TransitVehicleStyleIcon? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "textColor") val textColor: String? = null
) : Parcelable {}

/*
 * Holds a vehicle's style: an optional icon and two color strings, all null by default. Moshi maps
 * it to JSON through its generated adapter, and it can be parcelled on Android.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@kotlinx.parcelize.Parcelize
@JsonClass(generateAdapter = true)
data class TransitVehicleStyle(
    @Json(name = "icon")
    val icon: TransitVehicleStyleIcon? = null,
    @Json(name = "color")
    val color: String? = null,
    @Json(name = "textColor")
    val textColor: String? = null
) : Parcelable

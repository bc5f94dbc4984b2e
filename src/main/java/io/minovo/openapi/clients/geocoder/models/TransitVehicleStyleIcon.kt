/*
 * Describes a style icon by name, color and secondary color, each an optional string that is null
 * by default. It is serialized through its generated Moshi adapter and can be parcelled.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@kotlinx.parcelize.Parcelize
@JsonClass(generateAdapter = true)
data class TransitVehicleStyleIcon(
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "color")
    val color: String? = null,
    @Json(name = "secondaryColor")
    val secondaryColor: String? = null
) : Parcelable

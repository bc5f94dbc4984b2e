/*
 * Holds five optional Int counts named adults, children, strollers, wheelchairs and other, each
 * null unless given; Moshi converts it through a generated adapter and Android can parcel it.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class TransitVehicleOccupancy(
    @Json(name = "adults") val adults: Int? = null,
    @Json(name = "children") val children: Int? = null,
    @Json(name = "strollers") val strollers: Int? = null,
    @Json(name = "wheelchairs") val wheelchairs: Int? = null,
    @Json(name = "other") val other: Int? = null

) : Parcelable {}

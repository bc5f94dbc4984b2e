/*
 * Models transit ticketing data as two optional modification times held as Long values, plus lists
 * of locations and products, all null by default, mapped by Moshi's generated adapter and
 * Parcelable.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TransitTicketing(
    @Json(name = "lastModifiedTime") val lastModifiedTime: Long? = null,
    @Json(name = "oldestModifiedTime") val oldestModifiedTime: Long? = null,
    @Json(name = "locations") val locations: List<TicketingLocation>? = null,
    @Json(name = "products") val products: List<TicketingProduct>? = null
) : Parcelable

/*
 * Holds one page of TransitRouteDetails entries with shared TransitReferences, the optional flags
 * outOfRange and limitExceeded, and a string read from the JSON key "class". Every field defaults
 * to null, and the class is both Moshi-readable and Parcelable.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TransitListEntryWithReferencesTransitRouteDetails(
    @Json(name = "list") val list: List<TransitRouteDetails>? = null,
    @Json(name = "outOfRange") val outOfRange: Boolean? = null,
    @Json(name = "limitExceeded") val limitExceeded: Boolean? = null,
    @Json(name = "references") val references: TransitReferences? = null,
    @Json(name = "class") val propertyClass: String? = null
) : Parcelable

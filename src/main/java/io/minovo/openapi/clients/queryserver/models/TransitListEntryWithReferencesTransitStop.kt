/*
 * Holds one page of TransitStop entries with shared TransitReferences, the Boolean flags
 * outOfRange and limitExceeded, and the JSON "class" string. All fields are optional with null
 * defaults, and the class is Moshi-readable and Parcelable.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TransitListEntryWithReferencesTransitStop(
    @Json(name = "list") val list: List<TransitStop>? = null,
    @Json(name = "outOfRange") val outOfRange: Boolean? = null,
    @Json(name = "limitExceeded") val limitExceeded: Boolean? = null,
    @Json(name = "references") val references: TransitReferences? = null,
    @Json(name = "class") val propertyClass: String? = null
): Parcelable

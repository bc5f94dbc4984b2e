/*
 * Holds a leg's time-zone data as four optional fields, each defaulting to null. Moshi generates
 * its JSON adapter and Parcelize generates its Parcelable code.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class LegTimeZone(
    @Json(name = "displayName") val displayName: String? = null,
    @Json(name = "id") val id: String? = null,
    @Json(name = "dstsavings") val dstsavings: Int? = null,
    @Json(name = "rawOffset") val rawOffset: Int? = null
) : Parcelable

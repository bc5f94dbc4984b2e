package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A planned trip between two places.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class TripPlan (

    @Json(name = "date")
    val date : java.time.Instant? = null,

    @Json(name = "from")
    val from : Place? = null,

    @Json(name = "to")
    val to : Place? = null,

    @Json(name = "usePatterns")
    val usePatterns : kotlin.Boolean? = null,

    @Json(name = "itineraries")
    val itineraries : kotlin.collections.List<Itinerary>? = null

) : Parcelable

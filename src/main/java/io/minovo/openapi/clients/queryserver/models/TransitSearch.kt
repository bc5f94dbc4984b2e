/*
 * Carries an optional query string and optional stop, route and alert id lists, all null by
 * default, so JSON with any subset of these keys maps onto it. It is also Parcelable.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TransitSearch(

    @Json(name = "query")
    val query: String? = null,

    @Json(name = "stopIds")
    val stopIds: List<String>? = null,

    @Json(name = "routeIds")
    val routeIds: List<String>? = null,

    @Json(name = "alertIds")
    val alertIds: List<String>? = null
) : Parcelable

/*
 * Holds a transport route identifier and an optional list of stop identifiers, annotated for
 * Moshi-generated JSON conversion and Android parceling; stopIds is null when omitted.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize

@JsonClass(generateAdapter = true)
data class RouteFavoriteItemAllOf (
    /**
     * Identifier of transport route
     */
            @Json(name = "routeId")
    val routeId: kotlin.String,
    /**
     * Identifiers of corresponding stops
     */
            @Json(name = "stopIds")
    val stopIds: kotlin.collections.List<kotlin.String>? = null
): Parcelable

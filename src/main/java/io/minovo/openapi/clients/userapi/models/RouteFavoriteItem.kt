package io.minovo.openapi.clients.userapi.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * @param routeId Identifier of transport route
 * @param stopIds Identifiers of corresponding stops
 */
@Parcelize

@JsonClass(generateAdapter = true)
data class RouteFavoriteItem (
            @Json(name = "id")
    override val id: kotlin.String,
    /**
     * Identifier of transport route
     */
            @Json(name = "routeId")
    val routeId: kotlin.String,
            @Json(name = "displayName")
    override val displayName: kotlin.String? = null,
    /**
     * Identifiers of corresponding stops
     */
            @Json(name = "stopIds")
    val stopIds: kotlin.collections.List<kotlin.String>? = null
): FavoriteItem, Parcelable

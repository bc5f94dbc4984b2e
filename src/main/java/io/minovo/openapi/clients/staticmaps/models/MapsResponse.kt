/*
 * Wraps a maps reply: an optional timestamp and an optional list of MapItem entries, both null by
 * default and parcelable.
 */
package io.minovo.openapi.clients.staticmaps.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class MapsResponse (
    @Json(name = "timestamp")
    val timestamp: String? = null,

    @Json(name = "items")
    val items: List<MapItem>? = null
) : Parcelable

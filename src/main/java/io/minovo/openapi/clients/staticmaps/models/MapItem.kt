/*
 * Holds one map entry as five optional strings, each null by default. Moshi maps them by the given
 * JSON names, and Parcelize lets instances travel as Android Parcels.
 */
package io.minovo.openapi.clients.staticmaps.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class MapItem (
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "type")
    val type: String? = null,

    @Json(name = "url")
    val url: String? = null,

    @Json(name = "modified")
    val modified: String? = null
) : Parcelable

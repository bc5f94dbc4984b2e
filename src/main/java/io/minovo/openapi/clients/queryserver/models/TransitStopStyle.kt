/*
 * Holds the display style of a transit stop (colors, a type and an image string), all optional and
 * null by default, readable by Moshi and passable as a Parcelable.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TransitStopStyle(
    @Json(name = "colors") val colors: List<String>? = null,
    @Json(name = "type") val type: Type? = null,
    @Json(name = "image") val image: String? = null
) : Parcelable {
    /**
     * PRIORITY is the only constant, and its jsonName repeats its JSON text.
     */
    enum class Type(
        val jsonName: String
    ) {
        @Json(name = "PRIORITY")
        PRIORITY("PRIORITY")
    }
}

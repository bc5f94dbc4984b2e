/*
 * Carries a schedule group's id, headsign and description, each optional and null by default,
 * mapped to JSON keys of the same names, and Parcelable.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TransitScheduleGroup(

    @Json(name = "groupId")
    val groupId: String? = null,

    @Json(name = "headsign")
    val headsign: String? = null,

    @Json(name = "description")
    val description: String? = null
) : Parcelable

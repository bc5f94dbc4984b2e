/*
 * Holds one transit agency's six optional text fields, each null unless given, for JSON through
 * Moshi and for Android parcels.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * generateAdapter = true makes Moshi use TransitAgencyJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class TransitAgency(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "url")
    val url: String? = null,
    @Json(name = "timezone")
    val timezone: String? = null,
    @Json(name = "lang")
    val lang: String? = null,
    @Json(name = "phone")
    val phone: String? = null
) : Parcelable

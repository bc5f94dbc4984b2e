/*
 * Search response envelope with a time, version, status, code, text and transit search payload;
 * every property defaults to null, so any key missing from JSON simply leaves it null.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SearchMethodResponse (
  @Json(name = "currentTime")
  val currentTime: Long? = null,
  @Json(name = "version")
  val version: Int? = null,
  @Json(name = "status")
  val status: Status? = null,
  @Json(name = "code")
  val code: Int? = null,
  @Json(name = "text")
  val text: String? = null,
  @Json(name = "data")
  val `data`: TransitEntryWithReferencesTransitSearch? = null
) : Parcelable

/*
 * Response wrapping a single nullable result string, which stays null when the key is absent; it
 * can be parceled and has a generated Moshi adapter.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class StatisticsResponse (
  @Json(name = "result")
  val result: String? = null
) : Parcelable

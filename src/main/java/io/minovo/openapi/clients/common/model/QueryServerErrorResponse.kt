/*
 * Error body of five optional fields, each null by default, mapped by @Json to JSON names
 * identical to the property names.
 */
package io.minovo.openapi.clients.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueryServerErrorResponse(
    @Json(name = "version") val version: Int? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "code") val code: Int? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "currentTime") val currentTime: Long? = null
)

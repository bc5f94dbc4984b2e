package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so any of the three keys may be missing from the JSON.
 */
@JsonClass(generateAdapter = true)
public data class TransitRouteSchedule(
	@Json(name = "routeId")
	public val routeId: String? = null,

	@Json(name = "alertIds")
	public val alertIds: List<String?>? = null,

	@Json(name = "directions")
	public val directions: List<TransitRouteScheduleForDirection?>? = null,

)

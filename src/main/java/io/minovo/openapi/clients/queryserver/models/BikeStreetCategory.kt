/*
 * Lists the bike street categories. Each constant's JSON name and value are the same uppercase
 * string, and toString returns that string, so printing a constant gives its wire form.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json

public enum class BikeStreetCategory(
  public val `value`: String
) {
  @Json(name = "CYCLEWAY")
  CYCLEWAY("CYCLEWAY"),
  @Json(name = "CYCLELANE")
  CYCLELANE("CYCLELANE"),
  @Json(name = "LOW_TRAFFIC")
  LOW_TRAFFIC("LOW_TRAFFIC"),
  @Json(name = "OTHER")
  OTHER("OTHER"),
  @Json(name = "PEDESTRIAN")
  PEDESTRIAN("PEDESTRIAN");

  public override fun toString(): String = value

  public companion object
}

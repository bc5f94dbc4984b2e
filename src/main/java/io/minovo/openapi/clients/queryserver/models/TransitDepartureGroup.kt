/*
 * Groups the schedule stop times for one route and headsign; all three fields are optional and
 * null by default, for Moshi JSON and Android parceling.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
public data class TransitDepartureGroup(
  @Json(name = "routeId")
  public val routeId: String? = null,
  @Json(name = "headsign")
  public val headsign: String? = null,
  @Json(name = "stopTimes")
  public val stopTimes: List<TransitScheduleStopTime>? = null,
) : Parcelable

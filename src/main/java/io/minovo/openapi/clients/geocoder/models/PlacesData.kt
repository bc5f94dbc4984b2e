/*
 * Groups place results into three optional lists keyed otp, bkk and osm, parcelable and
 * JSON-serializable; any absent list defaults to null.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize @JsonClass(generateAdapter = true)
public data class PlacesData(
  @Json(name = "otp")
  public val otp: List<PlaceData>? = null,
  @Json(name = "bkk")
  public val bkk: List<PlaceData>? = null,
  @Json(name = "osm")
  public val osm: List<PlaceData>? = null
) : Parcelable

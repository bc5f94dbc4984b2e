/*
 * Optional float latitude and longitude, null by default, which Moshi maps to the keys lat and lon
 * and which Android can parcel.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
public data class TransitCoordinatePoint(
  @Json(name = "lat")
  public val lat: Float? = null,
  @Json(name = "lon")
  public val lon: Float? = null,
) : Parcelable

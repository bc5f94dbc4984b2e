/*
 * Declares one Retrofit call that fetches drinking-fountain GeoJSON conditionally, returning the
 * raw Response so callers can read its status, such as 304.
 */
package io.minovo.openapi.clients.rcstatic.apis

import io.minovo.openapi.clients.rcstatic.models.GeoJsonObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface DefaultApi {
  @GET("bkk-oazis/data.geojson")
  suspend fun getDrinkingFountains(@Header("If-Modified-Since") ifModifiedSince: String):
      Response<GeoJsonObject>
}

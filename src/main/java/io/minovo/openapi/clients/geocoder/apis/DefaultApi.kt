package io.minovo.openapi.clients.geocoder.apis

import io.minovo.openapi.clients.common.infrastructure.CollectionFormats.CSVParams
import io.minovo.openapi.clients.geocoder.models.ApiVersion
import io.minovo.openapi.clients.geocoder.models.GeocoderResponse
import io.minovo.openapi.clients.geocoder.models.ReverseGeocodeResponse
import io.minovo.openapi.clients.geocoder.models.TrackingResponse
import io.minovo.openapi.clients.geocoder.models.Viewport

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service for the geocoder endpoints. Every call suspends and returns a Response, so HTTP
 * error statuses reach the caller instead of being thrown. Retrofit leaves null query arguments
 * out of the URL. In geocode, lang and version default to "en" and ApiVersion._2. In
 * reverseGeocode and tracking, version defaults to null, so no version is sent unless one is
 * passed.
 */
interface DefaultApi {
    /**
     * Search
     * 
     * @param q  (optional)
     * @param viewport  (optional)
     * @param types  (optional)
     * @param lang  (optional, default to "en")
     * @param lat  (optional)
     * @param lon  (optional)
     * @param appVersion  (optional)
     * @param version API version to use (optional, default to "2")
     * @param mobile  (optional, default to false)
     * @return [GeocoderResponse]
     */
    @GET("geocode")
    suspend fun geocode(@Query("q") q: kotlin.String? = null, @Query("viewport") viewport: Viewport? = null, @Query("types") types: CSVParams? = null, @Query("lang") lang: kotlin.String? = "en", @Query("lat") lat: kotlin.Float? = null, @Query("lon") lon: kotlin.Float? = null, @Query("appVersion") appVersion: kotlin.String? = null, @Query("version") version: ApiVersion? = ApiVersion._2, @Query("mobile") mobile: kotlin.Boolean? = false): Response<GeocoderResponse>

    /**
     * Reverse Geocode
     * 
     * @param appVersion  (optional)
     * @param version API version to use (optional)
     * @param lat Latitude
     * @param lon Longitude
     * @param lang  (optional, default to "en")
     * @return [ReverseGeocodeResponse]
     */
    @GET("reverse")
    suspend fun reverseGeocode(@Query("appVersion") appVersion: kotlin.String? = null, @Query("version") version: ApiVersion? = null, @Query("lat") lat: kotlin.Float? = null, @Query("lon") lon: kotlin.Float? = null, @Query("lang") lang: kotlin.String? = "en"): Response<ReverseGeocodeResponse>

    /**
     * Tracking
     * 
     * @param selectedId ID of the selection
     * @param resultSet Result set identifier
     * @param session Session identifier
     * @param appVersion  (optional)
     * @param version API version to use (optional)
     * @return [TrackingResponse]
     */
    @GET("tracking")
    suspend fun tracking(@Query("selectedId") selectedId: kotlin.String? = null, @Query("resultSet") resultSet: kotlin.String? = null, @Query("session") session: kotlin.String? = null, @Query("appVersion") appVersion: kotlin.String? = null, @Query("version") version: ApiVersion? = null): Response<TrackingResponse>

}

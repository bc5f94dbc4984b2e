/*
 * Declares a Retrofit GET for the maps endpoint; lang is sent as its code, and Retrofit leaves the
 * parameter out when it is null.
 */
package io.minovo.openapi.clients.staticmaps.apis

import io.minovo.openapi.clients.staticmaps.models.LanguageType
import io.minovo.openapi.clients.staticmaps.models.MapsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface DefaultApi {
    @GET("public/data/futar.bkk.hu/maps")
    suspend fun getMaps(@Query("lang") lang: LanguageType?): Response<MapsResponse>
}

/*
 * Declares an HTTP endpoint that fetches an icon as a raw response body, taking its query
 * parameters from a map. The companion object keeps one Retrofit proxy for this endpoint, built
 * the first time it is needed.
 */
package io.minovo.mobile.uiservice

import io.minovo.mobile.api2.ApiClients
import io.minovo.mobile.api2.util.ResettableLazy
import io.minovo.mobile.api2.util.ResettableLazyManager
import io.minovo.mobile.api2.util.createResettableLazy
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface UiService {
    @GET("api/ui-service/v1/icon")
    suspend fun getImage(@QueryMap params: Map<String, String>): Response<ResponseBody>

    companion object {
        private val lazyManager = ResettableLazyManager()

        // No converter factory is added, which works because getImage only returns ResponseBody.
        // The UI service URL is read only when this block runs, so a changed URL is used only
        // after reset().
        val instance: UiService by createResettableLazy(lazyManager) {
            Retrofit.Builder()
                .client(ApiClients.uiServiceHttpClient)
                .baseUrl(UiServiceManager.requireUiServiceUrl().url)
                .build()
                .create(UiService::class.java)
        }

        fun reset() {
            lazyManager.resetAll()
        }
    }
}

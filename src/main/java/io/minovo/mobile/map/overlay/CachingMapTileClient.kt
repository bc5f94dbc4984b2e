/*
 * Builds one OkHttp client that caches map tile responses on disk in a folder under the app cache
 * directory, and lets callers empty that cache. The client and cache are both created lazily, and
 * the client is built around the same cache instance that clearCache evicts.
 */
package io.minovo.mobile.map.overlay

import com.syvinor.shake.network.ShakeNetworkInterceptor
import io.minovo.mobile.App
import io.minovo.mobile.utils.LogUtils
import java.io.File
import java.io.IOException
import okhttp3.Cache
import okhttp3.OkHttpClient

object CachingMapTileClient {

    private const val TAG = "CachingMapTileClient"

    /**
     * This path is resolved as soon as the object is first used, so App.getInstance() must already
     * return the app by then.
     */
    private val cacheDirectory: File = File(App.getInstance().cacheDir, "map-tile-cache")
    private val httpCache: Cache by lazy { Cache(cacheDirectory, 10L * 1024 * 1024) } // 10MB.
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cache(httpCache)
            .addInterceptor(ShakeNetworkInterceptor())
            .build()
    }

    @JvmStatic
    fun clearCache() {
        try {
            // If the cache has not been created yet, this call creates it first. An IOException is
            // logged here and is not passed on to the caller.
            httpCache.evictAll()
        } catch (e: IOException) {
            LogUtils.logErrorWithThrowable(TAG, "Failed to clear map tile cache", e)
        }
    }

}

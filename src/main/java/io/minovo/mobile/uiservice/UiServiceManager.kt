/*
 * Keeps an in-memory cache of icon bitmaps that are fetched from a remote image service, keyed by
 * the request parameters plus a screen scale. Requests for the same key share one coroutine job,
 * and newly fetched images are also written as PNG files into the app cache directory. When the
 * memory cache has no entry, lookups fall back to that file and then to a bundled unknown-vehicle
 * drawable. The service URL must be set through configure before use, and configure also starts a
 * background preload.
 */
package io.minovo.mobile.uiservice

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import hu.webvalto.bkkfutar.disp.R
import io.minovo.mobile.api.model.bkk.TraverseMode
import io.minovo.mobile.config.base.UrlWithAuth
import io.minovo.mobile.utils.LogUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class UiServiceManager(private val ctx: Context) : CoroutineScope {

    /**
     * Entries are only ever added, never evicted; loadBitmapFromStorage results are not put here.
     */
    private val bitmapCache: ConcurrentHashMap<String, Bitmap> = ConcurrentHashMap<String, Bitmap>()

    /**
     * The keys representing the currently running download operations
     */
    private val downloadMap = ConcurrentHashMap<String, Job>()
    /**
     * Becomes true only after the route-colour icon preload finishes, so a second configure call
     * before then starts another preload.
     */
    var initialized: Boolean = false
        private set

    /**
     * Sets the given ui service url
     */
    fun configure(uiServiceApiUrl: UrlWithAuth) {
        // Stored in the companion, so it is shared by every instance and read back through
        // requireUiServiceUrl.
        uri = uiServiceApiUrl
        UiService.reset()
        if(!initialized) {
            initialize()
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    fun addScaleParam(params: Map<String, String>, large: Boolean): Map<String, String> {
        // The scale is the dimension's pixel size divided by 100, e.g. 200 px gives "scale" =
        // "2.0"; the result is a new map and the input is not changed.
        return params + Pair("scale", (ctx.resources.getDimensionPixelSize((if(large) R.dimen.ui_scale_large else R.dimen.ui_scale_normal)) / 100.toDouble()).toString())
    }

    private fun deleteFailedJobFromDownloadMapAsync(icon: String) {
        launch {
            // Waits one minute before forgetting the failed job, so repeated requests in that
            // window reuse it instead of hitting the service again.
            delay(60000L)
            downloadMap.remove(icon)
        }
    }

    private suspend fun downloadImage(key: String, params: Map<String, String>): Bitmap? {
        try {
            val response = UiService.instance.getImage(params)
            // An empty body is treated like a missing one, so nothing is decoded or cached.
            val bytes = response.body()?.bytes()?.takeIf{it.isNotEmpty()}
            val bmp = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size)}

            if (bmp != null) {
                cacheBitmap(key, bmp)
            } else {
                return null
            }

            //If we didn't get this image from cache (it wasn't in there),
            // we write it to the phone's local storage
            if (response.raw().cacheResponse == null) {
                launch {
                    writeBitmapToStorage(key, bmp)
                }
            }

            return bmp
        } catch (e: Exception) {
            LogUtils.logWarningWithThrowable("UiService", "Failed to get image '$key' from ui service", e)
        }

        return null
    }

    private fun downloadImageAsync(key: String, params: Map<String, String>): Job {
        var job : Job? = downloadMap[key]
        if(job != null) {
            return job
        } else {
            job = launch {
                downloadImage(key, params)
                if (getCachedBitmap(key) == null) {
                    deleteFailedJobFromDownloadMapAsync(key)
                }
            }
            // If another thread registered a job for this key first, that job is returned and
            // joined instead of this one.
            return downloadMap.putIfAbsent(key, job) ?: job
        }
    }

    private fun getCacheDirectory(): File {
        return ctx.cacheDir
    }

    private fun loadUnknownVehicleBitmap(large: Boolean): Bitmap {
        return BitmapFactory.decodeResource(ctx.resources, TraverseMode.getUnknownVehicleDrawable(large))
    }

    private fun loadBitmapFromStorage(key: String): Bitmap? {
        var bitmap: Bitmap? = null
        // Uses the same key-based file name that writeBitmapToStorage writes.
        val filename = "$key.png"
        try {
            val imageFile = File(getCacheDirectory(), filename)
            bitmap = imageFile.inputStream().use { BitmapFactory.decodeStream(it) }

        } catch (e: FileNotFoundException) {
            LogUtils.logInfo(TAG, "File '$filename' not found")
        } catch (e: Exception) {
            LogUtils.logWarningWithThrowable(TAG, "Failed to retrieve image from storage", e)
        }

        return bitmap
    }

    fun getCachedBitmap(key: String): Bitmap? {
        return bitmapCache[key]
    }

    fun createRouteColorParams(): HashMap<String, String> {
        return hashMapOf(
            "color" to ctx.resources.getString(R.string.help_nearby_departures_route_color),
            "name" to "bus",
            "secondaryColor" to ctx.resources.getString(R.string.help_nearby_departures_route_text_color)
        )
    }

    fun getImage(params : Map<String, String>, large: Boolean): Bitmap? {
        return getImageOrFetch(params, large, fetch = false)
    }

    /**
     * With fetch set, the calling thread blocks until the download finishes. Lookup order is
     * memory cache, then disk file, then the unknown-vehicle drawable for the requested size.
     */
    fun getImageOrFetch(params : Map<String, String>, large: Boolean, fetch: Boolean): Bitmap? {
        val scaledParams = addScaleParam(params, large)
        val key = buildCacheKey(scaledParams)
        var bitmap = this.getCachedBitmap(key)
        if(bitmap == null) {
            if(fetch) {
                runBlocking{
                    downloadImageAsync(key, scaledParams).join()
                }

                bitmap = this.getCachedBitmap(key)
            }

            //If still null at this point then an imperfect download might be in the storage for now
            if(bitmap == null) {
                bitmap = loadBitmapFromStorage(key)
                if(bitmap == null) {
                    bitmap = loadUnknownVehicleBitmap(large)
                }
            }
        }

        return bitmap
    }

    fun buildCacheKey(params : Map<String, String>) : String {
        // Entries render as key=value, e.g. "name=bus,scale=2.0", so the key depends on the map's
        // iteration order.
        return params.entries.joinToString(",")
    }

    private fun initialize() {
        //Load other bitmaps asynchronously
        launch {
            preloadImagesSuspend(listOf(createRouteColorParams()))
            initialized = true
        }
    }

    fun preloadImages(icons: Collection<HashMap<String, String>>) {
        runBlocking{
            preloadImagesSuspend(icons)
        }
    }

    private suspend fun preloadImagesSuspend(icons: Collection<HashMap<String, String>>) {
        // Each icon is loaded twice: first in large, then in normal scale
        val iconParamsLarg = (icons + icons).mapIndexed { i, ip -> addScaleParam(ip, i < icons.size) }
        val jobs = iconParamsLarg.map {
            val key = buildCacheKey(it)

            downloadImageAsync(key, it)
        }

        jobs.joinAll()
    }

    private fun writeBitmapToStorage(key: String, bitmap: Bitmap) {
        val imageFile = File(getCacheDirectory(), "$key.png")
        var os: FileOutputStream? = null
        try {
            os = FileOutputStream(imageFile)
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
        } catch (e: Exception) {
            LogUtils.logWarningWithThrowable(TAG, "Failed to write bmp to storage", e)
        } finally {
            os?.close()
        }
    }

    fun cacheBitmap(key: String, bitmap: Bitmap) {
        bitmapCache[key] = bitmap
    }

    companion object {
        private const val TAG = "UiServiceManager"

        /**
         * requireUiServiceUrl throws if configure has not yet been called.
         */
        private lateinit var uri: UrlWithAuth
        fun requireUiServiceUrl(): UrlWithAuth {
            return uri
        }
    }
}

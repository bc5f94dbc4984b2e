/*
 * Synchronises the user's favorites between the local FavoritesManager and the user API as
 * WorkManager jobs that only run with a network connection. The companion enqueues one-time work
 * under a unique name per mode, and doWork reads the mode back from the input data and runs either
 * the upload path or the download path. Upload turns local items into remote ones and saves them;
 * download fetches the remote list, resolves the stop and route ids it contains through the query
 * server, builds local items and replaces the local favorites with them. Smart sync is a download
 * that schedules an upload instead when the server returns nothing usable. Every request is folded
 * into an ApiResponse of Success, Error or Exception, and network-level failures end in a retry.
 */
package io.minovo.mobile.auth.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import io.minovo.mobile.App
import io.minovo.mobile.SessionManager
import io.minovo.mobile.api.model.bkk.TransitRoute
import io.minovo.mobile.api.model.bkk.TransitStop
import io.minovo.mobile.api2.ApiClients
import io.minovo.mobile.api2.ApiResponse
import io.minovo.mobile.api2.toCsvParams
import io.minovo.mobile.api2.mapper.TransitReferenceResolver
import io.minovo.mobile.api2.mapper.toMapEntity
import io.minovo.mobile.api2.mapper.toTransitRoute
import io.minovo.mobile.api2.mapper.toTransitStop
import io.minovo.mobile.favorites.FavoriteItem
import io.minovo.mobile.favorites.FavoritesManager
import io.minovo.mobile.favorites.PlaceFavoriteItem
import io.minovo.mobile.favorites.RouteFavoriteItem
import io.minovo.mobile.favorites.StopFavoriteItem
import io.minovo.mobile.pdfmap.api.entities.MapEntity
import io.minovo.mobile.utils.LogUtils
import io.minovo.openapi.clients.common.infrastructure.Serializer
import io.minovo.openapi.clients.common.model.QueryServerErrorResponse
import io.minovo.openapi.clients.common.model.UserApiErrorResponse
import io.minovo.openapi.clients.common.model.StaticMapsErrorResponse
import io.minovo.openapi.clients.queryserver.models.ApiVersion
import io.minovo.openapi.clients.queryserver.models.Dialect
import io.minovo.openapi.clients.queryserver.models.TransitReferences
import io.minovo.openapi.clients.staticmaps.models.LanguageType
import io.minovo.openapi.clients.userapi.models.AddressType
import io.minovo.openapi.clients.userapi.models.SaveFavoritesCommand
import io.minovo.openapi.clients.userapi.models.FavoriteItem as RemoteFavoriteItem
import io.minovo.openapi.clients.userapi.models.PlaceFavoriteItem as RemotePlaceFavoriteItem
import io.minovo.openapi.clients.userapi.models.RouteFavoriteItem as RemoteRouteFavoriteItem
import io.minovo.openapi.clients.userapi.models.StopFavoriteItem as RemoteStopFavoriteItem
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Runs one sync mode per job; the mode comes from the "mode" input key and decides which of the
 * two paths below runs.
 */
class FavoriteSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private const val TAG = "FavoriteSyncWorker"
        /**
         * Each mode has its own unique work name, so with the REPLACE policy a new request of the
         * same mode replaces a pending one, while the three modes never replace each other.
         */
        private const val WORK_NAME_UPLOAD = "FavoriteSync/Upload"
        private const val WORK_NAME_DOWNLOAD = "FavoriteSync/Download"
        private const val WORK_NAME_SMART_SYNC = "FavoriteSync/SmartSync"
        /**
         * Written by enqueueWork and read by doWork; a job without this key fails at once.
         */
        private const val WORK_INPUT_MODE_KEY = "mode"

        /**
         * doWork accepts only these three values; any other string makes the job fail without
         * retry.
         */
        private object WorkerMode {
            const val UPLOAD = "upload"
            const val DOWNLOAD = "download"
            const val SMART_SYNC = "smart-sync"
        }

        @JvmStatic
        fun scheduleUpload() = enqueueWork(WorkerMode.UPLOAD, WORK_NAME_UPLOAD)

        @JvmStatic
        fun scheduleDownload() = enqueueWork(WorkerMode.DOWNLOAD, WORK_NAME_DOWNLOAD)

        /**
         * Smart sync runs the download path with doSmartSync set, which may enqueue an upload from
         * inside the running job.
         */
        @JvmStatic
        fun scheduleSmartSync() = enqueueWork(WorkerMode.SMART_SYNC, WORK_NAME_SMART_SYNC)

        /**
         * Cancels every mode by its unique name, including work that is already running.
         */
        @JvmStatic
        fun cancelAll() {
            WorkManager.getInstance(App.getInstance()).apply {
                cancelUniqueWork(WORK_NAME_DOWNLOAD)
                cancelUniqueWork(WORK_NAME_UPLOAD)
                cancelUniqueWork(WORK_NAME_SMART_SYNC)
            }
        }

        /**
         * Builds a request that waits for a connected network and carries the mode as input, then
         * enqueues it with REPLACE, which cancels any unfinished work of the same name before
         * adding this one.
         */
        fun enqueueWork(mode: String, uniqueWorkName: String) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val input = Data.Builder()
                .putString(WORK_INPUT_MODE_KEY, mode)
                .build()
            val request = OneTimeWorkRequest.Builder(FavoriteSyncWorker::class.java)
                .setConstraints(constraints)
                .setInputData(input)
                .build()
            WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(
                uniqueWorkName, ExistingWorkPolicy.REPLACE, request
            )
        }
    }

    /**
     * Converted references keyed by route or stop id; the empty default is used when the remote
     * list holds no stop or route favorites, so no request is made.
     */
    private data class ResolvedReferences(
        val routes: Map<String, TransitRoute> = emptyMap(), val stops: Map<String, TransitStop> = emptyMap()
    )

    /**
     * Thrown when the query server or static maps request fails; downloadFavorites turns it into a
     * retry, and the static maps step turns it into an empty map.
     */
    private class ResolvingException : Exception {
        constructor(message: String) : super(message)
        constructor(message: String, cause: Throwable) : super(message, cause)
    }

    /**
     * A missing mode is a permanent failure, while a logged-out user counts as success so
     * WorkManager does not keep retrying. runBlocking keeps the suspend calls on this worker's
     * thread until the chosen path returns its Result.
     */
    override fun doWork(): Result {
        val mode = inputData.getString(WORK_INPUT_MODE_KEY)
        if (mode.isNullOrEmpty()) {
            return Result.failure()
        }
        if (!SessionManager.getLoggedIn()) {
            return Result.success()
        }
        return runBlocking {
            when (mode) {
                WorkerMode.UPLOAD -> uploadFavorites()
                WorkerMode.DOWNLOAD -> downloadFavorites(false)
                WorkerMode.SMART_SYNC -> downloadFavorites(true)
                else -> {
                    LogUtils.logError(TAG, "Unsupported mode: $mode")
                    Result.failure()
                }
            }
        }
    }

    /**
     * Sends the whole local list in one save request, so the server copy is replaced by what is
     * stored on the device. A server error or an I/O or JSON failure returns retry, and the job
     * runs again later.
     */
    private suspend fun uploadFavorites(): Result {
        val response = try {
            val httpResponse = withContext(Dispatchers.IO) {
                val localFavorites = FavoritesManager.getInstance().getItems(true)

                val saveFavoritesCommand = SaveFavoritesCommand(items = convertLocalFavoritesToRemote(localFavorites))
                ApiClients.userApi.saveFavorites(saveFavoritesCommand)
            }
            // The body may be null here, so Unit stands in to keep the Success branch.
            if (httpResponse.isSuccessful) {
                // An empty body is the expected result of this request
                ApiResponse.Success(httpResponse.body() ?: Unit)
            } else {
                // An error body that is missing or parses to null becomes an IOException, which
                // the catch below turns into ApiResponse.Exception instead of Error.
                val errorAdapter = Serializer.moshiBuilder.build().adapter(UserApiErrorResponse::class.java)
                val errorJson = httpResponse.errorBody()?.string()
                val error = errorJson?.let { errorAdapter.fromJson(it) }
                    ?: throw IOException("Could not read error response")
                ApiResponse.Error(error)
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops; any exception outside the four
            // listed types is rethrown as well and ends the job instead of retrying.
            if (e is CancellationException) throw e
            when (e) {
                is HttpException, is JsonDataException, is JsonEncodingException, is IOException -> ApiResponse.Exception(e)
                else -> throw e
            }
        }

        return when (response) {
            is ApiResponse.Success -> {
                LogUtils.logInfo(TAG, "Successfully uploaded favorites.")
                Result.success()
            }

            is ApiResponse.Error -> {
                LogUtils.logError(TAG, "Error while uploading favorites")
                Result.retry()
            }

            is ApiResponse.Exception -> {
                LogUtils.logErrorWithThrowable(TAG, "Error while uploading favorites", response.throwable)
                Result.retry()
            }
        }
    }

    /**
     * Downloads the remote list, converts it, and on success replaces the local favorites. A
     * successful response with a null body throws AssertionError, which is not among the caught
     * types and leaves this method.
     */
    private suspend fun downloadFavorites(doSmartSync: Boolean): Result {
        val response = try {
            val httpResponse = withContext(Dispatchers.IO) { ApiClients.userApi.getFavorites() }
            if (httpResponse.isSuccessful) {
                // A response without content cannot be turned into favorites
                val body = httpResponse.body() ?: throw AssertionError("No-content response not handled")
                ApiResponse.Success(body)
            } else {
                val errorAdapter = Serializer.moshiBuilder.build().adapter(UserApiErrorResponse::class.java)
                val errorJson = httpResponse.errorBody()?.string()
                val error = errorJson?.let { errorAdapter.fromJson(it) }
                    ?: throw IOException("Could not read error response")
                ApiResponse.Error(error)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is HttpException, is JsonDataException, is JsonEncodingException, is IOException -> ApiResponse.Exception(e)
                else -> throw e
            }
        }

        return when (response) {
            is ApiResponse.Success -> {
                val responseData = response.data
                // If references cannot be resolved, the job retries and leaves local favorites
                // untouched.
                val localFavorites = try {
                    convertRemoteFavoritesToLocal(responseData.list)
                } catch (e: ResolvingException) {
                    LogUtils.logErrorWithThrowable(TAG, "Error while downloaded favorites", e)
                    return Result.retry()
                }
                // The distinct version values of the converted items are passed on to
                // replaceByType together with the items.
                val versions = localFavorites.map { it.version }.distinct()

                // In smart sync an empty converted list means there is nothing to take from the
                // server. If the device has favorites, an upload is queued to push them instead.
                // This also happens when the server has items but none of them resolved, since
                // unresolved stops and routes are dropped during conversion.
                if (doSmartSync) {
                    if (localFavorites.isEmpty()) {
                        if (!FavoritesManager.getInstance().isEmpty()) {
                            scheduleUpload()
                        }
                    } else {
                        // The replacement runs on the main dispatcher, and the worker thread waits
                        // until it has finished there.
                        withContext(Dispatchers.Main) {
                            FavoritesManager.getInstance().replaceByType(localFavorites, versions, false)
                        }
                    }
                } else {
                    // A plain download always replaces, so an empty remote list replaces the local
                    // favorites with nothing.
                    withContext(Dispatchers.Main) {
                        FavoritesManager.getInstance().replaceByType(localFavorites, versions, false)
                    }
                }

                // The count is that of converted items, which can be lower than the number the
                // server returned.
                LogUtils.logInfo(TAG, "Successfully downloaded favorites, count: ${localFavorites.size}")
                Result.success()
            }

            is ApiResponse.Error -> {
                LogUtils.logError(TAG, "Error while downloaded favorites")
                Result.retry()
            }

            is ApiResponse.Exception -> {
                LogUtils.logErrorWithThrowable(TAG, "Error while downloaded favorites", response.throwable)
                Result.retry()
            }
        }
    }

    /**
     * Fetches route and stop details for the given ids in one query server request and converts
     * them into app models keyed by id. Both failure kinds become ResolvingException, so callers
     * handle a single exception type.
     */
    private suspend fun resolveReferences(
        routeIds: List<String>,
        stopIds: List<String>
    ): ResolvedReferences {
        val response = try {
            val httpResponse = withContext(Dispatchers.IO) {
                val skipGeoFieldsCsv = toCsvParams("true")
                ApiClients.queryServer.getReferences(dialect = Dialect.mobile, routeId = routeIds, stopId = stopIds, version = ApiVersion._4, includeReferences = skipGeoFieldsCsv, appVersion = App.appVersion)
            }
            if (httpResponse.isSuccessful) {
                // A response without content cannot be turned into references
                val body = httpResponse.body() ?: throw AssertionError("No-content response not handled")
                ApiResponse.Success(body)
            } else {
                val errorAdapter = Serializer.moshiBuilder.build().adapter(QueryServerErrorResponse::class.java)
                val errorJson = httpResponse.errorBody()?.string()
                val error = errorJson?.let { errorAdapter.fromJson(it) }
                    ?: throw IOException("Could not read error response")
                ApiResponse.Error(error)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is HttpException, is JsonDataException, is JsonEncodingException, is IOException -> ApiResponse.Exception(e)
                else -> throw e
            }
        }

        return when (response) {
            is ApiResponse.Success -> {
                // A response without a data section yields empty maps, so every stop and route
                // favorite is then dropped during conversion.
                val responseData = response.data.data
                val references = responseData?.references ?: TransitReferences()
                // Stops are converted with a resolver over the same references, while routes are
                // converted on their own.
                val referenceResolver = TransitReferenceResolver(references)

                // Every returned route and stop is expected to have an id; associate keeps the
                // last entry when two share an id.
                ResolvedReferences(routes = responseData?.references?.routes?.associate {
                    it.id!! to it.toTransitRoute()
                } ?: emptyMap(), stops = responseData?.references?.stops?.associate {
                    it.id!! to it.toTransitStop(referenceResolver)
                } ?: emptyMap()
                )
            }

            is ApiResponse.Error -> {
                throw ResolvingException("Failed to resolve references: ${response.error.text}")
            }

            is ApiResponse.Exception -> {
                throw ResolvingException("Failed to resolve references", response.throwable)
            }
        }
    }

    /**
     * For each local item, the remote JSON stored with it is parsed first. When it matches the
     * item's kind, fields the app does not manage, such as a place's address type or a route's
     * stop ids, are kept and only the id, target id and name are overwritten. Otherwise a new
     * remote item is built. Items of any other local type are left out of the upload. The
     * serializer is built only if some item has non-empty stored JSON.
     */
    private fun convertLocalFavoritesToRemote(localFavorites: List<FavoriteItem>): List<RemoteFavoriteItem> {
        val serializer by lazy { ApiClients.createMoshiBuilder().build() }
        return localFavorites.mapNotNull { localFavorite ->
            val existingRemoteFavorite = try {
                localFavorite.jsonData
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { serializer.adapter(RemoteFavoriteItem::class.java).fromJson(it) }
            } catch (e: JsonDataException) {
                // Stored data that is not a remote favorite is ignored
                null
            } catch (e: JsonEncodingException) {
                null
            }

            // A stored item of the wrong kind, for example a remote route saved with a local stop,
            // is treated as absent and a fresh item is built.
            when (localFavorite) {
                is StopFavoriteItem -> {
                    if (existingRemoteFavorite is RemoteStopFavoriteItem) {
                        existingRemoteFavorite.copy(
                            id = localFavorite.uuid,
                            stopId = localFavorite.stopId,
                            displayName = localFavorite.displayName,
                        )
                    } else {
                        RemoteStopFavoriteItem(
                            id = localFavorite.uuid,
                            stopId = localFavorite.stopId,
                            displayName = localFavorite.displayName,
                        )
                    }
                }

                is RouteFavoriteItem -> {
                    if (existingRemoteFavorite is RemoteRouteFavoriteItem) {
                        existingRemoteFavorite.copy(
                            id = localFavorite.uuid,
                            routeId = localFavorite.routeId,
                            displayName = localFavorite.displayName,
                        )
                    } else {
                        RemoteRouteFavoriteItem(
                            id = localFavorite.uuid,
                            routeId = localFavorite.routeId,
                            displayName = localFavorite.displayName,
                            stopIds = null,
                        )
                    }
                }

                is PlaceFavoriteItem -> {
                    // Coordinates are narrowed from Double to Float for the remote model.
                    val lat = localFavorite.coords.latitude.toFloat()
                    val lng = localFavorite.coords.longitude.toFloat()
                    if (existingRemoteFavorite is RemotePlaceFavoriteItem) {
                        // address2 is cleared because address1 now holds the full display name.
                        // Example: a download of address1 "A" and address2 "B" gives the name "A,
                        // B", which is uploaded as address1 "A, B" and address2 "".
                        existingRemoteFavorite.copy(
                            id = localFavorite.uuid,
                            latitude = lat,
                            longitude = lng,
                            address1 = localFavorite.displayName,
                            placeId = localFavorite.placeId,
                            address2 = "",
                        )
                    } else {
                        RemotePlaceFavoriteItem(
                            id = localFavorite.uuid,
                            latitude = lat,
                            longitude = lng,
                            addressType = AddressType.OTHER,
                            address1 = localFavorite.displayName,
                            placeId = localFavorite.placeId,
                            address2 = "",
                        )
                    }
                }

                else -> null
            }
        }
    }

    /**
     * Collects all stop and route ids, resolves them in one request, then builds local items in
     * the remote order. Stop and route favorites whose id is not in the resolved references are
     * dropped, while place favorites need no lookup. A ResolvingException from the reference
     * request propagates to the caller.
     */
    private suspend fun convertRemoteFavoritesToLocal(
        remoteFavorites: List<RemoteFavoriteItem>
    ): List<FavoriteItem> {
        val stopIds = mutableSetOf<String>()
        val routeIds = mutableSetOf<String>()
        val mapsIds = mutableSetOf<String>()
        remoteFavorites.forEach { remoteFavorite ->
            when (remoteFavorite) {
                is RemoteStopFavoriteItem -> stopIds.add(remoteFavorite.stopId)
                is RemoteRouteFavoriteItem -> {
                    // A route favorite's stop ids are added to the request as well, so their
                    // details come back with the same call.
                    routeIds.add(remoteFavorite.routeId)
                    val stopsOnRoute = remoteFavorite.stopIds
                    if (!stopsOnRoute.isNullOrEmpty()) {
                        stopIds.addAll(stopsOnRoute)
                    }
                }
            }
        }

        // The query server is only called when at least one stop or route id exists; a list of
        // places alone makes no request.
        val references =
            if (stopIds.isNotEmpty() || routeIds.isNotEmpty()) resolveReferences(routeIds.toList(), stopIds.toList())
            else ResolvedReferences()

        // Static maps are optional, a failed download leaves them out
        val mapEntities = if (mapsIds.isEmpty()) {
            emptyMap()
        } else {
            try {
                loadStaticMaps().associateBy { it.id }
            } catch (e: ResolvingException) {
                emptyMap()
            }
        }

        // Built lazily, so it is only created when at least one item survives and needs its JSON
        // stored.
        val serializer by lazy { ApiClients.createMoshiBuilder().build() }
        return remoteFavorites.mapNotNull { remoteFavorite ->
            when (remoteFavorite) {
                is RemoteStopFavoriteItem -> {
                    // An unresolved stop id drops this favorite from the result instead of failing
                    // the whole download.
                    val stopRef = references.stops[remoteFavorite.stopId] ?: return@mapNotNull null
                    StopFavoriteItem(stopRef)
                }

                is RemoteRouteFavoriteItem -> {
                    val routeRef = references.routes[remoteFavorite.routeId] ?: return@mapNotNull null
                    RouteFavoriteItem(routeRef)
                }

                is RemotePlaceFavoriteItem -> {
                    // Blank parts are skipped. Example: address1 "Main St 1" with a null address2
                    // gives "Main St 1"; both blank give an empty name.
                    val displayName =
                        listOf(remoteFavorite.address1, remoteFavorite.address2).filter { !it.isNullOrBlank() }
                            .joinToString(", ")
                    val coords = LatLng(remoteFavorite.latitude.toDouble(), remoteFavorite.longitude.toDouble())
                    PlaceFavoriteItem(displayName, coords, remoteFavorite.placeId)
                }

                else -> null
            }?.apply {
                // The local item keeps the remote id and the remote item's JSON, so a later upload
                // can rebuild the same remote item with its extra fields. A serialization failure
                // stores null, and that upload then builds a fresh remote item.
                uuid = remoteFavorite.id
                jsonData = try {
                    serializer.adapter(RemoteFavoriteItem::class.java).toJson(remoteFavorite)
                } catch (e: JsonDataException) {
                    null
                } catch (e: JsonEncodingException) {
                    null
                }
                // A name set on the server overrides the one taken from the references or the
                // address.
                remoteFavorite.displayName?.let { displayName = it }
            }
        }
    }

    /**
     * Downloads the static map list in Hungarian when the app locale id is "hu" and in English
     * otherwise. A missing item list gives an empty result, and any failure becomes
     * ResolvingException, which the caller turns into an empty map.
     */
    private suspend fun loadStaticMaps(): List<MapEntity> {
        val response = try {
            val httpResponse = withContext(Dispatchers.IO) {
                val staticMapsLang = if (App.getInstance().localeId == "hu") LanguageType.hu else LanguageType.en
                ApiClients.staticMapsApi.getMaps(lang = staticMapsLang)
            }
            if (httpResponse.isSuccessful) {
                // A response without content cannot be turned into maps
                val body = httpResponse.body() ?: throw AssertionError("No-content response not handled")
                ApiResponse.Success(body)
            } else {
                val errorAdapter = Serializer.moshiBuilder.build().adapter(StaticMapsErrorResponse::class.java)
                val errorJson = httpResponse.errorBody()?.string()
                val error = errorJson?.let { errorAdapter.fromJson(it) }
                    ?: throw IOException("Could not read error response")
                ApiResponse.Error(error)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is HttpException, is JsonDataException, is JsonEncodingException, is IOException -> ApiResponse.Exception(e)
                else -> throw e
            }
        }

        return when (response) {
            is ApiResponse.Success -> {
                val maps = response.data.items ?: emptyList()
                maps.map { it.toMapEntity() }
            }

            is ApiResponse.Error -> throw ResolvingException("Failed to download static maps")
            is ApiResponse.Exception -> throw ResolvingException("Failed to download static maps", response.throwable)
        }
    }
}

/*
 * Sends a locale to ApiClients.keycloakApi as a WorkManager background job. enqueueSync schedules
 * a single unique, network-constrained request carrying the locale string as input data. doWork
 * then checks the input and the login state and calls performLocaleSync on the IO dispatcher. It
 * maps the resulting ApiResponse to a WorkManager Result. Only success clears SessionManager's
 * pending locale sync; server errors and caught network or parsing exceptions ask WorkManager to
 * retry.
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
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import io.minovo.mobile.App
import io.minovo.mobile.SessionManager
import io.minovo.mobile.api2.ApiClients
import io.minovo.mobile.api2.ApiResponse
import io.minovo.mobile.utils.LogUtils
import io.minovo.openapi.clients.common.infrastructure.Serializer
import io.minovo.openapi.clients.common.model.KeycloakErrorResponse
import io.minovo.openapi.clients.keycloak.models.UserAttributes
import io.minovo.openapi.clients.keycloak.models.UserLocale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

class LocaleSyncWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        val localeStr = inputData.getString(INPUT_LOCALE)
        // A missing or empty locale fails permanently, since retrying with the same input data
        // could never succeed.
        if (localeStr.isNullOrEmpty()) {
            return Result.failure()
        }

        // When nobody is logged in the work ends as success, so WorkManager schedules no retries
        // and sends no request.
        if (!SessionManager.getLoggedIn()) {
            return Result.success()
        }

        val attributes = UserAttributes(UserLocale.findByValue(localeStr))
        // runBlocking bridges the suspend call into Worker's synchronous doWork, which WorkManager
        // already runs on a background thread.
        return runBlocking {
            when (val response = performLocaleSync(attributes)) {
                is ApiResponse.Success -> {
                    LogUtils.logInfo(LOG_TAG, "Successfully synced user locale")
                    // The pending flag is cleared only here; on Error or Exception it stays set.
                    SessionManager.clearPendingLocaleSync()
                    Result.success()
                }
                is ApiResponse.Error -> {
                    LogUtils.logError(LOG_TAG, "Error while syncing user locale")
                    // Retry lets WorkManager run the job again later with backoff, still under the
                    // network constraint.
                    Result.retry()
                }
                is ApiResponse.Exception -> {
                    LogUtils.logErrorWithThrowable(
                        LOG_TAG,
                        "Error while syncing user locale",
                        response.throwable
                    )
                    Result.retry()
                }
            }
        }
    }

    /**
     * Maps the call to ApiResponse: a successful response becomes Success, a non-successful one
     * with a parseable body becomes Error, and the listed HTTP, IO and JSON exceptions become
     * Exception.
     */
    private suspend fun performLocaleSync(attributes: UserAttributes): ApiResponse<Unit, KeycloakErrorResponse> {
        return try {
            val response = withContext(Dispatchers.IO) {
                ApiClients.keycloakApi.updateUserAttributes(attributes)
            }
            if (response.isSuccessful) {
                // A successful response with a null body is treated as Unit.
                ApiResponse.Success(response.body() ?: Unit)
            } else {
                // A null or unreadable error body throws IOException, which the catch below turns
                // into ApiResponse.Exception instead of Error.
                @Suppress("BlockingMethodInNonBlockingContext")
                val error = response.errorBody()?.string()
                    ?.let { Serializer.moshiBuilder.build().adapter(KeycloakErrorResponse::class.java).fromJson(it) }
                    ?: throw IOException("Could not read error response")
                return ApiResponse.Error(error)
            }
        } catch (e: Throwable) {
            // CancellationException is rethrown so a cancelled job stops instead of being reported
            // as an Exception; unlisted throwables also propagate.
            when (e) {
                is CancellationException -> throw e
                is HttpException, is JsonDataException, is JsonEncodingException, is IOException -> return ApiResponse.Exception(
                    e
                )
                else -> throw e
            }
        }
    }

    companion object {
        private const val LOG_TAG = "LocaleSyncWorker"
        private const val INPUT_LOCALE = "locale"
        private const val WORK_NAME = "LocaleSync"

        /**
         * Synchronizes the passed [locale] with Keycloak.
         */
        fun enqueueSync(locale: String) {
            // The job waits until a network connection is available.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val input: Data = Data.Builder().putString(INPUT_LOCALE, locale).build()
            val request = OneTimeWorkRequest.Builder(LocaleSyncWorker::class.java)
                .setConstraints(constraints)
                .setInputData(input).build()

            // With REPLACE, a newer enqueueSync cancels any pending or running earlier request, so
            // only the latest locale is sent.
            WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }

        /**
         * Stops the worker if it is running.
         */
        fun cancelSync() {
            WorkManager.getInstance(App.getInstance()).cancelUniqueWork(WORK_NAME)
        }
    }
}

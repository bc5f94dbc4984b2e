package io.minovo.mobile.api2

import com.syvinor.shake.network.ShakeNetworkInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import io.minovo.mobile.App
import io.minovo.mobile.api2.util.createManager
import io.minovo.mobile.api2.util.createResettableLazy
import io.minovo.mobile.config.api.ApiServer
import io.minovo.mobile.config.base.Auth
import io.minovo.mobile.config.base.BasicAuth
import io.minovo.mobile.auth.AccessTokenInterceptor
import io.minovo.openapi.clients.common.auth.AccessTokenProvider
import io.minovo.openapi.clients.common.auth.ApiKeyAuth
import io.minovo.openapi.clients.common.auth.HttpBasicAuth
import io.minovo.openapi.clients.common.auth.RcBearerAuth
import io.minovo.openapi.clients.common.infrastructure.ApiClient
import io.minovo.openapi.clients.common.infrastructure.Serializer
import io.minovo.openapi.clients.userapi.models.FavoriteItem
import io.minovo.openapi.clients.userapi.models.OfflineMapFavoriteItem
import io.minovo.openapi.clients.userapi.models.PlaceFavoriteItem
import io.minovo.openapi.clients.userapi.models.RouteFavoriteItem
import io.minovo.openapi.clients.userapi.models.StopFavoriteItem
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Every client below is built on first access from the server and token provider set through
 * setApiServer; setApiServer must run first.
 */
object ApiClients {
    /**
     * Registers the resettable lazies below so that setApiServer can drop all of them at once and
     * have each rebuilt on its next access.
     */
    private val lazyManager = createManager()

    /**
     * lazily initialized GeoCoder API Client
     */
    @JvmStatic
    val geocoderApi: io.minovo.openapi.clients.geocoder.apis.DefaultApi by createResettableLazy(lazyManager) { createGeocoderApi() }

    /**
     * lazily initialized User service client
     */
    @JvmStatic
    val userApi: io.minovo.openapi.clients.userapi.apis.DefaultApi by createResettableLazy(lazyManager) { createUserApi() }

    /**
     * lazily initialized Keycloak service client
     */
    @JvmStatic
    val keycloakApi: io.minovo.openapi.clients.keycloak.apis.DefaultApi by createResettableLazy(lazyManager) { createKeycloakApi() }

    /**
     * lazily initialized QueryServer API client
     */
    @JvmStatic
    val queryServer: io.minovo.openapi.clients.queryserver.apis.DefaultApi by createResettableLazy(lazyManager) { createQueryServerApi() }

    /**
     * lazily initialized QueryServer API client with longer read-timeout for trip-planning
     */
    @JvmStatic
    val queryServerForTripPlanning: io.minovo.openapi.clients.queryserver.apis.DefaultApi by createResettableLazy(lazyManager) { createQueryServerTripApi() }

    /**
     * lazily initialized StaticApi client
     */
    @JvmStatic
    val staticApi: io.minovo.openapi.clients.rcstatic.apis.DefaultApi by createResettableLazy(lazyManager) { createStaticApi() }

    /**
     * lazily initialized StaticMapsApi client
     */
    @JvmStatic
    val staticMapsApi: io.minovo.openapi.clients.staticmaps.apis.DefaultApi by createResettableLazy(lazyManager) { createStaticMapsApi() }

    /**
     * Google Analytics Client ID
     */
    private var gaClientId: String? = null

    private var userAgentVersion: String? = null

    @JvmStatic
    val legacyHttpClient: OkHttpClient by lazy {
        // Uses plain lazy, not lazyManager, so this client is built once and is kept when
        // setApiServer changes the server or token provider.
        createOkHttpClientBuilder(longTimeout = false)
                .addInterceptor(AccessTokenInterceptor())
                .also { addShakeInterceptor(it) }
                .build()
    }

    @JvmStatic
    val legacyTripPlanningHttpClient: OkHttpClient by lazy {
        createOkHttpClientBuilder(longTimeout = true)
                .addInterceptor(AccessTokenInterceptor())
                .also { addShakeInterceptor(it) }
                .build()
    }

    /**
     * The response cache lives in cacheDir/uiIconService with a limit of 50 * 1024 * 1024 =
     * 52,428,800 bytes.
     */
    val uiServiceHttpClient: OkHttpClient by lazy {
        createOkHttpClientBuilder(longTimeout = false)
                .addInterceptor(AccessTokenInterceptor())
                .also { addShakeInterceptor(it) }
                .cache(Cache(File(App.getInstance().applicationContext.cacheDir, "uiIconService"), 50L * 1024L * 1024L))
                .build()
    }

    /**
     * returns current [ApiServer] instance
     * @throws AssertionError if API server is not set
     */
    fun getCurrentApiServer(): ApiServer = currentApiServer.let {
        // Every resettable client's factory calls this, so touching one before setApiServer throws
        // here.
        if (it == null) {
            throw AssertionError("currentApiServer is null - setApiServer needs to be called before accessing a client")
        }

        it
    }

    /**
     * caches the current [ApiServer] instance
     */
    private var currentApiServer: ApiServer? = null
    /**
     * current access token provider
     */
    private var accessTokenProvider: AccessTokenProvider? = null
    /**
     * initializes access token provider and API Server instance
     * @param newApiServer new API server
     * @param newAccessTokenProvider access token provider
     */
    @JvmStatic
    fun setApiServer(newApiServer: ApiServer, newAccessTokenProvider: AccessTokenProvider?) {
        // The previous values are kept only to decide below whether the cached clients are still
        // valid.
        val oldApiServer = currentApiServer
        val oldAccessTokenProvider = accessTokenProvider

        // The new values are stored before the reset, so any client rebuilt afterwards reads them.
        currentApiServer = newApiServer
        accessTokenProvider = newAccessTokenProvider

        // This runs on every call, even when the server is unchanged.
        App.getInstance().uiServiceManager.configure(newApiServer.uiServiceApiUrl)

        // The comparison uses equals. Clients are dropped only when the server or the provider
        // actually differs, so repeating a call with the same values keeps them.
        if ((oldApiServer != newApiServer) || (oldAccessTokenProvider != newAccessTokenProvider)) {
            lazyManager.resetAll()
        }
    }

    /**
     * sets Google Analytics Client ID
     * @param clientId Google Analytics Client ID
     */
    @JvmStatic
    fun setGaClientId(clientId: String) {
        // applyRequestHeaders reads this field on each request, so a new value reaches clients
        // that were already built without a reset.
        gaClientId = clientId
    }

    /**
     * sets the version of the app that will be used to initialize User-Agent header
     */
    @JvmStatic
    fun setUserAgentVersion(version: String) {
        // This is read per request like gaClientId. A null or empty value gives the bare
        // "ride-android" User-Agent.
        userAgentVersion = version
    }

    private fun addShakeInterceptor(builder: OkHttpClient.Builder) {
        builder.addInterceptor(ShakeNetworkInterceptor())
    }

    /**
     * creates API client configured with the given parameters
     * @param url API url
     * @param apiKey API Key (if required)
     * @param auth basic authentication parameters (if required)
     * @param longTimeout should read timeout be set to 20 seconds, otherwise it is set to 10 seconds
     * @param moshiBuilder custom moshi builder
     */
    fun createApiClient(
            url: String,
            apiKey: String?,
            auth: Auth?,
            accessTokenProvider: AccessTokenProvider?,
            longTimeout: Boolean,
            moshiBuilder: Moshi.Builder = Serializer.moshiBuilder()): ApiClient {

        // The API key is passed as the query parameter "key".
        val httpClientBuilder = createOkHttpClientBuilder(longTimeout)
        if (apiKey != null) {
            httpClientBuilder.addInterceptor(ApiKeyAuth("query", "key", apiKey))
        }

        // Only BasicAuth or no auth is accepted. Any other Auth subtype throws when the client is
        // first built, not when the server is set.
        when (auth) {
            is BasicAuth -> httpClientBuilder.addInterceptor(HttpBasicAuth(auth.username, auth.password))
            null -> {}
            else -> throw AssertionError("Unsupported auth: " + auth.javaClass.name)
        }

        // When both are given, bearer auth is added after basic auth.
        if (accessTokenProvider != null) {
            httpClientBuilder.addInterceptor(RcBearerAuth(accessTokenProvider))
        }

        // The Shake interceptor is added last, after all auth handling.
        addShakeInterceptor(httpClientBuilder)

        return ApiClient(url, httpClientBuilder, moshiBuilder)
    }

    /**
     * creates GeoCoder Api client
     * @return GeoCoder Api client
     */
    private fun createGeocoderApi(): io.minovo.openapi.clients.geocoder.apis.DefaultApi {
        val apiClient = getCurrentApiServer().geocoderApiUrl.let {
            createApiClient(it.url, "ride-android", it.auth, accessTokenProvider, false)
        }

        return apiClient.createService(io.minovo.openapi.clients.geocoder.apis.DefaultApi::class.java)
    }

    /**
     * creates Keycloak Api client
     * @return keycloak Api client
     */
    private fun createKeycloakApi(): io.minovo.openapi.clients.keycloak.apis.DefaultApi {
        // Keycloak gets no API key and no basic auth. When rcAuth is null there is no issuer URL,
        // so access throws.
        val apiClient = getCurrentApiServer().rcAuth?.let {
            createApiClient(it.authIssuerUrl, null, null, accessTokenProvider, longTimeout = false)
        } ?: throw AssertionError("This version was built without keycloak API support (rc_auth is null in api_config.json)")

        return apiClient.createService(io.minovo.openapi.clients.keycloak.apis.DefaultApi::class.java)
    }

    /**
     * creates a QueryServer API client
     * @return QueryServer API client
     */
    private fun createQueryServerApi(): io.minovo.openapi.clients.queryserver.apis.DefaultApi {
        val apiClient = getCurrentApiServer().queryApiUrl.let {
            // "ws" is appended with no separator, so the configured url must end in "/" to yield
            // ".../ws".
            createApiClient(it.url + "ws", "ride-android", it.auth, accessTokenProvider, false)
        }

        return apiClient.createService(io.minovo.openapi.clients.queryserver.apis.DefaultApi::class.java)
    }

    /**
     * creates a QueryServer API client with extended read timeout which is used for trip planning
     * @return QueryServer API client
     */
    private fun createQueryServerTripApi(): io.minovo.openapi.clients.queryserver.apis.DefaultApi {
        val apiClient = getCurrentApiServer().queryApiUrl.let {
            // This is the same endpoint as queryServer, but longTimeout gives a read timeout of
            // 20,000 ms instead of 10,000 ms.
            createApiClient(it.url + "ws", "ride-android", it.auth, accessTokenProvider, true)
        }

        return apiClient.createService(io.minovo.openapi.clients.queryserver.apis.DefaultApi::class.java)
    }

    /**
     * creates StaticApi Api client
     * @return StaticApi Api client
     */
    private fun createStaticApi(): io.minovo.openapi.clients.rcstatic.apis.DefaultApi {
        val apiClient = getCurrentApiServer().staticApiUrl.let {
            createApiClient(it.url, "ride-android", it.auth, accessTokenProvider, false)
        }

        return apiClient.createService(io.minovo.openapi.clients.rcstatic.apis.DefaultApi::class.java)
    }

    /**
     * creates StaticMapsApi Api client
     * @return StaticMapsApi Api client
     */
    private fun createStaticMapsApi(): io.minovo.openapi.clients.staticmaps.apis.DefaultApi {
        val apiClient = getCurrentApiServer().pdfMapsApiUrl.let {
            createApiClient(it.url, "ride-android", it.auth, accessTokenProvider,false)
        }

        return apiClient.createService(io.minovo.openapi.clients.staticmaps.apis.DefaultApi::class.java)
    }

    /**
     * creates UserApi Api client
     * @return UserApi Api client
     */
    private fun createUserApi(): io.minovo.openapi.clients.userapi.apis.DefaultApi {
        // The user API needs the polymorphic FavoriteItem adapter. With Moshi's
        // PolymorphicJsonAdapterFactory, a "type" other than STOP, ROUTE, PLACE or OFFLINE_MAP
        // fails parsing because no default is set.
        val moshiBuilder = createMoshiBuilder()
        val apiClient = getCurrentApiServer().userApiUrl.let {
            createApiClient(it.url, "ride-android", it.auth, accessTokenProvider, false, moshiBuilder)
        }

        return apiClient.createService(io.minovo.openapi.clients.userapi.apis.DefaultApi::class.java)
    }

    /**
     * creates [OkHttpClient.Builder] instance for API client with predefined timeout values
     * and headers initialization (User-Agent and Google Analytics)
     * @param longTimeout should read timeout be set to 20 seconds, otherwise it is set to 10 seconds
     * @return OkHttpClient.Builder which can be further configured
     */
    private fun createOkHttpClientBuilder(longTimeout: Boolean): OkHttpClient.Builder {
        // The result is Long milliseconds: 20 * 1000 = 20000 or 10 * 1000 = 10000.
        val readTimeout = (if (longTimeout) 20 else 10) * 1000.toLong()


        // The first timeout is always 10,000 ms. Only the second one follows longTimeout.
        return OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(this::applyRequestHeaders)
    }

    /**
     * creates a moshi builder with configured polymorphic adapter factories
     * @return [Moshi.Builder] instance configured for parsing API responses
     */
    fun createMoshiBuilder(): Moshi.Builder = Serializer.moshiBuilder()
            .add(PolymorphicJsonAdapterFactory.of(FavoriteItem::class.java, "type")
                    .withSubtype(StopFavoriteItem::class.java, "STOP")
                    .withSubtype(RouteFavoriteItem::class.java, "ROUTE")
                    .withSubtype(PlaceFavoriteItem::class.java, "PLACE")
                    .withSubtype(OfflineMapFavoriteItem::class.java, "OFFLINE_MAP"))

    /**
     * applies headers to HTTP requests (User-Agent and Google Analytics)
     */
    @JvmStatic
    fun applyRequestHeaders(chain: Interceptor.Chain): Response {
        // Both fields are read once, so the checks and the header values below use the same
        // snapshot even if a setter runs mid-request.
        val version = userAgentVersion
        val clientID = gaClientId

        val request = chain.request().newBuilder()

        // A null or empty version falls back to "ride-android" with no slash.
        if (version != null && version.isNotEmpty()) {
            request.header("User-Agent", "ride-android/$version")
        } else  // User-Agent without version
        {
            request.header("User-Agent", "ride-android")
        }

        // use clientID for Google Analytics
        if (clientID != null && clientID.isNotEmpty()) {
            // The cookie is sent only for a non-empty client ID, in the form "_ga=<id>".
            request.addHeader("Cookie", "_ga=$clientID")
        }

        // The request that proceeds is the rebuilt one carrying these headers.
        return chain.proceed(request.build())
    }
}

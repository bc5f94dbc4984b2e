package com.syvinor.shake.internal

import android.app.Application
import com.syvinor.shake.R
import com.syvinor.shake.internal.shake.notification.NotificationTracker
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates the SDK's services when Shake starts and hands them out. Before start every accessor
 * gives null, so callers skip their step.
 */
internal object ServiceLocator {
    @Volatile
    private var logTracker: LogTracker? = null

    @Volatile
    private var networkTracker: NetworkTracker? = null

    @Volatile
    private var activityHistoryProvider: ActivityHistoryProvider? = null

    @Volatile
    private var appSettings: AppSettings? = null

    @Volatile
    private var authenticateAppUseCase: AuthenticateAppUseCase? = null

    /**
     * Builds the services for [application] and installs the trackers. The server address is the
     * app's syvinor_server_url setting; it ends with "/".
     */
    fun init(application: Application) {
        val serverUrl = application.getString(R.string.syvinor_server_url)
        val db = ChatDao(application)

        val authApi = Retrofit.Builder()
            .baseUrl(serverUrl)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthApi::class.java)
        // Registering and fetching the branding are steps of authentication itself, so a 401 on
        // them must not start authentication again.
        val authFlowClient = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(null))
            .build()
        val authFlowApi = Retrofit.Builder()
            .baseUrl(serverUrl)
            .client(authFlowClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ShakeApi::class.java)

        val authRepository = AuthRepositoryImpl(
            authApi,
            authFlowApi,
            RegisteredPreference(application),
            ArchivedPreference(application)
        )
        val brandingRepository = BrandingRepository(authFlowApi, db, BrandingMapper())
        val appRegisterAction = AppRegisterAction(authRepository, FetchBrandingUseCase(brandingRepository))

        val logTracker = LogTracker()
        val networkTracker = NetworkTracker()
        val touchTracker = TouchTracker()
        val activityEventsManager = ActivityEventsManager(application)
        val systemEventsManager = SystemEventsManager(application)
        activityEventsManager.registerCallbacks()
        systemEventsManager.registerCallbacks()
        WindowCallbackInstaller(application, touchTracker).install()

        this.logTracker = logTracker
        this.networkTracker = networkTracker
        activityHistoryProvider = ActivityHistoryProvider(
            systemEventsManager,
            touchTracker,
            networkTracker,
            activityEventsManager,
            logTracker,
            ConsoleLogsManager(),
            NotificationTracker(),
            FeatureFlagProvider()
        )
        appSettings = brandingRepository
        authenticateAppUseCase = AuthenticateAppUseCase(authRepository, appRegisterAction)
    }

    fun getLogSink(): LogSink? = logTracker

    fun logTracker(): LogTracker? = logTracker

    fun networkTracker(): NetworkTracker? = networkTracker

    fun activityHistoryProvider(): ActivityHistoryProvider? = activityHistoryProvider

    fun appSettings(): AppSettings? = appSettings

    fun authenticateAppUseCase(): AuthenticateAppUseCase? = authenticateAppUseCase
}

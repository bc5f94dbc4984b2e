/*
 * Holds the SDK's single Services object, built by init from the Application and published through
 * a volatile field. Every accessor reads that field and gives null until init has run. Services
 * builds the object graph in dependency order and shares single instances among their users, such
 * as the ticket repository, touch tracker and report manager. Its init block registers the
 * trackers and the foreground listener. onStarted then authenticates, registers the app, retries
 * pending reports and syncs a known user on the IO dispatcher.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModelStore
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.BackgroundListener
import com.syvinor.shake.internal.helpers.BackgroundObserver
import com.syvinor.shake.internal.helpers.LogFileWriter
import com.syvinor.shake.internal.shake.notification.NotificationTracker
import com.syvinor.shake.internal.shake.recording.ScreenRecordingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates the SDK's services when Shake starts and hands them out. Before start every accessor
 * gives null, so callers skip their step.
 */
internal object ServiceLocator {
    /**
     * Volatile so a thread calling an accessor sees the services once init on another thread has
     * set them.
     */
    @Volatile
    private var services: Services? = null

    /**
     * Builds the services for [application] and installs the trackers. The server address is the
     * app's syvinor_server_url setting, the chat socket's its syvinor_socket_url; both end with "/".
     */
    fun init(application: Application) {
        // Each call builds a complete new graph and replaces the reference; accessors then hand
        // out the new instances.
        services = Services(application)
    }

    /**
     * Properties are initialized top to bottom, so each may only use those declared above it; the
     * init block comes after all of them for that reason.
     */
    private class Services(application: Application) {
        /**
         * One view model store for the screens of a report: the new-ticket form keeps its view
         * model here, and Inspect and Mark take that same one. ShakeActivity clears it when the
         * report is done.
         */
        val viewModelStore = ViewModelStore()
        /**
         * Must stay above the Retrofit builders: shakeApi reads it while authFlowApi is being
         * initialized, and it would still be null if declared later.
         */
        val serverUrl: String = application.getString(R.string.syvinor_server_url)
        /**
         * One ChatDao backs the branding, user and ticket data.
         */
        val db = ChatDao(application)

        /**
         * Unlike the two ShakeApi instances, this client has no AuthInterceptor.
         */
        val authApi: AuthApi = Retrofit.Builder()
            .baseUrl(serverUrl)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthApi::class.java)

        // Registering and fetching the branding are steps of authentication itself, so a 401 on
        // them must not start authentication again.
        val authFlowApi: ShakeApi = shakeApi(AuthInterceptor(null))

        /**
         * Keeps its registered and archived flags in two preference stores.
         */
        val authRepository = AuthRepositoryImpl(
            authApi,
            authFlowApi,
            RegisteredPreference(application),
            ArchivedPreference(application)
        )
        /**
         * Also handed out as the AppSettings by appSettings().
         */
        val brandingRepository = BrandingRepository(authFlowApi, db, BrandingMapper())
        val appRegisterAction = AppRegisterAction(authRepository, FetchBrandingUseCase(brandingRepository))
        val authenticateAppUseCase = AuthenticateAppUseCase(authRepository, appRegisterAction)

        // Every other call re-authenticates on a 401.
        val api: ShakeApi = shakeApi(AuthInterceptor(authenticateAppUseCase))

        /**
         * These are single instances; the touch tracker, for example, is shared by
         * WindowCallbackInstaller, the history provider, ShakeController and ReportDispatcher.
         */
        val logTracker = LogTracker()
        val networkTracker = NetworkTracker()
        val touchTracker = TouchTracker()
        /**
         * Set by ActivityTracker from the init block and read by ReportBuilder and
         * ShakeController.
         */
        val screenProvider = ScreenProvider()
        val activityEventsManager = ActivityEventsManager(application)
        val systemEventsManager = SystemEventsManager(application)
        val featureFlagProvider = FeatureFlagProvider()
        /**
         * Reads all the trackers; ReportBuilder asks it for the activity history.
         */
        val activityHistoryProvider = ActivityHistoryProvider(
            systemEventsManager,
            touchTracker,
            networkTracker,
            activityEventsManager,
            logTracker,
            ConsoleLogsManager(),
            NotificationTracker(application),
            featureFlagProvider
        )

        /**
         * Both repositories use api, so their calls re-authenticate on a 401.
         */
        val userRepository = UserRepositoryImpl(db, api, UserMapper())
        val ticketRepository = ChatRepositoryImpl(db, api, TicketDataMapper(TimeCalculator()))
        val fetchTimestampStorage = FetchTimestampPreference(application)
        val chatNotifier = ChatNotifier(application)
        /**
         * One sync use case is shared by the socket listener, the reconnect listener, user sync
         * and the home view model factory, all through the same fetch timestamp storage.
         */
        val chatSyncUseCase = ChatSyncUseCase(
            fetchTimestampStorage,
            ticketRepository,
            userRepository,
            ShowChatNotificationUseCase(chatNotifier)
        )
        val socketChatClient = SocketChatClient(
            application.getString(R.string.syvinor_socket_url),
            TicketsSocketListener(chatSyncUseCase),
            ChatReconnectListener(ticketRepository, userRepository, chatSyncUseCase)
        )
        val chatUserIdSync = ChatUserIdSync(socketChatClient, userRepository)
        val syncUserUseCase = SyncUserUseCase(userRepository, chatUserIdSync, chatSyncUseCase)
        val clearChatNotificationsUseCase = ClearChatNotificationsUseCase(application)
        val registerUserUseCase = RegisterUserUseCase(
            userRepository,
            UnregisterUser(
                userRepository,
                ticketRepository,
                fetchTimestampStorage,
                ChatConnectionStarter(socketChatClient, userRepository),
                clearChatNotificationsUseCase
            ),
            syncUserUseCase
        )

        /**
         * Shared by ReportManager, which ticks it on changes, and ObservePendingTicketsUseCase, so
         * the home view models see pending reports come and go.
         */
        val reportObservables = ReportObservables()
        /**
         * Created here, it loads the reports left on disk at once, before any upload is tried.
         */
        val reportManager = ReportManager(application, ticketRepository, reportObservables)
        val storageDirectories = StorageDirectories(application)
        val invocationData = InvocationData(storageDirectories)
        val getUserUseCase = GetUserUseCase(userRepository)
        val reportBuilder = ReportBuilder(
            application,
            screenProvider,
            storageDirectories,
            activityHistoryProvider,
            getUserUseCase
        )
        val shakeController = ShakeController(
            screenProvider,
            featureFlagProvider,
            touchTracker,
            ScreenRecordingManager(),
            invocationData,
            reportBuilder,
            authenticateAppUseCase
        )
        /**
         * Shares the ReportManager that onStarted and the foreground listener retry through.
         */
        val reportDispatcher = ReportDispatcher(ReportFiller(), touchTracker, reportManager)
        val attachmentCreator = AttachmentCreator(application, storageDirectories)
        val hasUnreadTicketsUseCase = HasUnreadTicketsUseCase(ticketRepository, userRepository)
        val observeBrandingUseCase = ObserveBrandingUseCase(brandingRepository)
        val feedbackTypeStorage = FeedbackTypePreference(application)
        val chatMessageMapper = ChatMessageMapper()
        val messageItemMapper = MessageItemMapper()
        val observeTicketUseCase = ObserveTicketUseCase(ticketRepository, userRepository)
        val getChatMessagesUseCase = GetChatMessagesUseCase(ticketRepository, userRepository)
        val observeChatParticipantsUseCase = ObserveChatParticipantsUseCase(ticketRepository, userRepository)
        val clearTicketNotificationsUseCase = ClearTicketNotificationsUseCase(application)
        val sendChatMessageUseCase = SendChatMessageUseCase(ticketRepository, userRepository)
        val sendTicketMessageUseCase = SendTicketMessageUseCase(ticketRepository, userRepository)
        val sendReadReceiptUseCase = SendReadReceiptUseCase(ticketRepository, userRepository)
        val ticketPreviewFormatter = TicketPreviewFormatter(application, NetworkTypeDescriber(application))
        val logFileWriter = LogFileWriter()
        val homeViewModelFactory = ShakeViewModelFactory(
            application,
            TicketItemMapper(),
            TicketListItemMapper(),
            GetBrandingUseCase(brandingRepository),
            observeBrandingUseCase,
            chatSyncUseCase,
            GetTicketsUseCase(ticketRepository, userRepository),
            ObservePendingTicketsUseCase(reportManager, TicketMapper(TimeCalculator()), reportObservables),
            InvocationDataUpdater(reportBuilder, invocationData)
        )

        /**
         * Runs after every property above exists; it registers lifecycle and window callbacks on
         * the application, so the trackers record events from here on.
         */
        init {
            activityEventsManager.registerCallbacks()
            systemEventsManager.registerCallbacks()
            WindowCallbackInstaller(application, touchTracker).install()
            ActivityTracker(application, screenProvider).registerCallbacks()

            // Coming back to the foreground syncs the tickets and retries the pending reports.
            val backgroundObserver = BackgroundObserver(application)
            // Only onForeground acts; going to the background does nothing.
            backgroundObserver.addListener(object : BackgroundListener {
                override fun onForeground() = reportManager.sendPendingReports()

                override fun onBackground() {}
            })
            // TicketSyncer listens on the same BackgroundObserver.
            TicketSyncer(backgroundObserver, ticketRepository, userRepository).startObserving()
        }

        /**
         * Builds one ShakeApi on serverUrl with its own OkHttpClient carrying the given
         * interceptor; it is called twice, once without an authentication use case and once with
         * authenticateAppUseCase.
         */
        private fun shakeApi(authInterceptor: AuthInterceptor): ShakeApi = Retrofit.Builder()
            .baseUrl(serverUrl)
            .client(OkHttpClient.Builder().addInterceptor(authInterceptor).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ShakeApi::class.java)
    }

    /**
     * What start does once the services exist: the app authenticates in the background, and once
     * it has its token it registers, pending reports are sent again and a registered user is
     * synced (which connects the chat).
     */
    fun onStarted() {
        // Before init there are no services, and this does nothing.
        val services = services ?: return
        // Runs off the main thread with nothing waiting on it; a failed token fetch skips every
        // later step.
        CoroutineScope(Dispatchers.IO).launch {
            if (services.authRepository.fetchAccessToken(AppInfo.getClientId(), AppInfo.getClientSecret())) {
                services.appRegisterAction.execute()
                // Pending reports are retried only after registering, once a token exists.
                services.reportManager.sendPendingReports()
                // With no stored user there is nothing to sync.
                if (services.userRepository.getUser() != null) {
                    services.syncUserUseCase.execute()
                }
            }
        }
    }

    /**
     * Gives the same LogTracker as logTracker(), typed as a LogSink.
     */
    fun getLogSink(): LogSink? = services?.logTracker

    fun logTracker(): LogTracker? = services?.logTracker

    fun networkTracker(): NetworkTracker? = services?.networkTracker

    fun activityHistoryProvider(): ActivityHistoryProvider? = services?.activityHistoryProvider

    /**
     * The branding repository is handed out as the AppSettings.
     */
    fun appSettings(): AppSettings? = services?.brandingRepository

    fun registerUserUseCase(): RegisterUserUseCase? = services?.registerUserUseCase

    fun viewModelStore(): ViewModelStore? = services?.viewModelStore

    fun invocationData(): InvocationData? = services?.invocationData

    fun shakeController(): ShakeController? = services?.shakeController

    fun reportDispatcher(): ReportDispatcher? = services?.reportDispatcher

    fun attachmentCreator(): AttachmentCreator? = services?.attachmentCreator

    /**
     * FeedbackTypePreference, exposed as a Storage of Int.
     */
    fun feedbackTypeStorage(): Storage<Int>? = services?.feedbackTypeStorage

    fun homeViewModelFactory(): ShakeViewModelFactory? = services?.homeViewModelFactory

    fun hasUnreadTicketsUseCase(): HasUnreadTicketsUseCase? = services?.hasUnreadTicketsUseCase

    fun observeBrandingUseCase(): ObserveBrandingUseCase? = services?.observeBrandingUseCase

    fun provideGetUserUseCase(): GetUserUseCase? = services?.getUserUseCase

    fun provideTicketPreviewFormatter(): TicketPreviewFormatter? = services?.ticketPreviewFormatter

    fun provideFeatureFlagProvider(): FeatureFlagProvider? = services?.featureFlagProvider

    fun logFileWriter(): LogFileWriter? = services?.logFileWriter

    fun chatMessageMapper(): ChatMessageMapper? = services?.chatMessageMapper

    fun messageItemMapper(): MessageItemMapper? = services?.messageItemMapper

    fun observeTicketUseCase(): ObserveTicketUseCase? = services?.observeTicketUseCase

    fun getChatMessagesUseCase(): GetChatMessagesUseCase? = services?.getChatMessagesUseCase

    fun observeChatParticipantsUseCase(): ObserveChatParticipantsUseCase? = services?.observeChatParticipantsUseCase

    fun clearTicketNotificationsUseCase(): ClearTicketNotificationsUseCase? = services?.clearTicketNotificationsUseCase

    /**
     * Sends a new reply.
     */
    fun sendChatMessageUseCase(): SendChatMessageUseCase? = services?.sendChatMessageUseCase

    /**
     * Sends a failed reply again.
     */
    fun sendTicketMessageUseCase(): SendTicketMessageUseCase? = services?.sendTicketMessageUseCase

    fun sendReadReceiptUseCase(): SendReadReceiptUseCase? = services?.sendReadReceiptUseCase
}

package com.syvinor.shake

import android.app.Application
import com.syvinor.shake.internal.AppInfo
import com.syvinor.shake.internal.RegisterUserUseCase
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.network.NetworkRequestBuilder
import com.syvinor.shake.privacy.NetworkRequestsFilter

/**
 * The SDK's entry point.
 */
object Shake {

    /**
     * The report settings; they can be changed before [start].
     */
    @JvmStatic
    fun getReportConfiguration(): ShakeReportConfiguration = AppInfo.getReportConfiguration()

    /**
     * Starts the SDK: the activity history begins to record, and the app authenticates with
     * [clientId] and [clientSecret], registers and fetches its branding in the background.
     */
    @JvmStatic
    fun start(application: Application, clientId: String, clientSecret: String) {
        AppInfo.init(application, clientId, clientSecret)
        ServiceLocator.init(application)
        ServiceLocator.onStarted()
    }

    /**
     * Opens the new-ticket screen over the app, with a screenshot of the screen it shows now.
     * Before [start] it does nothing.
     */
    @JvmStatic
    fun show() {
        ServiceLocator.shakeController()?.prepareReport(
            takeScreenshot = true,
            isShake = false,
            attachActivityLifecycleInfo = true
        )
    }

    /**
     * Registers the app's user under [userId] (at most 256 characters), which gives them their
     * tickets and chats. Another id replaces the registered user. Before [start] it does nothing.
     */
    @JvmStatic
    fun registerUser(userId: String) {
        ServiceLocator.registerUserUseCase()?.execute(RegisterUserUseCase.Params(userId))
    }

    /**
     * Every network request passes [filter] before it is added to the activity history; null
     * removes the filter.
     */
    @JvmStatic
    fun setNetworkRequestsFilter(filter: NetworkRequestsFilter?) {
        AppInfo.setNetworkRequestsFilter(filter)
    }

    /**
     * Adds a custom log to the activity history. Before [start] it is dropped.
     */
    @JvmStatic
    fun log(level: LogLevel, message: String) {
        ServiceLocator.logTracker()?.log(level, message)
    }

    /**
     * Adds a network request that the app made itself to the activity history, through the
     * network requests filter. Before [start] it is dropped.
     */
    @JvmStatic
    fun insertNetworkRequest(networkRequestBuilder: NetworkRequestBuilder) {
        ServiceLocator.networkTracker()?.add(networkRequestBuilder.build())
    }
}

package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.ShakeReportConfiguration
import com.syvinor.shake.internal.domain.models.ShakeInfo
import com.syvinor.shake.privacy.NetworkRequestsFilter

/**
 * What the SDK knows of the app for the running process. The report configuration and the network
 * requests filter can be set before start; the rest is set by start and by authentication.
 */
internal object AppInfo {
    private val reportConfiguration = ShakeReportConfiguration()
    private val shakeInfo = ShakeInfo("Native")

    @Volatile
    private var networkRequestsFilter: NetworkRequestsFilter? = null

    private var clientId = ""
    private var clientSecret = ""
    private var bundleId = ""

    @Volatile
    private var accessToken: String? = null

    @Volatile
    private var tokenTimestamp = 0L

    @Volatile
    private var tokenExpiresIn = 0

    @Volatile
    private var registered = false

    @Volatile
    private var archived = false

    @Volatile
    private var shakeOpen = false

    @Volatile
    private var grabbingScreenshot = false

    @Volatile
    private var recordingVideo = false

    @Volatile
    private var activeTicketId: String? = null

    /**
     * A new start authenticates again: the token and the registered flag of an earlier start are
     * dropped.
     */
    fun init(context: Context, clientId: String, clientSecret: String) {
        this.clientId = clientId
        this.clientSecret = clientSecret
        bundleId = context.packageName
        accessToken = null
        registered = false
    }

    fun getReportConfiguration(): ShakeReportConfiguration = reportConfiguration

    fun getNetworkRequestsFilter(): NetworkRequestsFilter? = networkRequestsFilter

    fun setNetworkRequestsFilter(filter: NetworkRequestsFilter?) {
        networkRequestsFilter = filter
    }

    fun getClientId(): String = clientId

    fun getClientSecret(): String = clientSecret

    fun getBundleId(): String = bundleId

    fun getShakeInfo(): ShakeInfo = shakeInfo

    fun getAccessToken(): String? = accessToken

    fun setAccessToken(accessToken: String?) {
        this.accessToken = accessToken
    }

    fun setTokenTimestamp(timestamp: Long) {
        tokenTimestamp = timestamp
    }

    fun setTokenExpiresIn(expiresIn: Int) {
        tokenExpiresIn = expiresIn
    }

    fun isRegistered(): Boolean = registered

    fun setRegistered(registered: Boolean) {
        this.registered = registered
    }

    fun setArchived(archived: Boolean) {
        this.archived = archived
    }

    fun isArchived(): Boolean = archived

    /**
     * The key the reports are sent with: the app's client id.
     */
    fun apiKey(): String = clientId

    fun isShakeOpen(): Boolean = shakeOpen

    fun setShakeOpen(open: Boolean) {
        shakeOpen = open
    }

    fun setGrabbingScreenshot(grabbing: Boolean) {
        grabbingScreenshot = grabbing
    }

    fun setRecordingVideo(recording: Boolean) {
        recordingVideo = recording
    }

    /**
     * The ticket whose chat is on screen (its new messages raise no notification); null when none.
     */
    fun currentTicketId(): String? = activeTicketId

    fun setActiveTicketId(ticketId: String?) {
        activeTicketId = ticketId
    }
}

/*
 * Robolectric tests of Shake.start and the activity history against ShakeServer: authentication,
 * app registration and branding, a wrong secret, calls through ShakeNetworkInterceptor, and custom
 * logs and inserted requests. Each test starts the SDK itself, and tearDown clears the network
 * filter so it does not carry into the next test. Unlike ShakeScreens, waitFor here only sleeps
 * between checks and does not run the main looper, and an exception in a condition ends the test.
 */
package com.syvinor.shake

import android.app.Application
import com.syvinor.shake.internal.AppInfo
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.network.NetworkRequestBuilder
import com.syvinor.shake.network.ShakeNetworkInterceptor
import io.minovo.mobile.utils.ShakeNetworkRequestFilter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.shake.ShakeServer
import java.io.IOException
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ShakeTest {
    private lateinit var app: Application
    private lateinit var server: ShakeServer

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        server = ShakeServer().start()
    }

    @After
    fun tearDown() {
        Shake.setNetworkRequestsFilter(null)
        server.close()
    }

    /**
     * Uses the configured client id with the configured secret unless the test gives another.
     */
    private fun startShake(secret: String = app.getString(R.string.syvinor_secret_id)) {
        Shake.start(app, app.getString(R.string.syvinor_client_id), secret)
    }

    /**
     * Builds a new snapshot of the activity history on each call, so asserting on one snapshot
     * does not see later events.
     */
    private fun history() = ServiceLocator.activityHistoryProvider()!!.buildActivityHistory()

    /**
     * Checks every 20 ms and fails after 10 s.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun startAuthenticatesRegistersTheAppAndFetchesItsBranding() {
        startShake()

        waitFor("the branding") { ServiceLocator.appSettings()?.getBranding()?.color != null }
        assertEquals("#1565C0", ServiceLocator.appSettings()!!.getBranding()!!.color)
        // The token the SDK holds must be one the server issued, which shows authentication
        // happened before registration.
        assertTrue(server.issued(AppInfo.getAccessToken()))
        assertTrue(AppInfo.isRegistered())
        val registration = server.apps().single()
        assertEquals(app.packageName, registration.get("bundleId").asString)
        assertEquals("Android", registration.get("os").asString)
    }

    @Test
    fun aWrongSecretIsRefusedAndLoggedAndNothingIsRegistered() {
        // With a wrong secret no token is stored, the app is not registered, and the refusal
        // appears as an ERROR log in the history.
        startShake(secret = "not-the-secret")

        waitFor("the error log") {
            history().logEvents.any { it.level == "ERROR" && it.message.contains("Wrong client id or client secret") }
        }
        assertNull(AppInfo.getAccessToken())
        assertFalse(AppInfo.isRegistered())
        assertTrue(server.apps().isEmpty())
    }

    @Test
    fun interceptedCallsLandInTheHistoryThroughTheAppsFilter() {
        startShake()
        Shake.setNetworkRequestsFilter(ShakeNetworkRequestFilter())
        val client = OkHttpClient.Builder().addInterceptor(ShakeNetworkInterceptor()).build()
        // MockWebServer answers the one call with a 201 JSON body and is shut down when use ends.
        MockWebServer().use { api ->
            api.enqueue(MockResponse().setResponseCode(201).setHeader("Content-Type", "application/json").setBody("""{"id":7}"""))
            val request = Request.Builder()
                .url(api.url("/favorites"))
                .header("Authorization", "Bearer aaa.bbb.ccc")
                .post("""{"stop":"F0001"}""".toRequestBody("application/json".toMediaType()))
                .build()
            // Reading the whole body checks that the interceptor, which also records the body,
            // still leaves it intact for the app.
            client.newCall(request).execute().use { response ->
                // the app still reads the whole body
                assertEquals("""{"id":7}""", response.body!!.string())
            }

            val recorded = history().networkRequests.single()
            assertEquals(api.url("/favorites").toString(), recorded.url)
            assertEquals("POST", recorded.method)
            assertEquals("201", recorded.statusCode)
            assertEquals("""{"stop":"F0001"}""", recorded.requestBody)
            assertEquals("""{"id":7}""", recorded.responseBody)
            // In the history the Bearer value keeps its first two dot-separated parts with the
            // third replaced, while the request sent to the server keeps the original header.
            assertEquals("aaa.bbb.SIGNATURE_REDACTED", recorded.requestHeaders["authorization"])
            assertEquals("Bearer aaa.bbb.ccc", api.takeRequest().getHeader("Authorization"))
        }

        // the server is gone: the call fails for the app and is kept without a response
        val unanswered = Request.Builder().url("http://127.0.0.1:1/alerts").build()
        try {
            client.newCall(unanswered).execute()
            fail("the call should fail")
        } catch (expected: IOException) {
        }
        // A call that got no response is kept with "n/r" as its status code.
        assertEquals("n/r", history().networkRequests.single { it.url.endsWith("/alerts") }.statusCode)
    }

    @Test
    fun customLogsAndInsertedRequestsLandInTheHistory() {
        startShake()

        // Custom logs and inserted requests land in the history as they are given; nothing comes
        // from the network here.
        Shake.log(LogLevel.WARN, "planning disabled")
        Shake.insertNetworkRequest(
            NetworkRequestBuilder().setUrl("https://auth.example/token").setStatusCode("200").setMethod("POST")
                .setRequestBody("{}").setResponseBody("{\"access_token\":\"a.b.SIGNATURE_REDACTED\"}")
                .setTimestamp(Date(1_700_000_000_000))
        )

        val history = history()
        assertTrue(history.logEvents.any { it.level == "WARN" && it.message == "planning disabled" })
        val inserted = history.networkRequests.single()
        assertEquals("https://auth.example/token", inserted.url)
        // The timestamp is written in UTC with six fraction digits and a +0000 offset.
        assertEquals("2023-11-14T22:13:20.000000+0000", inserted.timestamp)
    }
}

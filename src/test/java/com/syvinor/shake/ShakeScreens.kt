package com.syvinor.shake

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvinor.shake.internal.AppInfo
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.ui.ShakeActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.shake.ShakeServer
import java.time.Duration

/**
 * What the SDK's screen tests share: the stand-in server, the app's own screen (a plain activity)
 * with the SDK started over it, and ways to wait, find and tap as a user would.
 */
internal open class ShakeScreens {
    lateinit var app: Application
    lateinit var server: ShakeServer
    lateinit var host: ActivityController<Activity>
    private val opened = ArrayList<ActivityController<ShakeActivity>>()

    @Before
    fun setUpShake() {
        app = RuntimeEnvironment.getApplication()
        server = ShakeServer().start()
        Shake.start(app, app.getString(R.string.syvinor_client_id), app.getString(R.string.syvinor_secret_id))
        host = Robolectric.buildActivity(Activity::class.java).setup()
        waitFor("the app's registration") { AppInfo.isRegistered() }
    }

    @After
    fun tearDownShake() {
        try {
            opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        } finally {
            if (::server.isInitialized) server.close()
        }
    }

    /** Polls [condition], running the main looper (10 s at most); a condition that throws is not met yet. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val error = try {
                if (condition()) return
                null
            } catch (e: RuntimeException) {
                e
            }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what", error)
            Thread.sleep(10)
        }
    }

    /** Shake.show() from the app's screen: the SDK opens its new-ticket screen. */
    fun show(): ShakeActivity {
        Shake.show()
        var intent: Intent? = null
        waitFor("the SDK's screen to open") {
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        return open(intent!!)
    }

    fun open(intent: Intent): ShakeActivity {
        val controller = Robolectric.buildActivity(ShakeActivity::class.java, intent).setup()
        opened.add(controller)
        idle()
        return controller.get()
    }

    fun idle() = waitFor("the screen to settle") { true }

    /** A user's pause between two taps (taps on one view closer than half a second count once). */
    fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The app goes to the background and comes back (to the SDK's screen if it was open). */
    fun backgroundAndForeground() {
        opened.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        val open = opened.filter { !it.get().isFinishing }
        open.forEach { it.pause().stop() }
        host.pause().stop()
        host.start().resume()
        open.forEach { it.start().resume() }
        idle()
    }

    fun userId(): String? = ServiceLocator.provideGetUserUseCase()?.execute()?.userId

    /** Shake.registerUser, waiting until the server knows the user. */
    fun registerUser(endUserId: String): String {
        Shake.registerUser(endUserId)
        waitFor("user $endUserId to be registered") {
            server.users().any { it.get("endUserId")?.asString == endUserId } && userId() != null
        }
        return userId()!!
    }
}

internal fun View.all(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

internal inline fun <reified T : View> View.allOf(): List<T> = all().filterIsInstance<T>().filter { it.isShown }

internal fun View.text(text: String): TextView? = allOf<TextView>().firstOrNull { it.text.toString() == text }

internal fun View.hasText(text: String): Boolean = text(text) != null

/** Taps the row that shows [text]: its view or the nearest clickable view holding it. */
internal fun View.tap(text: String) {
    var view: View = text(text) ?: throw AssertionError("no \"$text\" on screen")
    while (!view.isClickable && view.parent is View) view = view.parent as View
    view.performClick()
}

internal fun Activity.root(): View = window.decorView

internal fun latestDialogRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

/*
 * Robolectric tests of the SDK's activity history, ticket chat and chat notifications, and of user
 * registration, run against the ShakeServer set up by ShakeScreens. Each test works through the
 * SDK's own screens: it opens ShakeActivity with show() or with an intent naming a ticket, finds
 * views on the top fragment, and taps or types as a user would. Waits poll the server's ticket,
 * socket and user state, and the screen's text, through waitFor, which keeps running the main
 * looper. The chat tests need a registered user and one open chat socket before the server adds
 * support's message.
 */
package com.syvinor.shake

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.RemoteInput
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.network.ShakeNetworkInterceptor
import com.syvinor.shake.ui.ShakeActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The activity history, a ticket's chat and chat notifications, and the user they belong to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
internal class ShakeChatTest : ShakeScreens() {

    /** The chat socket the SDK's client holds. */
    private fun chatSocket(): io.socket.client.Socket? {
        // Reads a private field by reflection, returning null when the owner is null;
        // getDeclaredField sees only fields declared on the owner's own class, so a missing name
        // throws instead.
        fun field(owner: Any?, name: String): Any? =
            owner?.javaClass?.getDeclaredField(name)?.apply { isAccessible = true }?.get(owner)
        // Follows ServiceLocator's services, then its socketChatClient, then that client's socket;
        // a null anywhere along the chain gives null.
        return field(field(field(ServiceLocator, "services"), "socketChatClient"), "socket") as io.socket.client.Socket?
    }

    /** The view of the screen on top. */
    private fun top(activity: ShakeActivity): View =
        (activity as AppCompatActivity).supportFragmentManager.fragments.last().requireView()

    /**
     * Runs the toolbar menu item with this id as if it were tapped, then lets the looper run what
     * it started.
     */
    private fun menu(activity: ShakeActivity, item: Int) {
        top(activity).findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar).menu.performIdentifierAction(item, 0)
        idle()
    }

    /**
     * Opens the chat screen directly with an intent carrying the ticket id, rather than through
     * Shake.show().
     */
    private fun openChat(ticketId: String): ShakeActivity =
        open(Intent(app, ShakeActivity::class.java).putExtra("shakeScreen", 3).putExtra("ticketId", ticketId))

    /**
     * The pause keeps this tap from being counted together with an earlier tap on the same view,
     * and the idle lets the screen react to the typed text before send is clicked.
     */
    private fun reply(chat: ShakeActivity, text: String) {
        pause()
        top(chat).findViewById<EditText>(R.id.shake_sdk_send_message_input).setText(text)
        idle()
        top(chat).findViewById<ImageButton>(R.id.shake_sdk_send_message_button).performClick()
    }

    /**
     * The server's messages of the one ticket with this id; single throws when no such ticket
     * exists yet, which waitFor counts as not met.
     */
    private fun messages(userId: String, ticketId: String) =
        server.tickets(userId).single { it.get("id").asString == ticketId }.getAsJsonArray("messages").map { it.asJsonObject }

    /** A ticket that support opened with the user, with support's first message synced to the app. */
    private fun ticketWithSupportMessage(userId: String, text: String): String {
        // One open socket for the user means the server has a connection to push the new ticket
        // and its message over.
        waitFor("the chat socket") { server.socketClients(userId) == 1 }
        val ticketId = server.createTicket(userId, "Wrong stop name")
        server.addSupportMessage(ticketId, text)
        return ticketId
    }

    /**
     * Only notifications tagged "chatNotification" count, so other notifications the SDK raises
     * are left out.
     */
    private fun chatNotifications() =
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
            .filter { it.tag == "chatNotification" }

    /**
     * The request goes through the SDK's interceptor and is sent to the server's branding path
     * without a token; the history is then expected to show its 401 status.
     */
    @Test
    fun theActivityHistoryListsANetworkRequestOfTheAppItsFilterHidesItAndItsDetailsAreShared() {
        val url = "http://127.0.0.1:${server.port()}/api/app/branding"
        OkHttpClient.Builder().addInterceptor(ShakeNetworkInterceptor()).build()
            .newCall(Request.Builder().url(url).build()).execute().close()

        // 4L shl 30 is 4 × 2^30 bytes (4 GiB total) and 1L shl 30 is 1 GiB available; the shadowed
        // ActivityManager returns these from getMemoryInfo.
        val memory = ActivityManager.MemoryInfo().apply {
            totalMem = 4L shl 30
            availMem = 1L shl 30
        }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)
        val shake = show()
        top(shake).tap("Inspect")
        idle()
        top(shake).tap("Activity history")
        waitFor("the request in the history") { top(shake).hasText(url) }
        assertTrue(top(shake).hasText("401"))

        top(shake).tap(url)
        waitFor("the request's details") { top(shake).hasText("Status code") }
        menu(shake, R.id.shake_sdk_action_share)
        // Share starts a chooser; the intent it wraps carries the shared file's URI as
        // EXTRA_STREAM, and its last path segment names a file in the app's cache directory.
        val chooser = shadowOf(shake).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val log = File(app.cacheDir, shared.lastPathSegment!!).readText()
        assertTrue(log.contains(url))

        // Back returns from the request's details to the list; choosing "Network traffic" in the
        // filter dialog hides the request.
        shake.onBackPressed()
        idle()
        menu(shake, R.id.shake_sdk_action_filter)
        latestDialogRoot().tap("Network traffic")
        waitFor("the request to be filtered out") { !top(shake).hasText(url) }
    }

    @Test
    fun aReplyInATicketsChatReachesTheServerAndAFailedOneIsResent() {
        val userId = registerUser("rider-1")
        val ticketId = ticketWithSupportMessage(userId, "Which stop?")
        val chat = openChat(ticketId)
        waitFor("support's message") { top(chat).hasText("Which stop?") }
        // Showing support's message in the chat marks it read on the server.
        waitFor("the read receipt") { messages(userId, ticketId).single().get("isRead").asBoolean }

        reply(chat, "Deák tér")
        waitFor("the reply on the server") { messages(userId, ticketId).any { it.get("message").asString == "Deák tér" } }
        assertEquals(userId, messages(userId, ticketId).last().get("userId").asString)

        // While replies fail, the reply stays on screen with a retry prompt, and tapping it sends
        // it again once the server accepts replies.
        server.failReplies(true)
        reply(chat, "The one on line 2")
        waitFor("the failed reply") { top(chat).hasText("Not sent. Tap to try again.") }
        server.failReplies(false)
        // The pause keeps the tap on the failed reply from counting together with the earlier
        // click on the send button.
        pause()
        top(chat).tap("The one on line 2")
        waitFor("the resent reply on the server") { messages(userId, ticketId).any { it.get("message").asString == "The one on line 2" } }
        waitFor("the reply to be shown as sent") { !top(chat).hasText("Not sent. Tap to try again.") }
    }

    @Test
    fun aSupportMessageRaisesANotificationWhoseDirectReplyIsSentAndShowsInTheChat() {
        val userId = registerUser("rider-2")
        val ticketId = ticketWithSupportMessage(userId, "We fixed the stop name")
        waitFor("the chat notification") { chatNotifications().isNotEmpty() }

        // The chat notification is expected to have exactly one action, its direct reply.
        val action = chatNotifications().single().notification.actions.single()
        val fillIn = Intent()
        // The reply text goes under "key_text_reply", the key the SDK's reply action reads; send
        // merges this fill-in intent into the action's PendingIntent, as the system does for a
        // typed reply.
        RemoteInput.addResultsToIntent(
            arrayOf(RemoteInput.Builder("key_text_reply").build()),
            fillIn,
            Bundle().apply { putCharSequence("key_text_reply", "Thank you") }
        )
        action.actionIntent.send(app, 0, fillIn)
        waitFor("the direct reply on the server") { messages(userId, ticketId).any { it.get("message").asString == "Thank you" } }

        val chat = openChat(ticketId)
        waitFor("the chat") { top(chat).hasText("We fixed the stop name") && top(chat).hasText("Thank you") }
        // Opening the ticket's chat is expected to clear its notification.
        assertTrue(chatNotifications().isEmpty())
    }

    /**
     * A second registerUser swaps the current user: the first user's socket closes and a socket
     * opens for the new one, while the server keeps its record of the first user.
     */
    @Test
    fun registeringANewUserIdReplacesTheOldUser() {
        val first = registerUser("rider-a")
        // the client marks its socket connected when it reads the server's answer, a moment after the server counts it
        waitFor("the first user's chat socket") { server.socketClients(first) == 1 && chatSocket()?.connected() == true }

        val second = registerUser("rider-b")
        assertNotEquals(first, second)
        // The SDK's stored user is now the second one, read through the same use case that
        // userId() uses.
        assertEquals("rider-b", ServiceLocator.provideGetUserUseCase()!!.execute()!!.endUserId)
        waitFor("the first user's socket to close") { server.socketClients(first) == 0 }
        waitFor("the new user's socket") { server.socketClients(second) == 1 }
        // Some user on the server still has the first end-user id, so registering again does not
        // delete it.
        assertFalse(server.users().none { it.get("endUserId").asString == "rider-a" })
    }
}

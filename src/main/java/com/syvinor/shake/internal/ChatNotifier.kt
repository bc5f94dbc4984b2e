/*
 * Posts chat-message notifications for tickets, one per ticket. showChatNotification makes sure
 * the channel exists on Android O and later, then builds the notification. A tap opens
 * ShakeActivity on the ticket, an inline reply action broadcasts to NotificationReceiver, and a
 * messaging style collects the messages. The hash of the ticket id is the request code and the
 * notification id, and it links the pending intents, the posted notification and the lookup of an
 * earlier style.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import com.syvinor.shake.R
import com.syvinor.shake.ui.ShakeActivity

internal class ChatNotifier(
    private val context: Context,
) {

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun buildChatNotification(
        ticketId: String,
        title: String,
        message: String,
    ): Notification {
        // ShakeActivity receives the screen selector and the ticket id through these extras.
        val intent =
            Intent(context, ShakeActivity::class.java).apply {
                putExtra("shakeScreen", 3)
                putExtra("ticketId", ticketId)
            }

        // FLAG_IMMUTABLE exists only from API 23, so older versions use FLAG_UPDATE_CURRENT, which
        // refreshes the extras of an existing pending intent with the same request code.
        val contentIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    context,
                    ticketId.hashCode(),
                    intent,
                    PendingIntent.FLAG_IMMUTABLE,
                )
            } else {
                PendingIntent.getActivity(
                    context,
                    ticketId.hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }

        val replyIntent =
            Intent(context, NotificationReceiver::class.java).apply {
                putExtra("ticket_id", ticketId)
            }

        // The typed reply is stored in the results bundle under this key, so the receiver must
        // read it with the same string.
        val remoteInput = RemoteInput.Builder("key_text_reply").build()

        // One request code per ticket so each notification keeps its own ticket id for replies
        val replyPendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android S a mutable flag is required, so that the system can fill the typed
                // reply into the broadcast intent.
                PendingIntent.getBroadcast(
                    context,
                    ticketId.hashCode(),
                    replyIntent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            } else {
                PendingIntent.getBroadcast(
                    context,
                    ticketId.hashCode(),
                    replyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }

        val replyAction =
            NotificationCompat.Action
                .Builder(
                    R.drawable.shake_sdk_ic_invoke_report_icon,
                    context.getString(R.string.shake_sdk_direct_reply_label),
                    replyPendingIntent,
                ).addRemoteInput(remoteInput)
                .build()

        val operator =
            Person
                .Builder()
                .setKey("operatorId")
                .setName(context.getString(R.string.shake_sdk_notification_sender_name))
                .build()

        // A style found here keeps its earlier messages and title; a new style, with the given
        // title, is created only when none is found.
        var style = findExistingMessagingStyle(context, ticketId)

        if (style == null) {
            style =
                NotificationCompat.MessagingStyle(operator).also {
                    it.setConversationTitle(title)
                    it.setGroupConversation(true)
                }
        }

        val builder =
            NotificationCompat.Builder(context, "chat_messages").apply {
                setContentIntent(contentIntent)
                setSmallIcon(R.drawable.shake_sdk_ic_notification_chat_message)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                // addMessage returns the style itself, so this call both appends the message,
                // stamped with the current time, and sets the style.
                setStyle(
                    style.addMessage(message, System.currentTimeMillis(), operator),
                )
            }

        // Inline reply actions with remote input need Android N or later, so older devices get the
        // notification without a reply button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.addAction(replyAction)
        }

        return builder.build()
    }

    fun showChatNotification(
        ticketId: String,
        title: String,
        message: String,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChatChannel()
        }

        val notification = buildChatNotification(ticketId, title, message)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting again with the same tag and id replaces the ticket's previous notification
        // instead of adding a new one.
        notificationManager.notify("chatNotification", ticketId.hashCode(), notification)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChatChannel() {
        // The channel is built with default importance, then raised to high before it is
        // registered, and badges are turned off. This runs before every notification, and
        // registering a channel id that already exists does not create a duplicate.
        val channel =
            NotificationChannel(
                "chat_messages",
                "Chat messages",
                NotificationManager.IMPORTANCE_DEFAULT,
            )
        channel.setShowBadge(false)
        channel.importance = NotificationManager.IMPORTANCE_HIGH

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    // Reuses the messaging style of a notification already shown for this ticket
    private fun findExistingMessagingStyle(
        context: Context,
        ticketId: String,
    ): NotificationCompat.MessagingStyle? {
        // activeNotifications needs API 23; below that, or when no active notification has the
        // ticket's id, the caller builds a fresh style. The match checks only the id, not the
        // "chatNotification" tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val existing =
                notificationManager.activeNotifications.find { it.id == ticketId.hashCode() }
            val notification = existing?.notification ?: return null
            return NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)
        }
        return null
    }
}

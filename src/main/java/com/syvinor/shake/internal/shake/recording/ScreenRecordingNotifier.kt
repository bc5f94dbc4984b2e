/*
 * Builds the notification shown while the screen is being recorded. On Android O and later,
 * createNotification first registers the "screen_recording" channel, because the notification is
 * built against that channel id. It then builds a notification with a title, an expandable long
 * message and a coloured small icon. The class keeps no state beyond the context, so every call
 * repeats both steps.
 */
package com.syvinor.shake.internal.shake.recording

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.syvinor.shake.R

internal class ScreenRecordingNotifier(
    private val context: Context
) {

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createRecordingChannel() {
        val notificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            "Screen recording",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // Clearing the channel sound keeps the notification silent on Android O and later, where
        // the channel's settings control sound.
        notificationChannel.setSound(null, null)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun createNotification(): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createRecordingChannel()
        }

        val notificationMessage =
            context.getString(R.string.shake_sdk_notification_screen_recording_message)
        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(notificationMessage)

        return NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.shake_sdk_ic_notification_screen_recording)
            .setContentTitle(context.getString(R.string.shake_sdk_notification_screen_recording_title))
            .setColor(ContextCompat.getColor(context, R.color.shake_sdk_screen_recording_icon))
            .setStyle(bigTextStyle)
            .setDefaults(0)
            .setVibrate(longArrayOf(0L))
            .build()
    }

    private companion object {
        private const val NOTIFICATION_CHANNEL_ID = "screen_recording"
    }
}

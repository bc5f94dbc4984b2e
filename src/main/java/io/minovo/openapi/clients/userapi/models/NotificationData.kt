package io.minovo.openapi.clients.userapi.models

import android.os.Parcelable

/**
 * The payload of a notification; each kind of notification has its own class.
 */
interface NotificationData : Parcelable {
    val dummy: String?
}

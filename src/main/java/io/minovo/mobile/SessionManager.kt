/*
 * Process-wide singleton that tracks login state and schedules LocaleSyncWorker when the locale
 * changes. It keeps the last known locale id and a pending-sync flag in the "rc-session"
 * preferences. Logout cancels the worker and clears the flag.
 */
package io.minovo.mobile

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import io.minovo.mobile.auth.worker.LocaleSyncWorker

object SessionManager {

    @JvmField
    var loggedIn: Boolean? = null

    val sessionPreferences: SharedPreferences by lazy {
        App.getInstance().getSharedPreferences("rc-session", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun setLoggedIn(value: Boolean) {
        val oldStatus = loggedIn
        loggedIn = value

        // Hooks fire only on a real transition from a known state. The first call, from null,
        // fires neither hook, even when it moves to true.
        if (oldStatus == false && value) {
            onLoggedIn()
        } else if (oldStatus == true && !value) {
            onLoggedOut()
        }
    }

    @JvmStatic
    fun hasPendingLocaleSync(): Boolean {
        return sessionPreferences.getBoolean("locale_sync_pending", false)
    }

    @JvmStatic
    fun getLoggedIn(): Boolean {
        return loggedIn ?: false
    }

    @JvmStatic
    fun onLocaleChanged(currentLocaleId: String) {
        if (!getLoggedIn()) {
            return
        }

        // While a sync is pending, later changes are ignored, and the stored locale id is not
        // updated either.
        if (hasPendingLocaleSync()) {
            return
        }

        val oldLocaleId = sessionPreferences.getString("last_known_locale_id", null)
        // With nothing stored yet, the id is saved and a sync is enqueued, but no flag is set.
        // With "en" stored and "fr" current, the flag becomes true.
        val isDifferentLocale = oldLocaleId != null && currentLocaleId != oldLocaleId

        sessionPreferences.edit {
            putString("last_known_locale_id", currentLocaleId)
            if (isDifferentLocale)
                putBoolean("locale_sync_pending", isDifferentLocale)
        }

        LocaleSyncWorker.enqueueSync(currentLocaleId)
    }

    fun clearPendingLocaleSync() {
        if (!getLoggedIn()) {
            return
        }

        sessionPreferences.edit {
            remove("locale_sync_pending")
        }
    }

    fun onLoggedIn() {
        // hook for when user logs in
    }

    // when user logs out
    fun onLoggedOut() {
        LocaleSyncWorker.cancelSync()
        sessionPreferences.edit {
            remove("locale_sync_pending")
        }
    }
}

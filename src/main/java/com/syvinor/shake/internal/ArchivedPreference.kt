/*
 * Keeps one boolean flag under the preference key "is_archived" through PreferenceUtils, so
 * callers can read, write or remove it as a Storage.
 */
package com.syvinor.shake.internal

import android.content.Context

import com.syvinor.shake.internal.utils.PreferenceUtils

internal class ArchivedPreference(private val context: Context) : Storage<Boolean> {
    override fun get(): Boolean? {
        return PreferenceUtils.getBoolean(context, "is_archived")
    }

    override fun save(value: Boolean) {
        PreferenceUtils.putBoolean(context, "is_archived", value)
    }

    override fun clear() {
        PreferenceUtils.remove(context, "is_archived")
    }

}

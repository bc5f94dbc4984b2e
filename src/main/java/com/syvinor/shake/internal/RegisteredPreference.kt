/*
 * Keeps the app's registered flag in preferences under "is_registered". get reads it, save
 * overwrites it and clear removes the key.
 */
package com.syvinor.shake.internal

import android.content.Context

import com.syvinor.shake.internal.utils.PreferenceUtils

/**
 * Whether the app was registered, under the "is_registered" key.
 */
internal class RegisteredPreference(private val context: Context) : Storage<Boolean> {
    override fun get(): Boolean? {
        return PreferenceUtils.getBoolean(context, "is_registered")
    }

    override fun save(value: Boolean) {
        PreferenceUtils.putBoolean(context, "is_registered", value)
    }

    override fun clear() {
        PreferenceUtils.remove(context, "is_registered")
    }
}

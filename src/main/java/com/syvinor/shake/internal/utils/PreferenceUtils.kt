/*
 * Wraps one private SharedPreferences file that holds the SDK's own booleans, strings, ints and
 * longs, each read and written by key through the helper at the end. The boolean and number
 * readers return null for a key that was never written, so callers can tell "unset" apart from a
 * stored false or zero. The string reader returns "" instead.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's settings, in the "SHAKE_PREFS_NAME" preferences.
 */
internal object PreferenceUtils {

    /**
     * Null when the key was never written.
     */
    fun getBoolean(context: Context, key: String): Boolean? {
        val preferences = preferences(context)
        // The false default is never returned here, because contains was checked first.
        return if (preferences.contains(key)) preferences.getBoolean(key, false) else null
    }

    fun putBoolean(context: Context, key: String, value: Boolean) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences(context).edit().putBoolean(key, value).apply()
    }

    /**
     * "" when the key was never written.
     */
    fun getString(context: Context, key: String): String =
        preferences(context).getString(key, null) ?: ""

    fun putString(context: Context, key: String, value: String) {
        preferences(context).edit().putString(key, value).apply()
    }

    fun getInt(context: Context, key: String): Int? {
        val preferences = preferences(context)
        return if (preferences.contains(key)) preferences.getInt(key, 0) else null
    }

    fun putInt(context: Context, key: String, value: Int) {
        preferences(context).edit().putInt(key, value).apply()
    }

    fun getLong(context: Context, key: String): Long? {
        val preferences = preferences(context)
        return if (preferences.contains(key)) preferences.getLong(key, 0) else null
    }

    fun putLong(context: Context, key: String, value: Long) {
        preferences(context).edit().putLong(key, value).apply()
    }

    fun remove(context: Context, key: String) {
        // After removal, the typed getters report the key as never written again.
        preferences(context).edit().remove(key).apply()
    }

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)
}

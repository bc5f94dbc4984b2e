package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.PreferenceUtils

/**
 * Where the next fetch of tickets starts (epoch ms), under the "tickets_fetch_timestamp" key.
 */
internal class FetchTimestampPreference(private val context: Context) : Storage<Long> {
    override fun get(): Long? = PreferenceUtils.getLong(context, "tickets_fetch_timestamp")

    override fun save(value: Long) {
        PreferenceUtils.putLong(context, "tickets_fetch_timestamp", value)
    }

    override fun clear() {
        PreferenceUtils.remove(context, "tickets_fetch_timestamp")
    }
}

package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.PreferenceUtils

/**
 * The feedback type last sent (its id), under the "feedback_type" key.
 */
internal class FeedbackTypePreference(private val context: Context) : Storage<Int> {
    override fun get(): Int? = PreferenceUtils.getInt(context, "feedback_type")

    override fun save(value: Int) {
        PreferenceUtils.putInt(context, "feedback_type", value)
    }

    override fun clear() {
        PreferenceUtils.remove(context, "feedback_type")
    }
}

package com.syvinor.shake.internal

import android.content.Context

import com.syvinor.shake.internal.utils.PreferenceUtils

/**
 * All three operations use the same "is_archived" key.
 */
internal class ArchivedPreference(private val context: Context) : Storage<Boolean> {
    override fun getArchived(): Boolean? {
        return PreferenceUtils.getBoolean(context, "is_archived")
    }

    override fun setArchived(value: Boolean) {
        PreferenceUtils.putBoolean(context, "is_archived", value)
    }

    /**
     * Removes the key instead of writing false.
     */
    override fun clearArchived() {
        PreferenceUtils.remove(context, "is_archived")
    }

}

/*
 * Small independent extension helpers for views, strings, contexts and feedback-type lists, with
 * no shared state.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.syvinor.shake.internal.helpers.SafeClickListener
import com.syvinor.shake.report.FeedbackType
import java.util.Locale

internal fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

internal fun String.normalizeKey(): String {
    // Example: "Build Type: Debug" is lowercased, then ":" and each space become "_", giving
    // "build_type__debug".
    return this.lowercase(Locale.ROOT).replace(":", "_").replace(" ", "_")
}

internal fun String.capitalizeFirst(): String {
    return replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }
}

/**
 * Copies the current configuration and changes only its locale, so the string is read in the
 * requested language without touching the app's own resources.
 */
internal fun Context.getStringInLocale(stringRes: Int, localeCode: String = "en"): String {
    val config = Configuration(resources.configuration)
    config.setLocale(Locale(localeCode))
    val localizedContext = createConfigurationContext(config)

    return localizedContext.resources.getString(stringRes)
}

internal fun Context.getAppName(): String {
    return applicationInfo.loadLabel(packageManager).toString()
}

// Index of the last feedback type with the given id, or 0 if none matches
internal fun List<FeedbackType>.indexOfFeedbackId(feedbackId: Int): Int {
    // Example: for ids [3, 5, 3] and feedbackId 3 the index is overwritten to 2; for id 9 it stays
    // 0, the same result as a match at position 0.
    var feedbackIndex = 0
    forEachIndexed { index, feedback ->
        if (feedback.id == feedbackId) {
            feedbackIndex = index
        }
    }
    return feedbackIndex
}

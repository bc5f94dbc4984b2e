/*
 * A mutable value describing a feedback category: a title given either as text or as a string
 * resource, an icon drawable and a tag. equals and hashCode both use icon, title, titleRes and
 * tag. Each constructor sets id to hashCode after assigning its own fields, so id reflects the
 * values at construction, and later changes to these var fields leave id unchanged. The
 * resource-based constructors pass a null title to the (title, tag) constructor.
 */
package com.syvinor.shake.report

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.syvinor.shake.R

@Keep
public class FeedbackType {
    @StringRes
    var titleRes = 0

    @DrawableRes
    var icon = R.drawable.shake_sdk_ic_feedback_type_other

    var id = 0

    var title: String? = null

    var tag: String

    public constructor(title: String?, tag: String) {
        icon = R.drawable.shake_sdk_ic_feedback_type_other
        this.title = title
        this.tag = tag
        id = this.hashCode()
    }

    public constructor(icon: Int, title: String?, tag: String) : this(
        title,
        tag
    ) {
        this.icon = icon
        // Recomputed because the delegated constructor computed id while icon still held the
        // default drawable.
        id = this.hashCode()
    }

    /**
     * A lone Int with a tag is read as a title resource, and the icon stays the default drawable.
     */
    public constructor(titleRes: Int, tag: String) : this(null, tag) {
        icon = R.drawable.shake_sdk_ic_feedback_type_other
        this.titleRes = titleRes
        id = this.hashCode()
    }

    public constructor(icon: Int, titleRes: Int, tag: String) : this(
        null,
        tag
    ) {
        this.icon = icon
        this.titleRes = titleRes
        id = this.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val feedbackType = other as FeedbackType

        if (icon != feedbackType.icon) return false
        // Two null titles count as equal; a null and a non-null title do not.
        if (if (title != null) title != feedbackType.title else feedbackType.title != null) return false
        if (titleRes != feedbackType.titleRes) return false
        return tag == feedbackType.tag
    }

    override fun hashCode(): Int {
        var result = icon
        result = 31 * result + if (title != null) title.hashCode() else 0
        result = 31 * result + titleRes
        result = 31 * result + tag.hashCode()
        return result
    }
}

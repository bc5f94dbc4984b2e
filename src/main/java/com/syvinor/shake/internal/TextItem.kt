/*
 * Text row holding an optional string resource and plain text; view type defaults to 0.
 */
package com.syvinor.shake.internal

import androidx.annotation.StringRes

internal class TextItem(
    @StringRes val titleRes: Int? = null,
    var text: String = "",
    spacing: Int = -1,
    override val viewType: Int = 0
) : ListItem(spacing)

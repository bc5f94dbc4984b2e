package io.minovo.mobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate circular progress (a spinner) for rows that are loading.
 */
public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(final Context context) {
        this(context, null);
    }

    public MaterialProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}

package io.minovo.mobile.widgets;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The divider drawn between the rows of the app's lists, in the given orientation.
 */
public class RideDividerItemDecoration extends DividerItemDecoration {

    public RideDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

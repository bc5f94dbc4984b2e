/*
 * Row divider for RecyclerView lists: the constructor keeps the platform divider's orientation
 * handling and swaps its drawable for the app's list_divider resource.
 */
package io.minovo.mobile.widgets;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import hu.webvalto.bkkfutar.disp.R;

/**
 * The lists' divider between rows, in the app's divider drawable.
 */
public class RideDividerItemDecoration extends DividerItemDecoration {

    public RideDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        setDrawable(ContextCompat.getDrawable(context, R.drawable.list_divider));
    }
}

/*
 * Keeps one shared anchor view and the most recent Snackbar in static fields. Each showSnackbar
 * call dismisses a still-visible previous Snackbar, builds a new one on the anchor with white text
 * and returns it; calling show() is left to the caller.
 */
package io.minovo.mobile.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

import hu.webvalto.bkkfutar.disp.R;

public class CustomSnackbar {
    @SuppressLint("StaticFieldLeak")
    public static View anchorView;
    public static Snackbar snackbar;

    public static void setAnchorView(final View anchor) {
        anchorView = anchor;
    }

    /**
     * The duration is handed unchanged to Snackbar.make, so it takes the Snackbar length constants
     * or a time in milliseconds.
     */
    public static Snackbar makeSnackbar(final Context context, @StringRes int resourceId, final int transient_duration) {
        return showSnackbar(context, context.getString(resourceId), transient_duration);
    }

    public static Snackbar showSnackbar(Context context, final CharSequence text, final int transient_duration) {
        if(snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        // setAnchorView must have been called first, because Snackbar.make needs a view to find a
        // parent and fails with a null one.
        snackbar = Snackbar.make(anchorView, text, transient_duration);
        final Snackbar snackbarView = snackbar;
        snackbarView.setTextColor(context.getResources().getColor(R.color.white));
        return snackbarView;
    }
}

package io.minovo.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import io.minovo.mobile.widgets.CustomSnackbar;

public class ViewUtils {
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        // Without a focused view there is no window token, so the keyboard is left as it is.
        View view = activity.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideFragmentKeyboard(Fragment fragment) {
        if (fragment != null) {
            hideKeyboard(fragment.getActivity());
        }
    }

    /**
     * Returns true if the given (parent-relative) points are inside the given view.
     *
     * @param v the view
     * @param x the X coordinate of the pointer (parent-relative)
     * @param y the Y coordinate of the pointer (parent-relative)
     * @return true if the pointer is inside the given view.
     */
    public static boolean isPointInsideView(View v, int x, int y) {
        // Bounds of this view in its parent, including translation
        int viewX = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        // Adding 0.5 and truncating rounds the translation. For example, 4.6 becomes 5, so left 10
        // becomes 15.
        int viewY = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        int left = v.getLeft() + viewX;
        int right = v.getRight() + viewX;
        int top = v.getTop() + viewY;
        int bottom = v.getBottom() + viewY;

        // All four edges are inclusive, so x == right still counts as inside.
        return (x >= left && x <= right && y >= top && y <= bottom);
    }

    public static void showContentDescriptionSnackbar(View view) {
        // Views without a content description show no snackbar.
        if (android.text.TextUtils.isEmpty(view.getContentDescription())) {
            return;
        }

        int location[] = new int[2];
        Rect rect = new Rect();

        view.getLocationOnScreen(location);
        view.getWindowVisibleDisplayFrame(rect);

        CustomSnackbar.showSnackbar(view.getContext(), view.getContentDescription(), -1).show();
    }
}

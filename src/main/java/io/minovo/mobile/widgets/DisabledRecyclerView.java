/*
 * RecyclerView that takes no user interaction: construction freezes its layout and turns off
 * clicking and focus. It also reports every touch event as unhandled, so touch scrolling never
 * starts.
 */
package io.minovo.mobile.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DisabledRecyclerView extends RecyclerView {

    public DisabledRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        freezeView();
    }

    public final void freezeView() {
        // While frozen, RecyclerView defers layout requests and ignores scroll calls.
        setLayoutFrozen(true);
        setClickable(false);
        setFocusable(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}

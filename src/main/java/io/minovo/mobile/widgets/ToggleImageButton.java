/*
 * Image button that keeps a checked flag, flips it on each click and shows it as state_checked in
 * the drawable state, so selector drawables follow it. Every change passes through
 * setCheckedState. That method ignores no-op updates, refreshes the drawable state and then tells
 * the listener only when asked to.
 */
package io.minovo.mobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button with a checked state: a click toggles it and tells the listener. The checked
 * state is also a drawable state, for selectors.
 */
public class ToggleImageButton extends AppCompatImageButton implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleImageButton button, boolean checked);
    }

    /**
     * Merged into the drawable state while checked; the extra slot requested in
     * onCreateDrawableState makes room for it.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    public boolean checked;

    public OnCheckedChangeListener onCheckedChangeListener;

    public ToggleImageButton(@NonNull final Context context) {
        super(context);
    }

    public ToggleImageButton(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setCheckedState(checked, true);
    }

    /**
     * Sets the state; the listener is told only when notify is true and the state changed.
     */
    public void setCheckedState(boolean checked, boolean notify) {
        // The same state returns early, so setting it twice neither redraws nor calls the listener
        // twice.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();

        if (notify && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so an OnClickListener already sees the new checked
        // value.
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}

/*
 * Adds two custom drawable states, primary and white background, to a FrameLayout so that
 * state-list drawables can switch their look. The setters keep one flag true and the other false.
 * onCreateDrawableState merges the matching state, and setBackgroundState updates the flags and
 * then has the state rebuilt.
 */
package io.minovo.mobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.webvalto.bkkfutar.disp.R;

public class ColorizableFrameLayout extends FrameLayout {

    public ColorizableFrameLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public static final int[] BG_PRIMARY_STATE = { R.attr.state_bg_primary };
    public static final int[] BG_WHITE_STATE = { R.attr.state_bg_white };

    public boolean primaryBackground = true;
    public boolean whiteBackground = false;

    public final void setPrimaryBackground() {
        primaryBackground = true;
        whiteBackground = false;
    }

    public final void setWhiteBackground() {
        primaryBackground = false;
        whiteBackground = true;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Room is reserved for two extra states beyond what the caller asked, though at most one
        // is merged; primary wins if both flags are true.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (primaryBackground) {
            mergeDrawableStates(drawableState, BG_PRIMARY_STATE);

        } else if (whiteBackground){
            mergeDrawableStates(drawableState, BG_WHITE_STATE);
        }
        return drawableState;
    }

    public void setBackgroundState(@AttrRes int state) {
        // Any value other than state_bg_white, including an unrelated attribute, selects the
        // primary background.
        if (state == R.attr.state_bg_white) {
            setWhiteBackground();
        } else {
            setPrimaryBackground();
        }

        // Without this call the new flags would not reach the drawables until something else
        // refreshed the drawable state.
        refreshDrawableState();
    }
}

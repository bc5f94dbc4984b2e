/*
 * Stand-in for eu.appcorner.codelib.mapcontentview.ThreePhaseSheetBehavior (not served by any Maven registry):
 * a bottom sheet over the map with three resting phases, collapsed (4), anchored (6) and expanded (3). It hands on
 * to Material's BottomSheetBehavior and keeps the member names that the app calls.
 */
package eu.appcorner.codelib.mapcontentview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class ThreePhaseSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /** Told when the sheet moves or settles. */
    public abstract static class Callback {
        /** The sheet moved; slideOffset is 0 when collapsed and 1 when expanded. */
        public abstract void a(@NonNull View bottomSheet, float slideOffset);

        /** The sheet's state changed. */
        public abstract void b(@NonNull View bottomSheet, int newState);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private float slideOffset;
    private View sheet;

    public ThreePhaseSheetBehavior() {
        init();
    }

    public ThreePhaseSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFitToContents(false);
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                sheet = bottomSheet;
                if (newState == STATE_COLLAPSED) {
                    slideOffset = 0f;
                } else if (newState == STATE_EXPANDED) {
                    slideOffset = 1f;
                } else if (newState == STATE_HALF_EXPANDED) {
                    slideOffset = getHalfExpandedRatio();
                }
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.b(bottomSheet, newState);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float offset) {
                sheet = bottomSheet;
                slideOffset = offset;
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.a(bottomSheet, offset);
                }
            }
        });
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        sheet = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /** The state: 3 expanded, 4 collapsed, 6 anchored, or a moving state. */
    public int w() {
        return getState();
    }

    /** The last slide offset. */
    public float u() {
        return slideOffset;
    }

    /** The anchor offset: the share of the parent's height that the anchored sheet covers. */
    public float t() {
        return getHalfExpandedRatio();
    }

    /** How far the sheet has moved from the anchor towards expanded: 0 at the anchor, 1 expanded, below 0 under it. */
    public float v() {
        float anchor = t();
        return (slideOffset - anchor) / (1f - anchor);
    }

    public void C(float anchorOffset) {
        setHalfExpandedRatio(anchorOffset);
    }

    public void E(int peekHeight) {
        setPeekHeight(peekHeight);
    }

    public void F(int peekHeight, boolean animate) {
        setPeekHeight(peekHeight, animate);
    }

    public void I(int state) {
        setState(state);
    }

    public void K(boolean draggable) {
        setDraggable(draggable);
    }

    public void j(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Insets the sheet's drawn edge (its background) from its bounds, its children staying where they are: MainActivity
     * passes part of the header's height, so the header floats above the sheet's edge when collapsed, straddles it
     * when anchored and sits inside it when expanded.
     */
    public void z(int left, int top, int right, int bottom) {
        if (sheet == null) {
            return;
        }
        Drawable background = sheet.getBackground();
        InsetBackground inset;
        if (background instanceof InsetBackground) {
            inset = (InsetBackground) background;
        } else if (background != null) {
            inset = new InsetBackground(background);
            sheet.setBackground(inset);
        } else {
            return;
        }
        inset.setInsets(left, top, right, bottom);
    }

    /** The sheet's own background drawn inside insets; it reports no padding, so the sheet's layout stays. */
    static final class InsetBackground extends Drawable implements Drawable.Callback {
        private final Drawable inner;
        private final Rect insets = new Rect();

        InsetBackground(Drawable inner) {
            this.inner = inner;
            inner.setCallback(this);
        }

        void setInsets(int left, int top, int right, int bottom) {
            if (insets.left != left || insets.top != top || insets.right != right || insets.bottom != bottom) {
                insets.set(left, top, right, bottom);
                onBoundsChange(getBounds());
                invalidateSelf();
            }
        }

        @Override
        protected void onBoundsChange(@NonNull Rect bounds) {
            inner.setBounds(bounds.left + insets.left, bounds.top + insets.top,
                    bounds.right - insets.right, bounds.bottom - insets.bottom);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            inner.draw(canvas);
        }

        @Override
        public boolean isStateful() {
            return inner.isStateful();
        }

        @Override
        protected boolean onStateChange(@NonNull int[] state) {
            boolean changed = inner.setState(state);
            if (changed) {
                invalidateSelf();
            }
            return changed;
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            unscheduleSelf(what);
        }
    }
}

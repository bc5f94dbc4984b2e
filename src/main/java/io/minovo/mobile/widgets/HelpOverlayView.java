package io.minovo.mobile.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.listeners.HelpOverlayListener;
import io.minovo.mobile.utils.GraphicsCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen help overlay. It dims everything, cuts rounded holes over each target's inner view,
 * and draws a dot and a connector from the outer view in the inflated help layout to that hole.
 * The help layout's children are drawn on top of all of this.
 */
public class HelpOverlayView extends FrameLayout implements View.OnClickListener {

    public int layoutId;

    public boolean attached;

    public boolean refreshScheduled;

    /**
     * Each run re-posts itself while refreshScheduled is true, so a single post keeps target
     * positions polled about every 10 ms.
     */
    public Runnable refreshRunnable = HelpOverlayView.this :: refreshTargets;

    public boolean animating = false;

    public HelpOverlayView(Context context) {

        super(context);

        initialize();

    }

    /**
     * Only leaf views get the listener, and it replaces any listener they already had. A ViewGroup
     * is never made a step, even if it is clickable.
     */
    private void setupClickListeners(ViewGroup parent) {

        for (int i = 0; i < parent.getChildCount(); i++) {

            View child = parent.getChildAt(i);

            if (child instanceof ViewGroup) {

                setupClickListeners((ViewGroup) child);

            } else {

                // Clicks are reported to the listener as onHelpStepSelected with the view id, so
                // each clickable leaf needs a distinct id.
                if (child instanceof Button || child.isClickable()) {

                    child.setOnClickListener(this);

                }

            }

        }

    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        if (overlayBitmap == null) {

            // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view draws only
            // its children.
            if (getWidth() <= 0 || getHeight() <= 0) {

                super.draw(canvas);

                return;

            }

            overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            overlayCanvas = new Canvas(overlayBitmap);

        }

        // Clear the previous frame first, or holes from targets that have since moved would stay
        // in the dim layer.
        overlayBitmap.eraseColor(Color.TRANSPARENT);

        // Dim the whole view, then punch transparent holes over the targets
        overlayCanvas.drawColor(0xC0000000);

        for (OverlayTarget target : targets) {

            if (target.innerRect == null) {

                continue;

            }

            // CLEAR sets the pixels under the shape to fully transparent. That only gives a
            // see-through hole because it acts on the offscreen ARGB bitmap, not on the window's
            // canvas.
            overlayCanvas.drawRoundRect(target.innerRect, cornerRadius, cornerRadius, clearPaint);

        }

        // The dim layer is composited before icons and connectors, so those are drawn above the
        // dimming.
        canvas.drawBitmap(overlayBitmap, 0, 0, null);

        for (OverlayTarget target : targets) {

            if (target.startPoint == null || target.endPoint == null) {

                continue;

            }

            // The icon fills the target view's bounds minus its padding. contentBounds is only
            // computed while an icon is set.
            if ((target.icon != null) && (target.contentBounds != null)) {
                target.icon.setBounds(target.contentBounds);
                target.icon.draw(canvas);
            }

            canvas.drawCircle(target.startPoint.x, target.startPoint.y, dotRadius, linePaint);

            if (target.midPoint != null) {
                canvas.drawLine(target.startPoint.x, target.startPoint.y, target.midPoint.x, target.midPoint.y, linePaint);
                canvas.drawLine(target.midPoint.x, target.midPoint.y, target.endPoint.x, target.endPoint.y, linePaint);
            } else {
                canvas.drawLine(target.startPoint.x, target.startPoint.y, target.endPoint.x, target.endPoint.y, linePaint);
            }

        }

        // Children are drawn last, so the help layout sits above the dim layer and the connectors.
        super.draw(canvas);

    }

    public void clearLayout() {

        helpLayout = null;

        removeAllViews();

    }

    public View helpLayout;

    /**
     * Walks the whole tree, because the close button can sit at any depth of the inflated layout.
     */
    public final void tintCloseButton(ViewGroup parent) {

        for (int i = 0; i < parent.getChildCount(); i++) {

            View child = parent.getChildAt(i);

            if (child instanceof AppCompatButton && child.getId() == R.id.help_overlay_close) {

                ((AppCompatButton) child).setSupportBackgroundTintList(

                        child.getResources().getColorStateList(R.color.blue_500)

                );

            }

            if (child instanceof ViewGroup) {

                tintCloseButton((ViewGroup) child);

            }

        }

    }

    /**
     * The listener is told only after the view is GONE, immediately when animate is false,
     * otherwise at the end of the fade.
     */
    public void hide(final boolean byUser, boolean animate) {

        // isShowing is false during a fade-out, so a second hide while fading returns here instead
        // of starting another animation.
        if (!isShowing()) {

            return;

        }

        if (!animate) {

            setVisibility(View.GONE);

            if (HelpOverlayView.this.listener != null) {
                HelpOverlayView.this.listener.onHelpVisibilityChanged(byUser);
            }

            return;

        }

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {

                HelpOverlayView.this.setVisibility(View.GONE);

                HelpOverlayView.this.animating = false;

                if (HelpOverlayView.this.listener != null) {
                    HelpOverlayView.this.listener.onHelpVisibilityChanged(byUser);
                }

            }

        });

        // Set before the animation starts, so isShowing reports false for the whole 300 ms fade.
        animating = true;

        this.startAnimation(fadeOut);

    }

    public final void initialize() {

        // With willNotDraw set, a FrameLayout without a background can have its draw() skipped,
        // and the overlay would never be painted.
        this.setWillNotDraw(false);

        // A clickable overlay consumes taps that would otherwise reach the views beneath it.
        // Focusability lets setupTargets request focus.
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        this.setDrawingCacheEnabled(false);

        // Initialize paints

        final float basePixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        // All sizes are in dp. At density 3, padding and corner radius are 12 px, the stroke is 3
        // px and the dot radius is 9 px.
        this.cornerRadius = this.targetPadding = 4 * basePixel;
        this.strokeWidth = 1 * basePixel;
        this.dotRadius = 3 * basePixel;

        this.clearPaint = new Paint();
        this.clearPaint.setColor(Color.WHITE);
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        this.linePaint = new Paint();
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStrokeWidth(this.strokeWidth);

        // layoutId is still 0 during construction, so this only clears children. A later
        // setLayoutId takes effect on the next rebuildLayout, which setupTargets triggers.
        this.rebuildLayout();

    }

    /**
     * A view that is fading out counts as not showing, even though it is still VISIBLE.
     */
    public boolean isShowing() {

        return getVisibility() != View.GONE && !animating;

    }

    public float strokeWidth,
                  dotRadius,
                  targetPadding,
                  cornerRadius;

    public Paint linePaint,
                  clearPaint;

    public List<OverlayTarget> targets = new ArrayList<>();

    /**
     * One polling step. It repaints when any connector or hole moved and tells the listener when
     * an inner target moved.
     */
    public final void refreshTargets() {

        boolean changed = false, targetsChanged = false;

        for (OverlayTarget target : this.targets) {

            // Reset before updateGeometry, which sets the flag only when the inner view's bounds
            // changed in this pass.
            target.innerChanged = false;

            if (target.updateGeometry(this)) {
                changed = true;
            }

            if (target.innerChanged) {
                targetsChanged = true;
            }

        }

        if (targetsChanged) {

            // Set only for the duration of the callback, so code reached from onHelpTargetsChanged
            // can tell it runs inside a refresh.
            this.notifyingTargets = true;
            if (this.listener != null) {
                this.listener.onHelpTargetsChanged(this.helpLayout);
            }
            this.notifyingTargets = false;

        }

        if (changed) {
            invalidate();
        }

        // Not re-posting once refreshScheduled turns false is what ends the loop. The run already
        // queued still executes once.
        if (this.refreshScheduled) {
            this.postDelayed(this.refreshRunnable, 10);
        }

    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Replaces any previous help layout. Listeners and the close-button tint are reapplied to the
     * new tree, and the listener gets the new root.
     */
    public final void rebuildLayout() {

        this.clearLayout();

        if (this.layoutId != 0) {

            // attachToRoot is false, so inflate returns the layout root itself, which is then
            // added explicitly.
            this.helpLayout = LayoutInflater.from(this.getContext()).inflate(this.layoutId, this, false);

            this.addView(this.helpLayout);

            this.setupClickListeners(this);

            this.tintCloseButton(this);

            if (this.listener != null) {
                this.listener.onHelpLayoutReady(this.helpLayout);
            }

        }

    }

    /**
     * Unlike hide, this does not check isShowing, so calling it while visible restarts the
     * fade-in.
     */
    public void show() {

        // A fade-out still running must not hide the view when it ends.
        Animation current = this.getAnimation();
        if (current != null) {
            current.setAnimationListener(null);
        }

        this.animating = false;

        this.setVisibility(View.VISIBLE);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(300);

        this.startAnimation(fadeIn);

        this.updateRefreshLoop();

    }

    // Polls target positions while attached and visible
    public final void updateRefreshLoop() {

        boolean shouldRun = this.attached && this.isShowing();

        // Only a change of state acts here, so repeated calls never queue a second polling chain
        // from the same state.
        if (this.refreshScheduled == shouldRun) {
            return;
        }

        this.refreshScheduled = shouldRun;

        if (shouldRun) {
            this.postDelayed(this.refreshRunnable, 10);
        }

    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        this.attached = true;

        this.updateRefreshLoop();

    }

    @Override
    public void onClick(View view) {

        if (this.listener != null) {
            this.listener.onHelpStepSelected(view.getId());
        }

    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        this.attached = false;

        this.updateRefreshLoop();

    }

    /**
     * The outer view is looked up after layout, when the inflated help layout is in the hierarchy
     * and findViewById can reach it.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        for (OverlayTarget target : this.targets) {

            target.resolveOuterView(this);

            target.updateGeometry(this);

        }

    }

    @Override
    public void requestLayout() {

        super.requestLayout();

    }

    public HelpOverlayListener listener;

    public void setListener(HelpOverlayListener listener) {

        this.listener = listener;

    }

    public Bitmap overlayBitmap;

    public Canvas overlayCanvas;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // A new bitmap and canvas are made only for a real, non-zero size change, because
        // createBitmap rejects a zero dimension.
        if ((w != oldw || h != oldh) && w > 0 && h > 0) {

            overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            overlayCanvas = new Canvas(overlayBitmap);

        }

    }

    /**
     * No-op listener, so callers override only the callbacks they need.
     */
    public static class HelpOverlayAdapter implements HelpOverlayListener {

        @Override
        public void onHelpVisibilityChanged(boolean closedByUser) {}

        @Override
        public void onHelpStepSelected(int stepId) {}

        @Override
        public void onHelpLayoutReady(View helpLayout) {}

        @Override
        public void onHelpTargetsChanged(View helpLayout) {}

    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

        this.updateRefreshLoop();

    }

    /**
     * Outer is a view of the help layout, found by viewId. Inner is the highlighted view outside
     * it, set by the caller. All rects are in overlay coordinates.
     */
    public static class OverlayTarget {

        @Nullable
        public Rect innerBounds;

        @Nullable
        public Rect outerBounds;

        @Nullable
        public RectF innerRect;

        @Nullable
        public RectF outerRect;

        @Nullable
        public PointF startPoint,
                      midPoint,
                      endPoint;

        @Nullable
        public Drawable icon;

        @Nullable
        public Rect contentBounds;

        @IdRes
        public int viewId;

        @Nullable
        public View outerTargetView;

        @Nullable
        public View innerTargetView;

        public int lastStartSide,
                    lastEndSide;

        public int preferredSide;

        public boolean insetInner;

        public boolean innerChanged;

        /**
         * Looked up only once. A view assigned beforehand is kept.
         */
        public void resolveOuterView(HelpOverlayView host) {

            if (this.outerTargetView == null) {
                this.outerTargetView = host.findViewById(this.viewId);
            }

        }

        // Side of the outer rect (0 top, 1 right, 2 bottom, 3 left) facing the inner rect
        public final int computeSide(RectF outerRect, RectF innerRect, int defaultSide) {

            // A positive gap means the inner rect lies right of or below the outer rect. An
            // overlap on an axis leaves that gap at 0.
            float horizontalGap = 0, verticalGap = 0;

            if (outerRect.right < innerRect.left) {
                horizontalGap = innerRect.left - outerRect.right;
            } else if (outerRect.left > innerRect.right) {
                horizontalGap = -(outerRect.left - innerRect.right);
            }

            if (outerRect.bottom < innerRect.top) {
                verticalGap = innerRect.top - outerRect.bottom;
            } else if (outerRect.top > innerRect.bottom) {
                verticalGap = -(outerRect.top - innerRect.bottom);
            }

            // A preferredSide of 0 picks left or right; any other value picks top or bottom. For
            // outer (0,0,100,50) and inner (200,300,260,340), 0 gives 1 and anything else gives 2.
            if (defaultSide == 0) {

                if (horizontalGap > 0) {
                    return 1;
                }

                return 3;

            }

            if (verticalGap > 0) {
                return 2;
            }

            return 0;

        }

        /**
         * Returns which side of innerRect faces the point. A point within the rect's vertical span
         * counts as left or right, and one inside the rect gives 3.
         */
        public final int computePointSide(RectF innerRect, PointF point) {

            float horizontalGap = 0;
            if (innerRect.right < point.x) {
                horizontalGap = point.x - innerRect.right;
            } else if (innerRect.left > point.x) {
                horizontalGap = -(innerRect.left - point.x);
            }

            float verticalGap = 0;
            if (innerRect.bottom < point.y) {
                verticalGap = point.y - innerRect.bottom;
            } else if (innerRect.top > point.y) {
                verticalGap = -(innerRect.top - point.y);
            }

            if (verticalGap == 0) {

                if (horizontalGap > 0) {
                    return 1;
                }

                return 3;

            }

            if (verticalGap > 0) {
                return 2;
            }

            return 0;

        }

        /**
         * Recomputes padded rects and connector points. Returns true when anything visible
         * changed, so the caller knows to invalidate.
         */
        public boolean updateGeometry(HelpOverlayView host) {

            boolean changed = false;

            if (this.outerTargetView != null) {

                int[] location = new int[2];
                this.outerTargetView.getLocationInWindow(location);

                int[] hostLocation = new int[2];
                host.getLocationInWindow(hostLocation);

                // Window offsets of both views are subtracted to get coordinates relative to this
                // overlay, which is where the bitmap is drawn.
                float positionX = location[0] - hostLocation[0];
                float positionY = location[1] - hostLocation[1];

                Rect newOuterRect = new Rect(
                        Math.round(positionX),
                        Math.round(positionY),
                        Math.round(positionX + this.outerTargetView.getWidth()),
                        Math.round(positionY + this.outerTargetView.getHeight())
                );

                // Comparing against the cached bounds avoids reallocating the rects and reporting
                // a change on every 10 ms poll.
                if (this.outerRect == null || !GraphicsCompat.rectsEqual(this.outerBounds, newOuterRect)) {

                    this.outerBounds = newOuterRect;

                    this.outerRect = new RectF(
                            Math.round(this.outerBounds.left - host.targetPadding),
                            Math.round(this.outerBounds.top - host.targetPadding),
                            Math.round(this.outerBounds.right + host.targetPadding),
                            Math.round(this.outerBounds.bottom + host.targetPadding)
                    );

                    changed = true;

                }

            }

            if (this.innerTargetView != null) {

                int[] location = new int[2];
                this.innerTargetView.getLocationInWindow(location);

                int[] hostLocation = new int[2];
                host.getLocationInWindow(hostLocation);

                float positionX = location[0] - hostLocation[0];
                float positionY = location[1] - hostLocation[1];

                Rect newInnerRect = new Rect(
                        Math.round(positionX),
                        Math.round(positionY),
                        Math.round(positionX + this.innerTargetView.getWidth()),
                        Math.round(positionY + this.innerTargetView.getHeight())
                );

                if (this.innerRect == null || !GraphicsCompat.rectsEqual(this.innerBounds, newInnerRect)) {

                    this.innerBounds = newInnerRect;

                    // Padding is subtracted so the icon fits the target's content area. Without an
                    // icon, contentBounds keeps its old value.
                    if (this.icon != null) {

                        this.contentBounds = new Rect(
                                this.innerBounds.left + this.innerTargetView.getPaddingLeft(),
                                this.innerBounds.top + this.innerTargetView.getPaddingTop(),
                                this.innerBounds.right - this.innerTargetView.getPaddingRight(),
                                this.innerBounds.bottom - this.innerTargetView.getPaddingBottom()
                        );

                    }

                    // innerChanged is set only here, so onHelpTargetsChanged fires only for inner
                    // movement.
                    changed = this.innerChanged = true;

                    // insetInner shrinks the hole by targetPadding on each side instead of growing
                    // it.
                    if (this.insetInner) {

                        this.innerRect = new RectF(
                                Math.round(this.innerBounds.left + host.targetPadding),
                                Math.round(this.innerBounds.top + host.targetPadding),
                                Math.round(this.innerBounds.right - host.targetPadding),
                                Math.round(this.innerBounds.bottom - host.targetPadding)
                        );

                    } else {

                        this.innerRect = new RectF(
                                Math.round(this.innerBounds.left - host.targetPadding),
                                Math.round(this.innerBounds.top - host.targetPadding),
                                Math.round(this.innerBounds.right + host.targetPadding),
                                Math.round(this.innerBounds.bottom + host.targetPadding)
                        );

                    }

                }

            }

            PointF newStartPoint = null,
                   newMidPoint = null,
                   newEndPoint = null;

            int startSide = -1;
            int endSide = -1;

            // If either rect is missing, all points become null and draw skips this target's
            // connector and icon.
            if (this.outerRect != null && this.innerRect != null) {

                // containsVertical means inner's x span lies inside outer's, and
                // intersectsVertical the reverse. Either way one vertical line fits both, at the
                // narrower rect's centre.
                boolean containsVertical = this.outerRect.left <= this.innerRect.left && this.innerRect.right <= this.outerRect.right;
                boolean intersectsVertical = this.innerRect.left <= this.outerRect.left && this.outerRect.right <= this.innerRect.right;

                boolean containsHorizontal = this.outerRect.top <= this.innerRect.top && this.innerRect.bottom <= this.outerRect.bottom;
                boolean intersectsHorizontal = this.innerRect.top <= this.outerRect.top && this.outerRect.bottom <= this.innerRect.bottom;

                if (containsVertical || intersectsVertical) {

                    // Straight vertical connector
                    float x = containsVertical ? this.innerRect.centerX() : this.outerRect.centerX();

                    // The dot sits targetPadding outside the outer rect and the line ends
                    // targetPadding short of the hole.
                    if (this.outerRect.top > this.innerRect.bottom) {

                        newStartPoint = new PointF(x, this.outerRect.top - host.targetPadding);
                        newEndPoint = new PointF(x, this.innerRect.bottom + host.targetPadding);

                    } else {

                        newStartPoint = new PointF(x, this.outerRect.bottom + host.targetPadding);
                        newEndPoint = new PointF(x, this.innerRect.top - host.targetPadding);

                    }

                } else if (containsHorizontal || intersectsHorizontal) {

                    // Straight horizontal connector
                    float y = containsHorizontal ? this.innerRect.centerY() : this.outerRect.centerY();

                    if (this.outerRect.left > this.innerRect.right) {

                        newStartPoint = new PointF(this.outerRect.left - host.targetPadding, y);
                        newEndPoint = new PointF(this.innerRect.right + host.targetPadding, y);

                    } else {

                        newStartPoint = new PointF(this.outerRect.right + host.targetPadding, y);
                        newEndPoint = new PointF(this.innerRect.left - host.targetPadding, y);

                    }

                } else {

                    // Bent connector with one corner point
                    startSide = this.computeSide(this.outerRect, this.innerRect, this.preferredSide);

                    // The dot is centred on the chosen side of the outer rect, targetPadding
                    // outside it.
                    PointF circleStart = null;

                    switch (startSide) {
                        case 0:
                            circleStart = new PointF(this.outerRect.centerX(), this.outerRect.top - host.targetPadding);
                            break;
                        case 1:
                            circleStart = new PointF(this.outerRect.right + host.targetPadding, this.outerRect.centerY());
                            break;
                        case 2:
                            circleStart = new PointF(this.outerRect.centerX(), this.outerRect.bottom + host.targetPadding);
                            break;
                        case 3:
                            circleStart = new PointF(this.outerRect.left - host.targetPadding, this.outerRect.centerY());
                            break;
                    }

                    // The end side is chosen from the start dot's position, so the last leg always
                    // enters the hole from the side facing the dot.
                    endSide = this.computePointSide(this.innerRect, circleStart);

                    PointF circleEnd = null;

                    // The end stops 2 × targetPadding from the hole, leaving more room than at the
                    // start.
                    switch (endSide) {
                        case 0:
                            circleEnd = new PointF(this.innerRect.centerX(), this.innerRect.top - host.targetPadding * 2);
                            break;
                        case 1:
                            circleEnd = new PointF(this.innerRect.right + host.targetPadding * 2, this.innerRect.centerY());
                            break;
                        case 2:
                            circleEnd = new PointF(this.innerRect.centerX(), this.innerRect.bottom + host.targetPadding * 2);
                            break;
                        case 3:
                            circleEnd = new PointF(this.innerRect.left - host.targetPadding * 2, this.innerRect.centerY());
                            break;
                    }

                    newStartPoint = circleStart;

                    newEndPoint = circleEnd;

                    // The corner makes the last leg perpendicular to the end side. With padding
                    // 12, a start at (112,25) and an end at (230,276) on the top side give the
                    // corner (230,25).
                    if (endSide == 1 || endSide == 3) {
                        newMidPoint = new PointF(newStartPoint.x, newEndPoint.y);
                    } else {
                        newMidPoint = new PointF(newEndPoint.x, newStartPoint.y);
                    }

                }

            }

            // Straight connectors record side -1, so switching between straight and bent counts as
            // a change even when the points match.
            if (!GraphicsCompat.pointsEqual(this.startPoint, newStartPoint) ||
                !GraphicsCompat.pointsEqual(this.midPoint, newMidPoint) ||
                !GraphicsCompat.pointsEqual(this.endPoint, newEndPoint) ||
                startSide != this.lastStartSide || endSide != this.lastEndSide) {

                this.startPoint = newStartPoint;
                this.midPoint = newMidPoint;
                this.endPoint = newEndPoint;

                this.lastStartSide = startSide;
                this.lastEndSide = endSide;

                changed = true;

            }

            return changed;

        }

    }

    public boolean notifyingTargets;

    /**
     * The list is copied, so later changes to the caller's list are not seen. The layout is
     * rebuilt so the new targets' outer views can be found on the next layout.
     */
    public void setupTargets(List<OverlayTarget> targets) {

        this.targets.clear();
        this.targets.addAll(targets);

        this.rebuildLayout();

        this.requestFocus();

    }

}

package io.minovo.mobile.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A loading indicator over the sheet, like the one of a pull-to-refresh list: a white circle with
 * a spinning arc that takes the scheme's colours in turn. It never takes touches.
 */
public class RefreshOverlay extends FrameLayout {

    private static final int CIRCLE_DIAMETER_DP = 40;

    private static final long SCALE_DURATION = 150L;

    public final CircleImageView circleView;

    public final ArcDrawable progress;

    public boolean refreshing;

    public RefreshOverlay(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        final float density = getResources().getDisplayMetrics().density;
        final int diameter = Math.round(CIRCLE_DIAMETER_DP * density);

        progress = new ArcDrawable(density);
        circleView = new CircleImageView(context, 0xFFFAFAFA);
        circleView.setImageDrawable(progress);
        circleView.setVisibility(View.GONE);

        LayoutParams lp = new LayoutParams(diameter, diameter, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = Math.round(16 * density);
        addView(circleView, lp);
    }

    public void setColorSchemeResources(@ColorRes int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        progress.colors = colors;
        progress.invalidateSelf();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the spinning circle (scaling it in) or scales it out and hides it.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;

        circleView.clearAnimation();
        if (refreshing) {
            circleView.setVisibility(View.VISIBLE);
            progress.start();
            circleView.setAnimationListener(null);
            circleView.startAnimation(scaleAnimation(0f, 1f));
        } else {
            Animation scaleOut = scaleAnimation(1f, 0f);
            circleView.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!RefreshOverlay.this.refreshing) {
                        progress.stop();
                        circleView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            circleView.startAnimation(scaleOut);
        }
    }

    private Animation scaleAnimation(float from, float to) {
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(SCALE_DURATION);
        return animation;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progress.stop();
    }

    /**
     * A 270 degree arc turning once a second; each turn takes the next colour of the scheme.
     */
    public static final class ArcDrawable extends Drawable implements Animatable {

        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public final RectF bounds = new RectF();

        public final float inset;

        public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        public int[] colors = { 0xFF000000 };

        public int turn;

        public ArcDrawable(float density) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(3 * density);
            inset = 10 * density;

            animator.setDuration(1000L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> invalidateSelf());
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(android.animation.Animator animation) {
                    turn++;
                }
            });
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            bounds.set(getBounds());
            bounds.inset(inset, inset);
            paint.setColor(colors[turn % colors.length]);
            float angle = 360f * animator.getAnimatedFraction();
            canvas.drawArc(bounds, angle, 270f, false, paint);
        }

        @Override
        public void start() {
            if (!animator.isStarted()) {
                animator.start();
            }
        }

        @Override
        public void stop() {
            animator.cancel();
        }

        @Override
        public boolean isRunning() {
            return animator.isRunning();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

/*
 * Shows an image over a circular background filled with the given colour and raised by 4dp of
 * elevation. It also reports the view's own animation start and end to an optional
 * AnimationListener.
 */
package io.minovo.mobile.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

@SuppressLint("ViewConstructor")
public class CircleImageView extends AppCompatImageView {
    public Animation.AnimationListener animationListener;

    public CircleImageView(final Context context, final int color) {
        super(context);

        // Density converts dp to pixels: at density 2.0 the elevation below becomes 8 px.
        final float density = this.getContext().getResources().getDisplayMetrics().density;

        ShapeDrawable circle = new ShapeDrawable(new OvalShape());

        ViewCompat.setElevation(this, 4 * density);
        circle.getPaint().setColor(color);

        setBackgroundDrawable(circle);
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        // Both callbacks pass getAnimation(), the animation currently set on this view; without a
        // listener only the superclass handling runs.
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }
}

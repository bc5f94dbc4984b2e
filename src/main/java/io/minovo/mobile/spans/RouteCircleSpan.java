/*
 * Draws its text centered in a filled circle whose diameter is the uiScale dimension. getSize
 * captures the text once, pads the line metrics by 3.33 dp each way and reports the diameter as
 * the width. draw paints the circle at the mid-height of the text's ascent-to-descent band, then
 * draws the text over it.
 */
package io.minovo.mobile.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import hu.webvalto.bkkfutar.disp.R;

public class RouteCircleSpan extends DynamicDrawableSpan {

    public final float density;

    public final int textColor;
    public final int circleColor;
    public final float radius;

    public String text;

    /**
     * radius is half of uiScale, so uiScale 40 px gives a radius of 20 and a reported width of 40.
     */
    public RouteCircleSpan(Context context, int textColor, int circleColor, boolean large) {
        this.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        this.textColor = textColor;
        this.circleColor = circleColor;
        final float uiScale = context.getResources().getDimension(large ? R.dimen.ui_scale_large : R.dimen.ui_scale_normal);
        this.radius = uiScale / 2f;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        if (this.text == null) {
            this.text = text.subSequence(start, end).toString();
        }

        if (fontMetricsInt != null) {
            Paint.FontMetrics fmPaint = paint.getFontMetrics();
            fontMetricsInt.ascent = (int) Math.floor(fmPaint.ascent - 3.33f * density);
            fontMetricsInt.descent = (int) Math.ceil(fmPaint.descent + 3.33f * density);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = fontMetricsInt.descent;
        }

        return Math.round(radius * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence textSequence, int start, int end, float x,
                     int top, int baseline, int y, @NonNull Paint paint) {
        if (this.text == null) {
            this.text = textSequence.subSequence(start, end).toString();
        }

        // The paint is shared, so its color is saved and put back after drawing.
        final int bupColor = paint.getColor();

        final float currentTop = (float) Math.ceil(baseline + paint.ascent());
        final float currentBottom = (float) Math.ceil(baseline + paint.descent());

        paint.setColor(circleColor);
        canvas.drawCircle(x + radius, (currentTop + currentBottom) / 2f, radius, paint);

        paint.setColor(textColor);
        // With radius 20 and text 12 px wide, drawing starts at x + 14, so the middle of the text
        // falls on the circle's center at x + 20.
        canvas.drawText(text, x + radius - paint.measureText(text) / 2f, baseline, paint);
        paint.setColor(bupColor);
    }


    @Override
    public Drawable getDrawable() {
        return null;
    }
}

/*
 * Replaces its characters with a colored badge. getSize captures the text, pads the line metrics
 * and stores the width. draw fills a box of uiScale height at that width, squaring the left or
 * right side as the flags say, then centers the text and adds slanted stroke-colored edge lines.
 * draw relies on the width from an earlier getSize call.
 */
package io.minovo.mobile.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import hu.webvalto.bkkfutar.disp.R;

public class RouteBadgeSpan extends DynamicDrawableSpan {

    public final float density;
    public final float uiScale;

    public final int textColor;
    public final int backgroundColor;
    public final int strokeColor;
    public final boolean large;
    public final boolean squareLeft;
    public final boolean squareRight;

    public String text;
    public int width;

    public RouteBadgeSpan(Context context, int textColor, int backgroundColor, boolean large) {
        this(context, textColor, backgroundColor, large, false, false, 0);
    }

    public RouteBadgeSpan(Context context, int textColor, int backgroundColor, boolean large, boolean squareLeft, boolean squareRight, int strokeColor) {
        this.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        this.uiScale = context.getResources().getDimension(large ? R.dimen.ui_scale_large : R.dimen.ui_scale_normal);
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.large = large;
        this.squareLeft = squareLeft;
        this.squareRight = squareRight;
        this.strokeColor = strokeColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        // The text is captured once, by whichever of getSize or draw runs first, and kept for
        // every later call.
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

        // The width is the text measured with an extra '1' appended, but never below 48 dp (66 dp
        // when large); at density 2 a short label gets 96 px.
        width = Math.round(Math.max((large ? 66f : 48f) * density, paint.measureText(this.text + "1")));

        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence textSequence, int start, int end, float x,
                     int top, int baseline, int y, @NonNull Paint paint) {
        if (this.text == null) {
            this.text = textSequence.subSequence(start, end).toString();
        }

        // ascent is negative, so the absolute difference is the text height, and offset spreads
        // the rest of uiScale evenly. For example, uiScale 48 with ascent -30 and descent 8 gives
        // a height of 38 and an offset of 5, a 48 px box.
        float offset = (uiScale - Math.abs(paint.ascent() - paint.descent())) / 2;

        float currentTop = (float) Math.ceil(baseline + paint.ascent() - offset);
        float currentBottom = (float) Math.ceil(baseline + paint.descent() + offset);

        final RectF rect = new RectF(x, currentTop, x + width, currentBottom);

        // The paint is shared with the surrounding text, so its color and stroke width are saved
        // here and restored at the end.
        final int bupColor = paint.getColor();

        paint.setColor(backgroundColor);

        if (squareLeft && squareRight) // text box
            canvas.drawRect(rect, paint);
        else if (squareLeft) // left buble
        {
            // A plain rect over the left half of the rounded box squares only the left corners;
            // the next branch mirrors this on the right.
            canvas.drawRoundRect(rect, 5.33f * density, 5.33f * density, paint);
            canvas.drawRect(new RectF(rect.left, currentTop, rect.left + ((rect.right - rect.left) / 2), currentBottom), paint);
        } else if (squareRight) // right-buble
        {
            canvas.drawRoundRect(rect, 5.33f * density, 5.33f * density, paint);
            canvas.drawRect(new RectF(rect.right - ((rect.right - rect.left) / 2), currentTop, rect.right, currentBottom), paint);
        } else //buble
            canvas.drawRoundRect(rect, 5.33f * density, 5.33f * density, paint);


        float widthBup = paint.getStrokeWidth();

        paint.setColor(textColor);

        canvas.drawText(text, x + width / 2f - paint.measureText(text) / 2f, baseline, paint);

        paint.setColor(strokeColor);
        paint.setStrokeWidth(5f * density);

        // These slanted lines, 5 dp wide, cross the squared edge and reach 1 dp past the top and
        // bottom of the box.
        if (squareLeft) {
            canvas.drawLine(x + 3 * density, currentTop - density, x - 3 * density, currentBottom + density, paint);
        }

        if (squareRight) {
            canvas.drawLine(x + width + 3 * density, currentTop - density, x + width - 3 * density, currentBottom + density, paint);
        }

        paint.setColor(bupColor);
        paint.setStrokeWidth(widthBup);
    }


    /**
     * getSize and draw are both overridden, and neither calls this.
     */
    @Override
    public Drawable getDrawable() {
        return null;
    }
}

/*
 * Inline image span that vertically centers a drawable on the surrounding text. getSize widens the
 * line metrics by half the height gap on each side and reports the drawable's right bound as its
 * width. draw translates the canvas so the drawable's middle lines up with the middle of the
 * text's ascent-to-descent box.
 */
package io.minovo.mobile.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends DynamicDrawableSpan {
    public final Drawable drawable;
    public final boolean tintEnabled;

    /**
     * The drawable's bounds must already be set, since getSize and draw both read them.
     */
    public CenteredImageSpan(Drawable drawable) {
        this.drawable = drawable;
        tintEnabled = false;
    }

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tintEnabled = false;
    }

    public CenteredImageSpan(Context context, int drawableResId) {
        drawable = context.getResources().getDrawable(drawableResId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tintEnabled = false;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Rect drawableBounds = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetrics fmPaint = paint.getFontMetrics();
            int drHeight = drawable.getBounds().height();
            float fontHeight = -fmPaint.ascent + fmPaint.descent;
            // Example: a drawable 60 px tall with ascent -40 and descent 10 gives a font height of
            // 50 and padding of 5, so ascent becomes -45 and descent 15, a 60 px line.
            float textTopPadding = (drHeight - fontHeight) / 2;
            fontMetricsInt.ascent = (int) Math.floor(fmPaint.ascent - textTopPadding);
            fontMetricsInt.descent = (int) Math.floor(fmPaint.descent + textTopPadding);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = fontMetricsInt.descent;
        }
        return drawableBounds.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        // save and restore undo the translate, so later drawing is not shifted.
        canvas.save();
        Paint.FontMetrics fmPaint = paint.getFontMetrics();
        int drHeight = drawable.getBounds().height();
        float fontHeight = -fmPaint.ascent + fmPaint.descent;
        float textTopPadding = (drHeight - fontHeight) / 2;
        // With baseline y at 100 and the numbers above, 100 + 10 - 60 + 5 = 55. The image spans 55
        // to 115, and its middle, 85, matches the text's middle between 60 and 110.
        float currentTop = y + fmPaint.descent - drHeight + textTopPadding;
        int transY = (int) Math.ceil(currentTop);
        canvas.translate(x, transY);
        if (tintEnabled) drawable.setColorFilter(paint.getColor(), PorterDuff.Mode.MULTIPLY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }
}

package io.minovo.mobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import hu.webvalto.bkkfutar.disp.R;

/**
 * A frame under the system bars (the window is laid out full screen): it pads its content by the
 * system window insets and draws a scrim over those inset areas, so the bars stay readable.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    public final Rect insets = new Rect();

    public final Paint scrimPaint = new Paint();

    public ScrimInsetsFrameLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        scrimPaint.setColor(ContextCompat.getColor(context, R.color.scrim_insets));
        setWillNotDraw(false);

        ViewCompat.setOnApplyWindowInsetsListener(this, (view, windowInsets) -> {
            insets.set(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                    windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
            setPadding(insets.left, insets.top, insets.right, insets.bottom);
            invalidate();
            return windowInsets.consumeSystemWindowInsets();
        });
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        // top, bottom, then the two sides between them
        canvas.drawRect(0, 0, width, insets.top, scrimPaint);
        canvas.drawRect(0, height - insets.bottom, width, height, scrimPaint);
        canvas.drawRect(0, insets.top, insets.left, height - insets.bottom, scrimPaint);
        canvas.drawRect(width - insets.right, insets.top, width, height - insets.bottom, scrimPaint);
    }
}

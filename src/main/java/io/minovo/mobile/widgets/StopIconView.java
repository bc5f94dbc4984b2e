package io.minovo.mobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A stop's round icon, drawn off screen into a marker or row bitmap with draw(Canvas): a disc
 * split into equal slices, one per colour, around a centre disc of half the radius in the centre
 * colour, with an outline of strokeWidth in the centre colour.
 */
public class StopIconView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int[] colors = new int[0];
    public int centerColor;
    /**
     * Centre of the icon on both axes, in pixels of the canvas it is drawn on.
     */
    public int center;
    public int radius;
    public int strokeWidth;

    public StopIconView(Context context) {
        super(context);
    }

    /**
     * @param colors      slice colours, at least one
     * @param centerColor colour of the centre disc and the outline
     * @param size        diameter in pixels
     * @param center      centre on both axes, so a canvas larger than size keeps the icon in its middle
     * @param strokeWidth outline width in pixels
     */
    public void configure(int[] colors, int centerColor, int size, int center, int strokeWidth) {
        this.colors = colors;
        this.centerColor = centerColor;
        this.radius = size / 2;
        this.center = center;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float outer = radius - strokeWidth / 2f;
        final RectF oval = new RectF(center - outer, center - outer, center + outer, center + outer);

        paint.setStyle(Paint.Style.FILL);
        final float sweep = 360f / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(oval, -90f + i * sweep, sweep, true, paint);
        }

        paint.setColor(centerColor);
        canvas.drawCircle(center, center, radius / 2f, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(center, center, outer, paint);
    }
}

/*
 * Draws the base stop icon and then, unless crossHidden is set, lays two white diagonal lines over
 * it. setAlert stores that flag and passes the colours and text length on to the base configure
 * call.
 */
package io.minovo.mobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class AlertStopIconView extends StopIconView {

    public boolean crossHidden;

    public AlertStopIconView(Context context) {
        super(context);
    }

    public void setAlert(final int color, final int textColor, final int maxTextLength, final boolean crossHidden) {
        this.crossHidden = crossHidden;
        super.configure(new int[] { -1 }, Color.RED, color, textColor, maxTextLength);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if(crossHidden) {
            return;
        }

        // draw a white cross over the icon
        int joinX = center + radius / 3;
        // The same offsets are used for x and y. With center 50 and radius 30 the lines run from
        // 60,60 to 40,40 and from 40,60 to 60,40.
        int splitX = center - radius / 3;
        paint.setColor(Color.WHITE);
        canvas.drawLine(joinX, joinX, splitX, splitX, paint);
        canvas.drawLine(splitX, joinX, joinX, splitX, paint);
    }

}

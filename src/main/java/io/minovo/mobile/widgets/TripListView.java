package io.minovo.mobile.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.adapters.OneViewAdapter;

import java.util.List;

/**
 * The stops of a trip or route variant, joined by a line in the route's colour through their stop
 * icons (the rows' stop_icon views), with the vehicle's icon on the line. Like ItineraryListView,
 * the line is drawn under the rows, and single-view rows of a ConcatAdapter in front of the stops
 * (OneViewAdapter: deviation, congestion) shift the stop positions.
 */
public class TripListView extends RecyclerView {

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect iconRect = new Rect();

    public float lineStrokeWidth;

    @Nullable
    public Bitmap vehicleBitmap;
    /**
     * Index of the stop the vehicle is at, plus the share of the way to the next stop; -1 for none.
     */
    public float vehiclePosition = -1f;

    public TripListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        lineStrokeWidth = Math.round(getResources().getDimension(R.dimen.logo_mini_y));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStrokeWidth);
        setWillNotDraw(false);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setVehicleBitmap(@Nullable Bitmap bitmap) {
        vehicleBitmap = bitmap;
        invalidate();
    }

    public void setVehiclePosition(float position) {
        vehiclePosition = position;
        invalidate();
    }

    /**
     * Redraws the line and the vehicle after the stops changed.
     */
    public void refreshAdapter() {
        invalidate();
    }

    /**
     * Adapter positions before the first stop row.
     */
    public int getHeaderItemCount() {
        Adapter<?> adapter = getAdapter();
        if (!(adapter instanceof ConcatAdapter)) {
            return 0;
        }
        int count = 0;
        List<? extends Adapter<? extends ViewHolder>> adapters = ((ConcatAdapter) adapter).getAdapters();
        for (Adapter<?> part : adapters) {
            if (!(part instanceof OneViewAdapter)) {
                break;
            }
            count += part.getItemCount();
        }
        return count;
    }

    /**
     * Centre of a row's stop icon in this view's coordinates, or null when the row has none.
     */
    @Nullable
    public float[] getIconCenter(View row) {
        View icon = row.findViewById(R.id.stop_icon);
        if (icon == null) {
            return null;
        }
        icon.getDrawingRect(iconRect);
        offsetDescendantRectToMyCoords(icon, iconRect);
        return new float[]{iconRect.exactCenterX(), iconRect.exactCenterY()};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        final int headerCount = getHeaderItemCount();
        final int lastStop = adapter.getItemCount() - 1;

        Float x = null, top = null, bottom = null;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            float[] c = getIconCenter(row);
            if (c == null) {
                continue;
            }
            int position = getChildAdapterPosition(row);
            // The line runs on past the visible rows when there are stops above or below them.
            float rowTop = position > headerCount ? row.getTop() : c[1];
            float rowBottom = position < lastStop ? row.getBottom() : c[1];
            x = c[0];
            top = top == null ? rowTop : Math.min(top, rowTop);
            bottom = bottom == null ? rowBottom : Math.max(bottom, rowBottom);
        }

        if (x != null) {
            canvas.drawLine(x, top, x, bottom, linePaint);
        }
    }

    /**
     * The vehicle goes over the rows.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (vehicleBitmap == null || vehiclePosition < 0) {
            return;
        }

        final int headerCount = getHeaderItemCount();
        final int stop = (int) vehiclePosition;
        final float fraction = vehiclePosition - stop;

        ViewHolder atHolder = findViewHolderForAdapterPosition(headerCount + stop);
        if (atHolder == null) {
            return;
        }
        float[] at = getIconCenter(atHolder.itemView);
        if (at == null) {
            return;
        }
        float y = at[1];
        if (fraction > 0) {
            ViewHolder nextHolder = findViewHolderForAdapterPosition(headerCount + stop + 1);
            float[] next = nextHolder != null ? getIconCenter(nextHolder.itemView) : null;
            if (next != null) {
                y += (next[1] - at[1]) * fraction;
            }
        }

        canvas.drawBitmap(vehicleBitmap, at[0] - vehicleBitmap.getWidth() / 2f, y - vehicleBitmap.getHeight() / 2f, null);
    }
}

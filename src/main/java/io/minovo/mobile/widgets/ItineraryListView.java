package io.minovo.mobile.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.adapters.ItineraryListAdapter;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;

import java.util.List;

/**
 * Draws a coloured line behind the legs of an itinerary. Adapter positions are offset by the items
 * of adapters that come before it in a ConcatAdapter.
 */
public class ItineraryListView extends RecyclerView {

    public int
            highlightStart = -1,
            highlightEnd = -1;

    public float
            lineStrokeWidth,
            verticalInset,
            lineX;

    public Paint
            linePaint = new Paint();

    public ItineraryListAdapter itineraryAdapter;

    public int
            headerItemCount = 0;

    public ItineraryListView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.initDimensions();

    }

    /**
     * Values come from resources and are reread on configuration change.
     */
    public final void initDimensions() {

        final float basePixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        this.lineStrokeWidth = Math.round(getContext().getResources().getDimension(R.dimen.logo_mini_y));
        this.verticalInset = 2 * basePixel;
        // Horizontal centre of the mini logo column: time width, plus two spacings, plus half the
        // logo width.
        this.lineX = getContext().getResources().getDimension(R.dimen.trip_plan_time_width) + (getContext().getResources().getDimension(R.dimen.common_drawable_spacing) * 2) + (getContext().getResources().getDimension(R.dimen.logo_mini_x) / 2);

    }

    public void updateHighlight() {

        this.computeHighlightRange();

    }

    // Finds the first contiguous run of leg items, as positions in the concatenated adapter
    public final void computeHighlightRange() {

        Adapter baseAdapter = this.getAdapter();

        if (!(baseAdapter instanceof ConcatAdapter)) {
            this.itineraryAdapter = null;
            this.highlightStart = -1;
            this.highlightEnd = -1;
            return;
        }

        ConcatAdapter concatAdapter = (ConcatAdapter) baseAdapter;

        List<? extends Adapter<?>> adapters = concatAdapter.getAdapters();

        // Reset on every call, so onDraw stops drawing when the itinerary adapter is no longer in
        // the ConcatAdapter.
        this.itineraryAdapter = null;

        this.headerItemCount = 0;

        // Counts only adapters in front of the first ItineraryListAdapter. Adapters after it do
        // not shift its positions.
        for (Adapter<?> adapter : adapters) {

            if (adapter instanceof ItineraryListAdapter) {
                this.itineraryAdapter = (ItineraryListAdapter) adapter;
                break;
            } else {
                this.headerItemCount += adapter.getItemCount();
            }

        }

        if (this.itineraryAdapter == null) {
            return;
        }

        final int legCount = this.itineraryAdapter.getItemCount();

        int newStart = -1, newEnd = -1;

        // With 2 header items and non-null legs at 0–3 and null at 4, the range is 2 to 5. Later
        // runs after a null are ignored.
        for (int i = 0; i < legCount; i++) {

            TransitItinerary.LegRenderItem item = this.itineraryAdapter.getItem(i);

            if (item != null) {

                if (newStart == -1) {
                    newStart = i + this.headerItemCount;
                }

            } else if (newStart != -1 && newEnd == -1) {
                newEnd = i - 1 + this.headerItemCount;
            }

        }

        // With no non-null leg, the highlight range is cleared.
        if (newStart == -1) {
            this.highlightStart = -1;
            this.highlightEnd = -1;
            return;
        }

        if (newEnd == -1) {
            newEnd = legCount - 1 + this.headerItemCount;
        }

        this.highlightStart = newStart;
        this.highlightEnd = newEnd;

    }

    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        this.initDimensions();

    }

    /**
     * onDraw runs before children are drawn, so the line lies beneath the item views.
     */
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (this.itineraryAdapter == null) {
            return;
        }

        LayoutManager layoutManager = this.getLayoutManager();

        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        if (this.highlightStart < 0) {
            return;
        }

        int visibleCount = this.getChildCount();

        // Adapter positions become child indices, assuming visible children are in adapter order
        // without gaps.
        int start = this.highlightStart - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        int end = this.highlightEnd - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        if (end < 0) {
            return;
        }

        if (start >= visibleCount) {
            return;
        }

        this.linePaint.setAntiAlias(true);
        this.linePaint.setStrokeWidth(this.lineStrokeWidth);
        this.linePaint.setStyle(Paint.Style.STROKE);

        // The loop draws end − start segments, each from one item into the next, so the last item
        // in the range gets none of its own.
        for (int i = 0; i < end - start; i++) {

            int posA = start + i;

            if (posA >= visibleCount) {
                break;
            }

            // Items of the range scrolled above the top have no child and are skipped.
            if (posA < 0) {
                continue;
            }

            View viewA = this.getChildAt(posA);

            View viewB = null;

            // getChildAt returns null past the last child, so a segment at the bottom edge ends at
            // viewA's bottom.
            if (posA < end) {
                viewB = this.getChildAt(posA + 1);
            }

            // The range position is converted back to an index inside the itinerary adapter.
            TransitItinerary.LegRenderItem legItem = this.itineraryAdapter.getItem(this.highlightStart + i - this.headerItemCount);

            int topY = viewA.getTop() + viewA.getPaddingTop();
            int bottomY = viewA.getBottom() + (viewB != null ? viewB.getPaddingTop() : 0);

            // Mode 0 draws nothing visible. Any other unlisted value keeps the colour of the
            // previous segment.
            switch (legItem.getImageLineMode()) {
                case 1:

                    if (legItem.getImageLineRoute() != null) {
                        this.linePaint.setColor(legItem.getImageLineRoute().getBackgroundColor());
                    } else {
                        this.linePaint.setColor(getContext().getResources().getColor(R.color.mode_transit_default));
                    }

                    break;
                case 2:
                    this.linePaint.setColor(getContext().getResources().getColor(R.color.mode_pathway));
                    break;
                case 3:
                    this.linePaint.setColor(getContext().getResources().getColor(R.color.mode_bicycle));
                    break;
                case 4:
                    this.linePaint.setColor(getContext().getResources().getColor(R.color.mode_walk));
                    break;
                case 0:
                    this.linePaint.setColor(Color.TRANSPARENT);
            }

            // Both ends are shifted down by verticalInset, i.e. 2 dp.
            canvas.drawLine(this.lineX, topY + this.verticalInset, this.lineX, bottomY + this.verticalInset, this.linePaint);

        }

    }

    /**
     * The highlight range is recomputed only here and in updateHighlight, so data changes after
     * this need an updateHighlight call.
     */
    @Override
    public void setAdapter(Adapter adapter) {

        super.setAdapter(adapter);

        this.computeHighlightRange();

    }

}

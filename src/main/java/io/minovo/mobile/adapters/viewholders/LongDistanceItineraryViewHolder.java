/*
 * Looks up a long-distance itinerary row's views once, when the holder is created. There are
 * header, summary and destination sections and two connector lines. Three state flags, all false
 * initially, are kept for adapters to set and read across binds.
 */
package io.minovo.mobile.adapters.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.DisabledRecyclerView;

/**
 * View holder for an itinerary.
 */
public class LongDistanceItineraryViewHolder extends RecyclerView.ViewHolder {
    public View lineLayoutView;
    public TextView timeView;
    public TextView startTimeView;
    public TextView startStopView;
    public TextView durationView;
    public TextView transfersView;
    public ImageView transferIconView;
    public TextView endTimeView;
    public TextView endStopView;
    public TextView walkView;
    public TextView fadedItemsView;
    public TextView descriptionView;
    public DisabledRecyclerView summaryView;
    public ViewGroup destinationLayout;
    public View upperLeftLineView;
    public View lowerLeftLineView;

    /**
     * These flags live on the holder, so they travel with the recycled view rather than with an
     * itinerary item.
     */
    public boolean isSummaryExpanded = false;
    public boolean isDetailsExpanded = false;
    public boolean isLastItem = false;

    public LongDistanceItineraryViewHolder(View v) {
        super(v);

        // header
        startTimeView = v.findViewById(R.id.startTime);
        startStopView = v.findViewById(R.id.startStop);
        durationView = v.findViewById(R.id.duration);
        transfersView = v.findViewById(R.id.transfers);
        transferIconView = v.findViewById(R.id.transferIcon);

        // summary
        summaryView = v.findViewById(R.id.summary);

        // destination
        endTimeView = v.findViewById(R.id.endTime);
        endStopView = v.findViewById(R.id.endStop);
        walkView = v.findViewById(R.id.walk);
        fadedItemsView = v.findViewById(R.id.fadedItems);
        destinationLayout = v.findViewById(R.id.destination);
        // lineLayout, description and time are searched only inside destinationLayout, so a
        // destination view must be present or this lookup throws. timeView is a separate view from
        // startTimeView and endTimeView.
        lineLayoutView = destinationLayout.findViewById(R.id.lineLayout);
        descriptionView = destinationLayout.findViewById(R.id.description);
        timeView = destinationLayout.findViewById((R.id.time));

        // Looked up from the whole row rather than the destination section.
        upperLeftLineView = v.findViewById(R.id.upperLeftLine);
        lowerLeftLineView = v.findViewById(R.id.lowerLeftLine);
    }

}

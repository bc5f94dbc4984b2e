/*
 * Looks up a short-distance itinerary row's overview, duration, description and walk text views
 * once, when the holder is created, for adapters to fill on each bind.
 */
package io.minovo.mobile.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

public class ShortDistanceItineraryViewHolder extends RecyclerView.ViewHolder {
    public TextView overviewView;
    public TextView durationView;
    public TextView descriptionView;
    public TextView walkView;

    public ShortDistanceItineraryViewHolder(View v) {
        super(v);
        overviewView = v.findViewById(R.id.overview);
        durationView = v.findViewById(R.id.duration);
        descriptionView = v.findViewById(R.id.description);
        walkView = v.findViewById(R.id.walk);
    }

}

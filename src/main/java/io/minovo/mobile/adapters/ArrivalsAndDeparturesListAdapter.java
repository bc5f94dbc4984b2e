/*
 * Lists upcoming arrivals and departures at a stop, one row per TransitArrivalDepartureStopTime.
 * Each row shows a platform code, a route badge with headsign and alert marker, a wheelchair
 * marker and a time label. setStopTimes swaps in a new list, recomputes the shared wheelchair flag
 * over all items, then rebinds, and onBindViewHolder reads that flag, so it must be set before
 * binding. Taps and long presses pass the row's stop time to the OnDepartureClickListener, and
 * bindTimeDetails derives the time text from a corrected current time.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.api.model.bkk.TransitArrivalDepartureStopTime;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.databinding.RowDeparturesItemBinding;
import io.minovo.mobile.listeners.OnDepartureClickListener;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;

import java.util.Collections;
import java.util.List;

public class ArrivalsAndDeparturesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final OnDepartureClickListener departureClickListener;

    /**
     * True when every stop time's trip reports it is not wheelchair accessible, as computed in
     * setStopTimes; then no row shows the wheelchair icon. Starts false for the initial empty
     * list.
     */
    public boolean allWheelchairAccessible = false;
    public List<TransitArrivalDepartureStopTime> stopTimes;

    public ArrivalsAndDeparturesListAdapter(Context context, OnDepartureClickListener departureClickListener) {
        this.context = context;
        this.departureClickListener = departureClickListener;

        // An empty immutable list until setStopTimes runs, so getItemCount returns 0 before any
        // data arrives.
        stopTimes = Collections.emptyList();
    }

    private void onItemClick(TransitArrivalDepartureStopTime item, View view) {
        departureClickListener.onDepartureClicked(item);
    }

    private boolean onItemLongClick(TransitArrivalDepartureStopTime item, View view) {
        departureClickListener.onDepartureLongClicked(item);
        // Returning true consumes the long press, so the row's normal click listener does not also
        // fire.
        return true;
    }

    /**
     * Used as the allMatch predicate in setStopTimes; it calls getTrip() on each stop time, so
     * every item needs a trip.
     */
    public static boolean isNotWheelchairAccessible(TransitArrivalDepartureStopTime stopTime) {
        return !stopTime.getTrip().isWheelchairAccessible();
    }

    public void bindTimeDetails(@NonNull StopDepartureHolder holder, @NonNull TransitArrivalDepartureStopTime item) {
        // One offset, computed from the stop time and BKKUtils.getCorrectedTime(), feeds both the
        // visible label and the accessibility description so the two agree.
        long departureTime = DesignUtil.getTimeOffset(item, BKKUtils.getCorrectedTime());
        StopDepartureHolder.getBinding(holder).departureTime.setText(DesignUtil.buildTimeLabel(context, item, departureTime, true));
        StopDepartureHolder.getBinding(holder).departureTime.setContentDescription(
                DesignUtil.buildDepartureContentDescription(context, item, departureTime, item.getTrip().isWheelchairAccessible()));
    }

    public void setStopTimes(List<TransitArrivalDepartureStopTime> stopTimes) {
        this.stopTimes = stopTimes;

        // allMatch also returns true for an empty list. For example, three trips that are all
        // inaccessible give true, and every icon becomes GONE. If one of the three is accessible
        // the flag is false: that row shows the icon and the other two keep an INVISIBLE
        // placeholder.
        allWheelchairAccessible = stopTimes.stream().allMatch(ArrivalsAndDeparturesListAdapter::isNotWheelchairAccessible);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stopTimes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, int i) {
        // onCreateViewHolder only ever creates StopDepartureHolder, so this cast holds for every
        // row.
        StopDepartureHolder holder = (StopDepartureHolder) rawHolder;

        TransitArrivalDepartureStopTime arrivalDepartureStopTime = getStopTime(i);
        TransitRoute transitRoute = arrivalDepartureStopTime.getRoute();
        TransitStop transitStop = arrivalDepartureStopTime.getStop();

        TextView textViewPlatform = StopDepartureHolder.getBinding(holder).routePlatform;
        // A flavor constant decides whether the platform column exists at all; when it is false
        // the column is GONE and takes no space.
        if (FlavorConstants.DEFAULT_BOOLEAN) {
            String platformCode = null;
            if (transitStop != null) {
                platformCode = transitStop.getPlatformCode();
            }
            // A null stop, a null code or an empty code leaves the column INVISIBLE rather than
            // GONE, so route badges stay aligned with rows that do show a platform.
            if (platformCode != null && !platformCode.equals("")) {
                textViewPlatform.setVisibility(View.VISIBLE);
                textViewPlatform.setText(platformCode);
            } else {
                textViewPlatform.setVisibility(View.INVISIBLE);
            }
        } else {
            textViewPlatform.setVisibility(View.GONE);
        }

        StopDepartureHolder.getBinding(holder).routeContainer.setRoute(
                arrivalDepartureStopTime.getStopHeadsign(),
                Collections.singletonList(transitRoute),
                false,
                false,
                arrivalDepartureStopTime.hasAlerts(),
                true,
                false,
                false);

        if (allWheelchairAccessible) {
            StopDepartureHolder.getBinding(holder).wheelchair.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the icon's space, so rows line up whether or not their trip is
            // accessible.
            StopDepartureHolder.getBinding(holder).wheelchair.setVisibility(arrivalDepartureStopTime.getTrip().isWheelchairAccessible() ? View.VISIBLE : View.INVISIBLE);
        }

        // Listeners are replaced on every bind and capture the item itself rather than its
        // position, so a recycled row always reports the stop time it currently shows.
        holder.itemView.setOnClickListener(view -> onItemClick(arrivalDepartureStopTime, view));
        holder.itemView.setOnLongClickListener(view -> onItemLongClick(arrivalDepartureStopTime, view));

        bindTimeDetails(holder, arrivalDepartureStopTime);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new StopDepartureHolder(RowDeparturesItemBinding.inflate(inflater, viewGroup, false));
    }

    public TransitArrivalDepartureStopTime getStopTime(int position) {
        return this.stopTimes.get(position);
    }

    public static class StopDepartureHolder extends RecyclerView.ViewHolder {

        public final RowDeparturesItemBinding binding;

        public StopDepartureHolder(@NonNull RowDeparturesItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Static accessor used throughout the adapter; it returns the same object as the public
         * binding field.
         */
        public static RowDeparturesItemBinding getBinding(StopDepartureHolder holder) {
            return holder.binding;
        }

    }

}

/*
 * Lists the stops of a single route variant. Each row shows a stop icon drawn for the variant's
 * route and the stop's name. The nearest stop is computed in the constructor from the user's last
 * known location, and again whenever updateNearestStop is called. That stop's row gets an
 * underlined name and a distance label. Each row view carries its TransitStop as a tag,
 * indexOfStop maps a stop back to its position, and a tap passes the stop to the listener when one
 * is set.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitRouteVariant;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.databinding.RowRouteVariantStopItemBinding;
import io.minovo.mobile.fragments.content.RouteVariantFragment;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DrawableUtils;
import io.minovo.mobile.utils.StopDistanceComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteVariantStopsListAdapter extends RecyclerView.Adapter<RouteVariantStopsListAdapter.RouteVariantStopsHolder> {
    public final Context context;
    public final RouteVariantFragment.OnStopClickListener listener;

    public TransitRouteVariant variant;
    /**
     * Taken from the variant at construction and never replaced, so the rows follow the variant's
     * own stop order.
     */
    public List<TransitStop> stops;

    /**
     * 0 when there is no location or no stops; otherwise the distance from the nearest stop to the
     * location.
     */
    public double nearestDistance;
    /**
     * Null when there is no location or no stops. Rows are matched to it by reference during
     * binding.
     */
    public TransitStop nearestStop;

    public static class RouteVariantStopsHolder extends RecyclerView.ViewHolder {
        public final RowRouteVariantStopItemBinding binding;

        public RouteVariantStopsHolder(@NonNull RowRouteVariantStopItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static RowRouteVariantStopItemBinding getBinding(RouteVariantStopsHolder holder) {
            return holder.binding;
        }
    }

    public RouteVariantStopsListAdapter(Context context, TransitRouteVariant variant, RouteVariantFragment.OnStopClickListener listener) {
        this.context = context;
        this.variant = variant;
        this.stops = variant.getStops();

        this.listener = listener;
        updateNearestStop(variant.getStops());
    }

    @NonNull
    @Override
    public RouteVariantStopsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RouteVariantStopsHolder(RowRouteVariantStopItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    /**
     * Declared final so the constructor's call cannot reach an override. It only updates the
     * fields and notifies nothing, so callers must trigger a rebind to show the result. The stop
     * that StopDistanceComparator places first is used, and the distance is then measured from
     * that stop to the last location.
     */
    public final void updateNearestStop(List<TransitStop> stops) {
        LatLng loc = LocationManager.getInstance().getLastLatLng();
        if (loc == null || stops.isEmpty()) {
            nearestDistance = 0;
            nearestStop = null;
        } else {
            // Sorts a copy, so the stops list and the displayed order stay unchanged.
            ArrayList<TransitStop> sortedStops = new ArrayList<>(stops);
            Collections.sort(sortedStops, new StopDistanceComparator());
            nearestStop = sortedStops.get(0);
            nearestDistance = BKKUtils.distanceBetween(nearestStop.getLatLng(), loc);
        }
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    /**
     * Returns -1 for anything that is not a TransitStop or is not in the list. indexOf matches by
     * equals.
     */
    public int indexOfStop(Object obj) {
        if (obj instanceof TransitStop) {
            return stops.indexOf((TransitStop) obj);
        }

        return -1;
    }

    private void onStopClick(TransitStop transitStop, View v) {
        listener.onStopClick(transitStop);
    }

    @Override
    public void onBindViewHolder(@NonNull RouteVariantStopsHolder holder, int i) {
        TransitStop stop = stops.get(i);
        // The tag lets code holding only the row view recover its stop; indexOfStop accepts
        // Object, so a getTag result can be passed to it directly.
        holder.itemView.setTag(stop);

        TextView stopName = RouteVariantStopsHolder.getBinding(holder).stopName;
        TextView stopDistance = RouteVariantStopsHolder.getBinding(holder).stopDistance;

        // Every row gets the same icon, because all arguments depend only on the variant.
        RouteVariantStopsHolder.getBinding(holder).stopIcon.setImageBitmap(DrawableUtils.createStopIcon(context, null,
                variant.getRoute(), false, false, false, false));

        stopName.setText(stop.getName());

        // Reference comparison works because nearestStop comes from a copy of this same list, so
        // the elements are the same objects.
        if (stop == nearestStop) {
            // OR sets the underline flag and AND NOT clears it. Both branches are needed because a
            // recycled row keeps its previous paint flags.
            stopName.setPaintFlags(stopName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            stopDistance.setVisibility(View.VISIBLE);
            // The stop_distance text is used as a format pattern, with the formatted nearest
            // distance as its argument.
            stopDistance.setText(String.format(String.valueOf(context.getText(R.string.stop_distance)), BKKUtils.formatDistance(nearestDistance)));
        } else {
            stopName.setPaintFlags(stopName.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            stopDistance.setVisibility(View.GONE);
        }

        // A null listener leaves rows without a tap handler; since the listener is final, this
        // holds for every row.
        if (listener != null) {
            holder.itemView.setOnClickListener((v) -> onStopClick(stop, v));
        }
    }
}

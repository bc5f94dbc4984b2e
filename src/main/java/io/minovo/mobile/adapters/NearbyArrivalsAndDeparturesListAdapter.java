/*
 * Lists departure groups near a point, with an optional text header at position 0 (view type 0)
 * before the group rows (view type 1). Each group row shows its route if it has one, the stop
 * icon, the stop name with its distance from the NearbyContext centre, and up to three upcoming
 * departures with wheelchair markers. setGroups and setHeaderText replace state and refresh the
 * whole list. The noWheelchairAccess flag, worked out in setGroups, decides whether hidden
 * wheelchair icons collapse (GONE) or keep their space (INVISIBLE). getGroup shifts adapter
 * positions by one whenever a header is present.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.adapters.viewholders.HeaderViewHolder;
import io.minovo.mobile.api.model.bkk.TransitArrivalDepartureStopTime;
import io.minovo.mobile.api.model.bkk.TransitDepartureGroup;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.databinding.RowHeaderBinding;
import io.minovo.mobile.databinding.RowNearbyDeparturesItemBinding;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.utils.DrawableUtils;

import java.util.Collections;
import java.util.List;

public class NearbyArrivalsAndDeparturesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;
    public final NearbyContext nearbyContext;

    public List<TransitDepartureGroup> groups;
    /**
     * The empty string means "no header" to hasHeader, so this default produces a list without a
     * header row.
     */
    public String headerText = "";
    /**
     * True when no group contains any wheelchair-accessible trip. The wheelchair icons then use
     * GONE, so time labels don't reserve space for markers that can never appear.
     */
    public boolean noWheelchairAccess = false;


    public NearbyArrivalsAndDeparturesListAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, NearbyContext nearbyContext) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.groups = Collections.emptyList();
        this.nearbyContext = nearbyContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a header only while headerText is non-empty; every other position is a
        // group row.
        return hasHeader() && position == 0 ? 0 : 1;
    }

    public static boolean isStopTimeWheelchairAccessible(TransitArrivalDepartureStopTime stopTime) {
        return stopTime.getTrip().isWheelchairAccessible();
    }

    /**
     * An empty group gives false, because anyMatch over no stop times is false.
     */
    public static boolean hasWheelchairAccessibleTrip(TransitDepartureGroup group) {
        return group.getStopTimes().stream().anyMatch(NearbyArrivalsAndDeparturesListAdapter::isStopTimeWheelchairAccessible);
    }

    public void bindGroup(StopDeparturesHolder holder, TransitDepartureGroup group) {
        // The stop icon, name, tag and click listener come from the first stop time, so for a
        // group with no stop times they aren't set in this call.
        if (!group.getStopTimes().isEmpty()) {
            TransitStop stop = group.getStopTimes().get(0).getStop();
            holder.binding.stopIcon.setImageBitmap(
                    DrawableUtils.createStopIcon(context, stop, null, false, false, false, true)
            );

            StringBuilder description = new StringBuilder();
            description.append(stop.getName());

            // The shared clickListener can read the tapped TransitStop from the view's tag;
            // departure labels are tagged with their stop time instead.
            holder.itemView.setTag(stop);
            holder.itemView.setOnClickListener(clickListener);

            // The distance is appended only when NearbyContext has a centre, giving text such as
            // the stop name, a middle dot, then the formatted distance.
            LatLng centerTmp = nearbyContext.getCenter();
            if (centerTmp != null) {
                double distance = BKKUtils.distanceBetween(stop.getLatLng(), centerTmp);
                description.append(" \u00b7 ");
                description.append(BKKUtils.formatDistance(distance));
            }
            holder.binding.stopName.setText(description);
        }

        // The loop only reveals the slots it fills, so the second and third slots start hidden.
        // For example, with two stop times the soon label stays INVISIBLE.
        holder.binding.soon.setVisibility(View.INVISIBLE);
        holder.binding.soonWheelchair.setVisibility(noWheelchairAccess ? View.GONE : View.INVISIBLE);
        holder.binding.sooner.setVisibility(View.INVISIBLE);
        holder.binding.soonerWheelchair.setVisibility(noWheelchairAccess ? View.GONE : View.INVISIBLE);
        // Index 0 fills the soonest slot, 1 the sooner slot and 2 the soon slot; Math.min caps the
        // loop at three departures even when the group has more.
        for (int i = 0; i < Math.min(3, group.getStopTimes().size()); ++i) {
            TransitArrivalDepartureStopTime stopTime = group.getStopTimes().get(i);
            TextView time = null;
            ImageView wheelchair = null;
            switch (i) {
                case 0:
                    time = holder.binding.soonest;
                    wheelchair = holder.binding.soonestWheelchair;
                    break;
                case 1:
                    time = holder.binding.sooner;
                    wheelchair = holder.binding.soonerWheelchair;
                    break;
                default:
                    time = holder.binding.soon;
                    wheelchair = holder.binding.soonWheelchair;
                    break;
            }

            time.setVisibility(View.VISIBLE);

            // The offset is measured against BKKUtils.getCorrectedTime(). The wheelchair marker
            // shows only for an accessible trip with an offset above -30, so an offset of -30 or
            // less hides it even when the trip is accessible.
            long offset = DesignUtil.getTimeOffset(stopTime, BKKUtils.getCorrectedTime());
            StringBuilder contentDescription = new StringBuilder();

            if (offset > -30 && stopTime.getTrip().isWheelchairAccessible()) {
                wheelchair.setVisibility(View.VISIBLE);
            } else{
                wheelchair.setVisibility(noWheelchairAccess ? View.GONE : View.INVISIBLE);
            }

            contentDescription.append(DesignUtil.buildDepartureContentDescription(context, stopTime, offset, offset > -30 && stopTime.getTrip().isWheelchairAccessible()));
            time.setText(DesignUtil.buildTimeLabel(context, stopTime, offset, false));
            time.setContentDescription(contentDescription);
            // The click and long-click listeners find the departure through this tag.
            time.setTag(stopTime);
            time.setOnClickListener(clickListener);
            time.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * notifyDataSetChanged only schedules the rebind, so noWheelchairAccess is already updated
     * when rows bind. An empty list makes noneMatch true, so the flag becomes true.
     */
    public void setGroups(List<TransitDepartureGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
        this.noWheelchairAccess = groups.stream().noneMatch(NearbyArrivalsAndDeparturesListAdapter::hasWheelchairAccessibleTrip);
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header is counted only when there are groups. For example, header text with 4 groups
        // gives 5 items, while header text with no groups gives 0, so a header never shows alone.
        return (hasHeader() && !groups.isEmpty()) ? groups.size() + 1 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((HeaderViewHolder) holder).binding.getRoot().setText(headerText);
            return;
        }

        TransitDepartureGroup group = getGroup(position);
        TransitRoute route = group.getRoute();
        // A group without a route hides the route view but still binds its stop and departures.
        StopDeparturesHolder departuresHolder = (StopDeparturesHolder) holder;
        departuresHolder.binding.routeContainer.setVisibility(route == null ? View.GONE : View.VISIBLE);
        if (route != null) {
            departuresHolder.binding.routeContainer.setRoute(
                    group.getHeadsign(),
                    Collections.singletonList(route),
                    false,
                    false,
                    group.hasAlerts(),
                    true,
                    false,
                    true);
        }
        bindGroup(departuresHolder, group);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(RowHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        return new StopDeparturesHolder(RowNearbyDeparturesItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * With a header, adapter position 3 maps to groups index 2; without one, positions map
     * one-to-one.
     */
    public final TransitDepartureGroup getGroup(int position) {
        List<TransitDepartureGroup> groups;
        if (hasHeader()) {
            groups = this.groups;
            --position;
        } else {
            groups = this.groups;
        }

        return groups.get(position);
    }

    public final boolean hasHeader() {
        // Any non-empty text, even a single space, counts as a header.
        return !"".equals(headerText);
    }

    public static class StopDeparturesHolder extends RecyclerView.ViewHolder {

        public final RowNearbyDeparturesItemBinding binding;

        public StopDeparturesHolder(@NonNull RowNearbyDeparturesItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Lists transit routes, each drawn by DesignUtil.bindRouteView into the row's details container,
 * with an alert icon beside it. updateRoutes sets the list and GeocodeEntry together and
 * precomputes whether any route has an alert. A route with an alert shows the icon. A route
 * without one hides its icon as INVISIBLE when another route has an alert, keeping the rows
 * aligned, and as GONE when none do. A tap on the details reports the position, and a tap on the
 * icon sends that route's alerts to alertListener.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.places.GeocodeEntry;
import io.minovo.mobile.databinding.RowSearchRouteBinding;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.listeners.OnRouteAlertClickListener;
import io.minovo.mobile.utils.DesignUtil;

import java.util.Collections;
import java.util.List;

public class RouteListAdapter extends RecyclerView.Adapter<RouteListAdapter.RouteListViewHolder> {
    public final Context context;

    public List<TransitRoute> routes;
    /**
     * May be null; then no row shows an alert icon and hasAlerts is false.
     */
    public GeocodeEntry geocodeEntry;
    /**
     * True when at least one route in the current list has an alert; decides between INVISIBLE and
     * GONE for rows without one.
     */
    public boolean hasAlerts;

    public final OnItemClickListener listener;
    public final OnRouteAlertClickListener alertListener;

    public RouteListAdapter(Context context, OnItemClickListener listener, OnRouteAlertClickListener alertListener) {
        this.context = context;
        routes = Collections.emptyList();

        this.listener = listener;
        this.hasAlerts = false;
        this.alertListener = alertListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RouteListViewHolder holder, int position) {
        TransitRoute route = routes.get(position);

        FrameLayout details = RouteListViewHolder.getBinding(holder).details;
        ImageButton alertIcon = RouteListViewHolder.getBinding(holder).alertIcon;

        // Reuses the existing child: bindRouteView receives the old view. If it returns the same
        // view, it was updated in place; otherwise the container's content is replaced. On the
        // first bind the container is empty, so a new view is added.
        if (details.getChildCount() > 0) {
            View oldView = details.getChildAt(0);
            View newView = DesignUtil.bindRouteView(context, route, false, oldView, false);

            if (newView != oldView) {
                details.removeAllViews();
                details.addView(newView);
            }
        } else {
            details.addView(DesignUtil.bindRouteView(context, route, false, null, false));
        }

        if (geocodeEntry != null && geocodeEntry.hasAlert(route)) {
            alertIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space and GONE collapses it.
            alertIcon.setVisibility(hasAlerts ? View.INVISIBLE : View.GONE);
        }

        // The click listener is set on the details container rather than the whole row, so icon
        // taps go only to the alert listener.
        details.setOnClickListener((v) -> onItemClick(position, v));

        alertIcon.setOnClickListener((v) -> onAlertClick(route, v));
    }

    @NonNull
    @Override
    public RouteListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RouteListViewHolder(RowSearchRouteBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    /**
     * The list must not be null because it is streamed. For example, with 3 routes of which one
     * has an alert, hasAlerts becomes true and the other two rows get INVISIBLE icons.
     */
    public void updateRoutes(List<TransitRoute> list, GeocodeEntry geocodeEntry) {
        routes = list;
        this.geocodeEntry = geocodeEntry;
        hasAlerts = geocodeEntry != null && list.stream().anyMatch(geocodeEntry::hasAlert);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    /**
     * Lets a click listener turn the reported position back into a route.
     */
    public TransitRoute getRoute(int position) {
        return routes.get(position);
    }

    private void onItemClick(int position, View v) {
        listener.onItemClicked(position);
    }

    private void onAlertClick(TransitRoute route, View v) {
        // Reads alerts from the current geocodeEntry, the one set by the last updateRoutes call.
        alertListener.onRouteAlertsClicked(geocodeEntry.getAlerts(route));
    }

    /**
     * Holds the row's view binding for reuse across binds.
     */
    public static class RouteListViewHolder extends RecyclerView.ViewHolder {
        public final RowSearchRouteBinding binding;

        public RouteListViewHolder(@NonNull RowSearchRouteBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static RowSearchRouteBinding getBinding(RouteListViewHolder holder) {
            return holder.binding;
        }
    }
}

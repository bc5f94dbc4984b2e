/*
 * Dims route badges in a nearby-routes list unless their route is in a set of highlighted route
 * IDs. It builds on NearbyRoutesListAdapter's binding: the parent binds each row first, then the
 * overrides here set alpha to 1 for highlighted routes and 0.6 for the rest. A route group counts
 * as highlighted when any one of its routes is. The highlight set is swapped either together with
 * new routes or alone, followed by a full rebind.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.elements.RouteGroup;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ScheduleRouteListAdapter extends NearbyRoutesListAdapter {
    /**
     * Route IDs drawn at full opacity; must not be null, since both bind methods call contains on
     * it.
     */
    public Set<String> useRouteIds;

    public ScheduleRouteListAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super(context, false, clickListener, longClickListener);

        useRouteIds = new HashSet<>();
    }

    @Override
    public void bindRouteGroup(@NonNull ImageView view, @NonNull RouteGroup routeGroup) {
        super.bindRouteGroup(view, routeGroup);

        boolean use = false;
        for (TransitRoute route : routeGroup) {
            if (useRouteIds.contains(route.getId())) {
                use = true;
                break;
            }
        }

        if(use){
            view.setAlpha(1f);
        }
        else{
            view.setAlpha(.6f);
        }


    }

    public Set<String> getHighlightedRouteIds() {
        return useRouteIds;
    }

    public void updateRoutes(Collection<TransitRoute> routes, Set<String> highlightedRouteIds){
        // Stored before the parent's setRoutes so rows bound from the new routes use the new
        // highlights.
        useRouteIds = highlightedRouteIds;
        super.setRoutes(routes);
    }

    public void setHighlightedRouteIds(Set<String> useRouteIds) {
        this.useRouteIds = useRouteIds;
        notifyDataSetChanged();
    }

    @Override
    public void bindRoute(@NonNull TextView view, @NonNull TransitRoute route) {

        super.bindRoute(view, route);

        if(useRouteIds.contains(route.getId()))
            view.setAlpha(1f);
        else
            view.setAlpha(.6f);
    }


}

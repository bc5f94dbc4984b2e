/*
 * Groups a collection of routes into a RouteGroupList and shows one row per group: a vehicle icon
 * followed by one badge TextView per route in the group. setRoutes rebuilds the groups from
 * scratch and refreshes the list. Badge views are inflated on demand inside each row's container,
 * reused on later binds, and any extras are hidden. useLargeText chooses both the icon size and
 * the badge text size.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.databinding.RowRoutelistItemBinding;
import io.minovo.mobile.elements.RouteGroup;
import io.minovo.mobile.elements.RouteGroupList;
import io.minovo.mobile.utils.DesignUtil;

import java.util.Collection;

public class NearbyRoutesListAdapter extends RecyclerView.Adapter<NearbyRoutesListAdapter.RouteGroupHolder> {

    public final Context context;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;
    public final boolean useLargeText;

    public RouteGroupList routeGroups;

    public NearbyRoutesListAdapter(Context context, boolean useLargeText, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.useLargeText = useLargeText;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        // Starts with a fresh, empty grouping, so the list shows nothing until setRoutes is
        // called.
        this.routeGroups = new RouteGroupList().removeEmptyGroups();
    }

    public void bindRouteGroup(@NonNull ImageView view, @NonNull RouteGroup group) {
        view.setImageBitmap(group.getVehicleIcon(useLargeText));
        // group.get(0) needs at least one route; setRoutes passes its list through
        // removeEmptyGroups before any row is bound. The icon's tag carries the group id, while
        // each badge carries its TransitRoute, so the shared clickListener can tell the two apart.
        view.setTag(group.get(0).getStyle().getGroupId());
        view.setContentDescription(view.getContext().getResources().getString(group.getIconDescriptionResource()));
        view.setOnClickListener(clickListener);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return routeGroups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RouteGroupHolder holder, int position) {
        RouteGroup routeGroup = routeGroups.get(position);
        bindRouteGroup(holder.binding.routeIcon, routeGroup);
        ViewGroup container = holder.binding.routeList;
        int i = 0;
        TextView tv;
        // Child i is reused when present; otherwise a badge is inflated and given its listeners
        // and text size once. For example, a row that last showed 5 badges and now binds 3 routes
        // reuses 3 and hides 2; a later bind with 6 re-shows all 5 and inflates 1.
        for (TransitRoute route : routeGroup) {
            tv = (TextView) container.getChildAt(i++);
            if (tv == null) {
                tv = (TextView) View.inflate(context, R.layout.row_routelist_route, null);
                if (clickListener != null) {
                    tv.setOnClickListener(clickListener);
                }
                if (longClickListener != null) {
                    tv.setOnLongClickListener(longClickListener);
                }
                // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from
                // scaling it a second time.
                int textSize = tv.getContext().getResources().getDimensionPixelSize(useLargeText ? R.dimen.text_size_route_line_large
                        : R.dimen.text_size_route_line_small);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                container.addView(tv);
            }
            bindRoute(tv, route);
            tv.requestLayout();
            tv.invalidate();
            tv.setVisibility(View.VISIBLE);
        }

        // Hides badges left over from a larger group that this holder showed earlier.
        while (i < container.getChildCount()) {
            container.getChildAt(i++).setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RouteGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RouteGroupHolder(RowRoutelistItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * addRoute decides each route's group, and empty groups are dropped before the adapter swaps
     * in the new list.
     */
    public void setRoutes(Collection<TransitRoute> routes) {
        RouteGroupList routeGroups = new RouteGroupList();
        for (TransitRoute route : routes) {
            routeGroups.addRoute(route);
        }
        this.routeGroups = routeGroups.removeEmptyGroups();

        notifyDataSetChanged();
    }

    public void bindRoute(@NonNull TextView view, @NonNull TransitRoute route) {
        view.setText(DesignUtil.createRouteBadge(view.getContext(), route, useLargeText, false));
        view.setContentDescription(DesignUtil.buildRouteDescription(view.getContext(), route, false, false, false));
        // Click handlers read the route from this tag.
        view.setTag(route);
    }

    public static class RouteGroupHolder extends RecyclerView.ViewHolder {

        public final RowRoutelistItemBinding binding;

        public RouteGroupHolder(@NonNull RowRoutelistItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Shows the transit departures around the nearby context's center in one RecyclerView, split into
 * a favorites section and a further section, with a dismissible help row above them. onActivate
 * subscribes to the context's departure loading. Each loaded result is stored and passed to
 * refreshDepartures, which drops past stop times, moves groups that serve favorite routes or stops
 * into the first section, sorts both sections and switches between the list and the empty state. A
 * ForegroundHandler delivers two messages. REFRESH re-runs refreshDepartures on the stored groups
 * and re-posts itself; onResume starts that loop and onPause stops it. SHOW_HELP_OVERLAY shows the
 * help overlay after each loaded result.
 */
package io.minovo.mobile.fragments.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.maps.model.LatLng;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.NearbyArrivalsAndDeparturesListAdapter;
import io.minovo.mobile.adapters.OneViewAdapter;
import io.minovo.mobile.api.bkk.request.ArrivalsAndDeparturesForLocationApiRequest;
import io.minovo.mobile.api.model.bkk.TransitArrivalDepartureStopTime;
import io.minovo.mobile.api.model.bkk.TransitDepartureGroup;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitRouteStyle;
import io.minovo.mobile.api.model.bkk.TransitRouteStyleIcon;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitStopStyle;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.databinding.FragmentNearbydeparturesBinding;
import io.minovo.mobile.databinding.RowDeparturesEmptyBinding;
import io.minovo.mobile.databinding.RowDeparturesFavoritesHelpBinding;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.utils.DrawableUtils;
import io.minovo.mobile.widgets.CustomSnackbar;
import io.minovo.mobile.widgets.HelpOverlayView;
import io.minovo.mobile.widgets.RouteView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Produces nearby departures view.
 *
 * Departures serving favorite routes or stops are listed first. The list is refreshed periodically to remove
 * past departures.
 */
public class NearbyDeparturesFragment
        extends RequestBaseFragment<NearbyContext, ArrivalsAndDeparturesForLocationApiRequest,
        TransitListEntryWithReferences<TransitDepartureGroup>>
        implements View.OnClickListener, HelpOverlayFragment, View.OnLongClickListener {

    /**
     * Refreshes the departures list.
     */
    private static final int REFRESH = 1;

    /**
     * Shows the help overlay, if it is due.
     */
    private final static int SHOW_HELP_OVERLAY = 2;
    /**
     * Assigned in createContentView and read by every later view update.
     */
    public FragmentNearbydeparturesBinding binding;
    /**
     * Holds the groups that refreshDepartures picks as favorites; its header is set only when that
     * section is non-empty.
     */
    public NearbyArrivalsAndDeparturesListAdapter favoritesAdapter;
    /**
     * Holds every group not in the favorites section.
     */
    public NearbyArrivalsAndDeparturesListAdapter furtherAdapter;
    /**
     * Set in onActivate and cleared in onDeactivate, so it is null while the fragment is inactive.
     */
    @Nullable
    public BaseContext.Subscription subscription;
    /**
     * Created in onCreate, before onResume posts the first REFRESH message.
     */
    public ForegroundHandler handler;

    /**
     * The last loaded list. refreshDepartures prunes it in place, so each refresh tick starts from
     * an already shortened list. It stays null until the first result arrives.
     */
    @Nullable
    public List<TransitDepartureGroup> departureGroups;

    /**
     * Kept with departureGroups so timer refreshes choose the same empty-state text as the
     * response did.
     */
    public boolean lastResponseFake;

    /**
     * Holds the sections in the order help row, favorites, further.
     */
    public ConcatAdapter concatAdapter;

    /**
     * The key under which HelpManager tracks whether this screen's help was shown.
     */
    public final String tag = this.getClass().getSimpleName();

    /**
     * Wraps the single favorites help row so it can be added or removed as a whole section.
     */
    public OneViewAdapter helpAdapter;


    public NearbyDeparturesFragment() {
    }

    /**
     * The context id is stored on the new instance through BaseContextFragment instead of being
     * passed to the constructor.
     */
    public static NearbyDeparturesFragment newInstance(String contextId) {
        NearbyDeparturesFragment pushFragment = new NearbyDeparturesFragment();
        BaseContextFragment.setContextId(pushFragment, contextId);

        return pushFragment;
    }

    /**
     * The zoom button in the empty state switches the activity to its map view.
     */
    private void onEmptyButtonClick(View v) {
        MainActivity.getActivityOf(this).showMapView();
    }

    /**
     * Stores the closed flag so that later refreshDepartures calls keep the help row out, then
     * removes the row at once.
     */
    private void onFavoritesHelpCloseClick(View v) {
        App.getInstance().getPreferences()
                .edit()
                .putBoolean("favorites_help_closed", true)
                .apply();

        concatAdapter.removeAdapter(helpAdapter);
    }

    @Override
    public void onActivate(boolean isOnCreate, boolean isFromRestore) {
        super.onActivate(isOnCreate, isFromRestore);
        // Passes the last response's timestamp to the context's departure loader and keeps the
        // returned subscription so onDeactivate can cancel it.
        subscription = getFragmentContext().loadDepartures(this, getLastResponseTimestamp());
    }

    @Override
    public void onDeactivate(boolean persist) {
        super.onDeactivate(persist);

        // A non-persisting deactivation also cancels a pending help overlay and closes one that is
        // showing.
        if (!persist) {
            hideHelp("deactivate");
        }

        // Ends the subscription taken in onActivate.
        subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNearbydeparturesBinding.inflate(inflater, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Item prefetch is turned off on the list's layout manager.
        layoutManager.setItemPrefetchEnabled(false);
        binding.list.setLayoutManager(layoutManager);

        // The sections are added in display order: help row, favorites, further.
        concatAdapter = new ConcatAdapter();
        binding.empty.zoomButton.setOnClickListener(this::onEmptyButtonClick);

        RowDeparturesFavoritesHelpBinding helpBinding =
                RowDeparturesFavoritesHelpBinding.inflate(inflater, binding.list, false);

        this.helpAdapter = new OneViewAdapter(helpBinding.getRoot());
        concatAdapter.addAdapter(helpAdapter);

        helpBinding.closeButton.setOnClickListener(this::onFavoritesHelpCloseClick);

        favoritesAdapter = new NearbyArrivalsAndDeparturesListAdapter(inflater.getContext(), this,
                this, getFragmentContext());
        concatAdapter.addAdapter(favoritesAdapter);

        furtherAdapter = new NearbyArrivalsAndDeparturesListAdapter(inflater.getContext(), this,
                this, getFragmentContext());
        concatAdapter.addAdapter(furtherAdapter);

        binding.list.setAdapter(concatAdapter);

        // The empty state is visible from the start and is hidden only once refreshDepartures
        // finds groups to show.
        binding.empty.getRoot().setVisibility(View.VISIBLE);

        return binding.getRoot();
    }

    /**
     * Removes old departures from the list.
     */
    public final void removePastDepartures(List<TransitDepartureGroup> groups) {
        // Keep a 30 second buffer so departures that left just now are not removed.
        Date limit = new Date((BKKUtils.getCorrectedTime() / 1000 - 30) * 1000);

        Iterator<TransitDepartureGroup> iterator = groups.iterator();

        while (iterator.hasNext()) {
            TransitDepartureGroup group = iterator.next();

            Iterator<TransitArrivalDepartureStopTime> depIterator = group.getStopTimes().iterator();

            // Remove time entries.
            while (depIterator.hasNext()) {
                TransitArrivalDepartureStopTime stopTime = depIterator.next();

                if (stopTime.getSomeTimeAsDate().before(limit))
                    depIterator.remove();
            }

            // If there are no more time entries left, remove the departure group as well.
            if (group.getStopTimes().isEmpty())
                iterator.remove();
        }
    }

    /**
     * Clears both sections and shows the empty state. Only refreshDepartures makes the list
     * visible again.
     */
    @Override
    public void onRequestResponse(ArrivalsAndDeparturesForLocationApiRequest request,
                                TransitResponse<TransitListEntryWithReferences<TransitDepartureGroup>> response) {
        super.onRequestResponse(request, response);

        favoritesAdapter.setGroups(Collections.emptyList());
        furtherAdapter.setGroups(Collections.emptyList());

        binding.list.setVisibility(View.GONE);
        binding.empty.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultLoaded(ArrivalsAndDeparturesForLocationApiRequest request,
                               TransitResponse<TransitListEntryWithReferences<TransitDepartureGroup>> response) {
        super.onResultLoaded(request, response);
        // The list is stored by reference, so pruning in refreshDepartures also changes the
        // response's data.
        departureGroups = response.getData().getList();
        lastResponseFake = response.isFake();

        refreshDepartures(departureGroups, response.isFake());

        // Posts the help overlay after every result, provided the fragment is active.
        scheduleHelpOverlay();
    }

    @Override
    public boolean isOverlayShown() {
        return true;
    }

    /**
     * Removes a pending SHOW_HELP_OVERLAY message first so that a queued overlay cannot open after
     * this call, then closes an overlay that is already showing.
     */
    public final void hideHelp(String reason) {
        handler.removeMessages(SHOW_HELP_OVERLAY);

        MainActivity activity = MainActivity.getActivityOf(this);

        if (activity.getHelpManager().isShowing()) {
            activity.getHelpManager().closeOverlay(false, false, reason);
        }
    }

    /**
     * Returns without action when there is no activity or when HelpManager declines to show help
     * for this tag. Otherwise it fills the help layout with sample times, a sample route and a
     * sample stop built from string resources.
     */
    @Override
    public void setOverlayShown(boolean shown) {
        MainActivity activity = MainActivity.getActivityOf(this);

        if (activity == null)
            return;

        HelpManager helpManager = activity.getHelpManager();

        if (!helpManager.shouldShowHelp(tag, shown))
            return;

        HelpManager.Builder builder = new HelpManager.Builder();
        builder.setLayoutId(R.layout.help_nearby_departures);

        helpManager.show(builder, tag, new HelpOverlayView.HelpOverlayAdapter() {
            @Override
            public void onHelpLayoutReady(View layout) {
                TextView soon = layout.findViewById(R.id.soon);
                TextView sooner = layout.findViewById(R.id.sooner);
                TextView soonest = layout.findViewById(R.id.soonest);

                // The sample labels are 0 s, 300 s (5 min) and 900 s (15 min) from now. Only the
                // first two carry a predicted time.
                setTimeText(soonest, 0, true);
                setTimeText(sooner, 300, true);
                setTimeText(soon, 900, false);

                String helpRouteShortName = getString(R.string.help_nearby_departures_route_number);
                String helpRouteTextColor = getString(R.string.help_nearby_departures_route_text_color);

                // The sample route's badge uses the same short name and text color as the sample
                // route itself.
                TransitRouteStyleIcon routeStyleIcon = new TransitRouteStyleIcon();
                routeStyleIcon.setOptional(false);
                routeStyleIcon.setText(helpRouteShortName);
                routeStyleIcon.setTextColor(helpRouteTextColor);

                TransitRouteStyle routeStyle = new TransitRouteStyle();
                routeStyle.setVehicleIcon(new HashMap<>());
                routeStyle.setIcon(routeStyleIcon);

                RouteView routeView = layout.findViewById(R.id.route_container);

                TransitRoute route = new TransitRoute();
                route.setId(helpRouteShortName);
                route.setColor(getString(R.string.help_nearby_departures_route_color));
                route.setTextColor(helpRouteTextColor);
                route.setType(7);
                route.setLongName(helpRouteShortName);
                route.setShortName(helpRouteShortName);
                route.setStyle(routeStyle);

                routeView.setRoute(getString(R.string.help_nearby_departures_route_headsign),
                        Collections.singletonList(route), false, true, false, true, false, true);

                // A stop that carries only a style color, used just to draw the sample stop icon.
                TransitStop stop = new TransitStop();
                TransitStopStyle stopStyle = new TransitStopStyle();
                stopStyle.setColors(Collections.singletonList(getString(R.string.help_nearby_departures_route_color)));
                stop.setStyle(stopStyle);

                TextView stopName = layout.findViewById(R.id.stop_name);
                stopName.setText(getString(R.string.help_nearby_departures_route_stop));

                ImageView stopIcon = layout.findViewById(R.id.stop_icon);

                Bitmap stopIconBitmap = DrawableUtils.createStopIcon(
                        getContext(), stop, null, stop.hasBearing(), false, false, true);

                stopIcon.setImageBitmap(stopIconBitmap);
            }
        }, shown);
    }


    /**
     * Builds a throwaway stop time `seconds` from the corrected current time and formats it with
     * DesignUtil. For example, seconds = 300 gives corrected time + 300,000 ms as the scheduled
     * time. A predicted time is also set only when predicted is true, so the two kinds of label
     * can differ.
     */
    public final void setTimeText(TextView textView, int seconds, boolean predicted) {
        TransitArrivalDepartureStopTime time = new TransitArrivalDepartureStopTime();
        long timeLong = BKKUtils.getCorrectedTime() + seconds * 1000;

        time.setScheduledDepartureTime(timeLong);

        if (predicted)
            time.setPredictedDepartureTime(timeLong);

        textView.setText(DesignUtil.buildTimeLabel(getContext(), time, seconds, true));
    }

    /**
     * Prunes past stop times, splits the groups into favorites and others, sorts both parts and
     * updates the visibility. It runs on every result and on every refresh tick.
     */
    public final void refreshDepartures(List<TransitDepartureGroup> departureGroups,
                                        boolean isFake) {
        removePastDepartures(departureGroups);

        // Sets are used so that a group enters each set once, however many of its stop times
        // match.
        Set<TransitDepartureGroup> nearbyRoutes = new HashSet<>();
        Set<TransitDepartureGroup> nearbyStops = new HashSet<>();

        // Check which station or route is preferred by the user.
        for (TransitDepartureGroup departureGroup : departureGroups) {
            if (FavoritesManager.getInstance().containsRoute(departureGroup.getRoute()))
                nearbyRoutes.add(departureGroup);

            // Check if this route has any time entries that serve a favorite stop.
            for (TransitArrivalDepartureStopTime stopTime : departureGroup.getStopTimes()) {
                TransitStop stop = stopTime.getStop();
                if (stop != null && FavoritesManager.getInstance().containsStop(stop))
                    nearbyStops.add(departureGroup);
            }
        }

        List<TransitDepartureGroup> favoriteGroups = new ArrayList<>();
        // Starts as a copy of all groups, so favorite groups can be removed from it without
        // changing departureGroups.
        List<TransitDepartureGroup> otherGroups = new ArrayList<>(departureGroups);

        // If a route stops at a favoriteStop then it should be preferred higher.
        for (TransitDepartureGroup nearbyStopGroup : nearbyStops)
            if (nearbyRoutes.contains(nearbyStopGroup))
                favoriteGroups.add(nearbyStopGroup);

        // If there are none, just use the favoriteRoutes or favoriteStops.
        if (favoriteGroups.isEmpty()) {
            favoriteGroups.addAll(nearbyRoutes);
            favoriteGroups.addAll(nearbyStops);
        }

        otherGroups.removeAll(favoriteGroups);

        LatLng location = getFragmentContext().getCenter();
        // When the preference is unset it counts as distance sorting.
        boolean sortByDistance = "distance".equals(App.getInstance().getPreferences()
                .getString("pref_nearby_departures_sorting", "distance"));

        // Without a center this returns before the adapters or views are updated. Past departures
        // have already been pruned from the list at this point.
        if (location == null)
            return;

        TransitDepartureGroupComparator comparator = new TransitDepartureGroupComparator(location, sortByDistance);
        Collections.sort(favoriteGroups, comparator);
        Collections.sort(otherGroups, comparator);

        favoritesAdapter.setGroups(favoriteGroups);
        furtherAdapter.setGroups(otherGroups);

        ViewGroup contentView = binding.list;

        RowDeparturesEmptyBinding emptyStateBinding = binding.empty;

        // The empty text is rewritten only when no groups remain after pruning. A fake response
        // asks the user to zoom and shows the zoom button. A real one fills the minutes-after
        // value into the no-departures text.
        if (departureGroups.isEmpty()) {
            emptyStateBinding.emptyText.setVisibility(View.VISIBLE);

            if (isFake) {
                emptyStateBinding.emptyText.setText(R.string.zoom_to_show_data);
                emptyStateBinding.zoomButton.setVisibility(View.VISIBLE);
            } else {
                String emptyText = emptyStateBinding.emptyText.getContext().getString(R.string.no_nearby_departures);
                String minutesStr = String.valueOf(getFragmentContext().getMinutesAfter());
                emptyStateBinding.emptyText.setText(String.format(emptyText, minutesStr));
                emptyStateBinding.zoomButton.setVisibility(View.GONE);
            }
        }

        // The preference is read on every refresh, so a closed help row stays removed and an open
        // one is placed at position 0.
        if (App.getInstance().getPreferences().getBoolean("favorites_help_closed", false)) {
            concatAdapter.removeAdapter(helpAdapter);
        } else {
            concatAdapter.addAdapter(0, helpAdapter);
        }

        // Section headers appear only when favorites exist. With only other groups, both headers
        // are blanked. With neither, the empty state replaces the list.
        if (!favoriteGroups.isEmpty()) {
            favoritesAdapter.setHeaderText(getString(R.string.favorites_title));
            furtherAdapter.setHeaderText(getString(R.string.nearby_further_departures));
            contentView.setVisibility(View.VISIBLE);
            emptyStateBinding.getRoot().setVisibility(View.GONE);
        } else if (!otherGroups.isEmpty()) {
            favoritesAdapter.setHeaderText("");
            furtherAdapter.setHeaderText("");
            contentView.setVisibility(View.VISIBLE);
            emptyStateBinding.getRoot().setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.GONE);
            emptyStateBinding.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Regularly refresh the list of departures to remove old departures.
     */
    public final void onRefreshTimer() {
        if (departureGroups != null)
            refreshDepartures(departureGroups, lastResponseFake);

        // Keep refreshing until paused.
        handler.sendEmptyMessageDelayed(REFRESH, App.getInstance().getListRefreshInterval());
    }

    /**
     * Schedules the help overlay if this fragment is active.
     */
    public final void scheduleHelpOverlay() {
        if (!isActive())
            return;

        handler.removeMessages(SHOW_HELP_OVERLAY);
        handler.sendEmptyMessage(SHOW_HELP_OVERLAY);
    }

    /**
     * Row views carry either a stop or a stop time in their tag. A stop time without a stop is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        // Open stop if tapped.
        Object tag = v.getTag();

        if (tag instanceof TransitStop) {
            MainActivity.getActivityOf(this).pushContext(new StopContext((TransitStop) tag));
        } else if (tag instanceof TransitArrivalDepartureStopTime) {
            TransitStop stop = ((TransitArrivalDepartureStopTime) tag).getStop();

            if (stop != null)
                MainActivity.getActivityOf(this).pushContext(new StopContext(stop));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new ForegroundHandler(this);
    }

    /**
     * Shows the formatted stop time in a snackbar and consumes the long press. Other tags return
     * false so the press is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();

        if (tag instanceof TransitArrivalDepartureStopTime) {
            CustomSnackbar.showSnackbar(getActivity(),
                    DesignUtil.formatStopTime(getActivity(), (TransitArrivalDepartureStopTime) tag), -1).show();

            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop refreshing, as we are not visible anymore.
        handler.removeMessages(REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Remove obsolete departures initially.
        handler.sendEmptyMessage(REFRESH);
    }

    /**
     * refreshDepartures creates one per call with the current center and the sorting preference.
     */
    public static class TransitDepartureGroupComparator implements Comparator<TransitDepartureGroup> {
        public final LatLng location;
        public final boolean sortByDistance;

        public TransitDepartureGroupComparator(LatLng location, boolean sortByDistance) {
            this.location = location;
            this.sortByDistance = sortByDistance;
        }

        @Override
        public int compare(TransitDepartureGroup group1, TransitDepartureGroup group2) {
            // The preference is read on every comparison. When it is unset, favorites are placed
            // first.
            if (App.getInstance().getPreferences().getBoolean("pref_prioritize_favorite_routes", true))
                return compareFavoritesFirst(group1, group2);

            return compareDepartures(group1, group2);
        }

        /**
         * Produces the same ordering for the list with favourites first.
         */
        public final int compareFavoritesFirst(TransitDepartureGroup group1, TransitDepartureGroup group2) {
            boolean favorite1 = isFavorite(group1);
            boolean favorite2 = isFavorite(group2);

            if (favorite1 != favorite2)
                return favorite1 ? -1 : 1;

            return compareDepartures(group1, group2);
        }

        /**
         * Returns whether the route or any of its stops are in the favorite list.
         */
        public final boolean isFavorite(TransitDepartureGroup group) {
            boolean isFavoriteRoute = FavoritesManager.getInstance().containsRoute(group.getRoute());

            if (!isFavoriteRoute) {
                // Check if this route has any time entries that serve a favorite stop.
                for (TransitArrivalDepartureStopTime stopTime : group.getStopTimes()) {
                    TransitStop stop = stopTime.getStop();
                    if (stop != null && FavoritesManager.getInstance().containsStop(stop)) {
                        return true;
                    }
                }
            }

            return isFavoriteRoute;
        }

        /**
         * Returns the first arrival/departure time entity in the specified group.
         */
        @Nullable
        public final TransitArrivalDepartureStopTime firstStopTime(TransitDepartureGroup group) {
            // Relies on the group's stop time list already being in order. Returns null for an
            // empty group.
            return group.getStopTimes().isEmpty() ? null : group.getStopTimes().get(0);
        }

        /**
         * Groups without stop times sort first. With distance sorting, the nearer first stop wins;
         * for example, distances of 80 and 120 put the 80 group first whatever the times. Ties,
         * and all cases with distance sorting off, fall back to the stop times' own ordering.
         */
        public final int compareDepartures(TransitDepartureGroup group1, TransitDepartureGroup group2) {
            TransitArrivalDepartureStopTime stopTime1 = firstStopTime(group1);
            TransitArrivalDepartureStopTime stopTime2 = firstStopTime(group2);

            if (stopTime1 == null && stopTime2 == null) return 0;
            if (stopTime1 == null) return -1;
            if (stopTime2 == null) return 1;

            if (sortByDistance) {
                // Distance from the center to the stop of each group's first stop time. Equal
                // distances fall through to the time comparison.
                // A first stop time without a stop sorts after one with a stop.
                TransitStop stop1 = stopTime1.getStop();
                TransitStop stop2 = stopTime2.getStop();
                if (stop1 == null || stop2 == null) {
                    // With at least one stop null, the references differ only when exactly one is
                    // null. When both are null, the comparison falls through to time.
                    if (stop1 != stop2)
                        return stop1 == null ? 1 : -1;
                } else {
                    double distance1 = BKKUtils.distanceBetween(location, stop1.getLatLng());
                    double distance2 = BKKUtils.distanceBetween(location, stop2.getLatLng());
                    if (distance1 != distance2)
                        return distance1 < distance2 ? -1 : 1;
                }
            }

            return stopTime1.compareTo(stopTime2);
        }
    }

    /**
     * Holds the fragment through a weak reference, so queued messages do not keep a discarded
     * fragment alive. It uses the looper of the thread that runs onCreate.
     */
    public static class ForegroundHandler extends Handler {
        public final WeakReference<NearbyDeparturesFragment> fragmentRef;

        public ForegroundHandler(NearbyDeparturesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NearbyDeparturesFragment fragment = fragmentRef.get();
            // A message that arrives after the fragment is collected is dropped.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH:
                    fragment.onRefreshTimer();
                    break;
                case SHOW_HELP_OVERLAY:
                    // This is the scheduled path into setOverlayShown, and it passes false.
                    fragment.setOverlayShown(false);
                    break;
            }
        }
    }
}

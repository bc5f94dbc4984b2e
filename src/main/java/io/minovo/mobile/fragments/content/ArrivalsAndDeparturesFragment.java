/*
 * Shows a stop's upcoming departures in two lists: favorite routes on top, and every remaining
 * departure below with a footer row or an empty row. Data arrives through a subscription opened in
 * onResume and closed in onPause. onResultLoaded hands each result to showDepartures, which caches
 * the unfiltered list and fills both lists through updateLists. A ForegroundHandler runs two
 * message kinds: a refresh that re-filters the cached list and re-posts itself, and a help request
 * that asks the HelpManager to show the help overlay.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.ArrivalsAndDeparturesListAdapter;
import io.minovo.mobile.adapters.OneViewAdapter;
import io.minovo.mobile.api.bkk.request.ArrivalsAndDeparturesForStopApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitArrivalDepartureStopTime;
import io.minovo.mobile.api.model.bkk.TransitArrivalsAndDepartures;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.databinding.FragmentArrivalsanddeparturesBinding;
import io.minovo.mobile.databinding.RowDeparturesEmptyBinding;
import io.minovo.mobile.databinding.RowDeparturesFooterBinding;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.listeners.HelpOverlayListener;
import io.minovo.mobile.listeners.OnDepartureClickListener;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.widgets.CustomSnackbar;
import io.minovo.mobile.widgets.RideDividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ArrivalsAndDeparturesFragment extends RequestBaseFragment<
    StopContext,
    ArrivalsAndDeparturesForStopApiRequest,
    TransitEntryWithReferences<TransitArrivalsAndDepartures>
    > implements HelpOverlayFragment {

    /**
     * Message codes for ForegroundHandler; onPause and onResume use the literal 1, which is
     * HANDLER_REFRESH.
     */
    private static final int HANDLER_REFRESH = 1;
    private static final int HANDLER_HELP = 2;

    public FragmentArrivalsanddeparturesBinding binding2;

    public BaseContext.Subscription subscription;

    public ConcatAdapter concatAdapter;
    public ArrivalsAndDeparturesListAdapter favoritesAdapter;
    public ArrivalsAndDeparturesListAdapter allDeparturesAdapter;
    public OneViewAdapter footerAdapter, emptyAdapter;
    /**
     * Created in onCreate, so it exists before any lifecycle callback posts refresh or help
     * messages to it.
     */
    public ForegroundHandler handler;

    public RowDeparturesFooterBinding footerRowBinding;
    public RowDeparturesEmptyBinding emptyRowBinding;

    /**
     * Last list from the server, kept unfiltered so each refresh tick can drop departures that
     * have passed since, without a new request.
     */
    public List<TransitArrivalDepartureStopTime> stopTimes;
    /**
     * Number of 15-minute steps in the context's time-before value; it starts at 1 (15 minutes)
     * and each loadMore adds one, so two presses give 3 × 15 = 45.
     */
    public int pageCount = 1;

    public static ArrivalsAndDeparturesFragment newInstance(String contextId) {
        ArrivalsAndDeparturesFragment fragment = new ArrivalsAndDeparturesFragment();
        setContextId(fragment, contextId);
        return fragment;
    }

    @Override
    public void onActivate(boolean animated, boolean firstTime) {
        super.onActivate(animated, firstTime);

        scheduleHelp();
    }

    @Override
    public void onDeactivate(boolean animated) {
        super.onDeactivate(animated);

        if (!animated)
            hideHelpOverlay("deactivate");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding2 = FragmentArrivalsanddeparturesBinding.inflate(inflater, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setItemPrefetchEnabled(false);
        binding2.otherList.setLayoutManager(layoutManager);

        LinearLayoutManager favoritesLayoutManager = new LinearLayoutManager(getContext());
        favoritesLayoutManager.setItemPrefetchEnabled(false);
        binding2.favoritesList.setLayoutManager(favoritesLayoutManager);

        // One decoration instance is shared by both lists and takes the favorites layout manager's
        // orientation, which is vertical for a default LinearLayoutManager.
        RideDividerItemDecoration itemDecoration = new RideDividerItemDecoration(getContext(), favoritesLayoutManager.getOrientation());
        binding2.otherList.addItemDecoration(itemDecoration);
        binding2.favoritesList.addItemDecoration(itemDecoration);

        // otherList shows this ConcatAdapter, whose contents setAdapters switches between all
        // departures plus footer and the single empty row; favoritesList gets its adapter
        // directly.
        concatAdapter = new ConcatAdapter();

        binding2.favoritesHeader.getRoot().setText(R.string.favorites_title);
        binding2.otherHeader.getRoot().setText(R.string.further_departures);

        emptyRowBinding = RowDeparturesEmptyBinding.inflate(inflater, binding2.otherList, false);
        emptyAdapter = new OneViewAdapter(emptyRowBinding.getRoot());

        // Both list adapters share this listener, which sends taps to onItemClicked and long taps
        // to onItemLongClicked.
        OnDepartureClickListener dateltListener = new OnDepartureClickListener() {
            @Override
            public void onDepartureClicked(TransitArrivalDepartureStopTime stopTime) {
                onItemClicked(stopTime);
            }

            @Override
            public void onDepartureLongClicked(TransitArrivalDepartureStopTime stopTime) {
                onItemLongClicked(stopTime);
            }
        };

        favoritesAdapter = new ArrivalsAndDeparturesListAdapter(inflater.getContext(), dateltListener);
        binding2.favoritesList.setAdapter(favoritesAdapter);

        allDeparturesAdapter = new ArrivalsAndDeparturesListAdapter(inflater.getContext(), dateltListener);

        footerRowBinding = RowDeparturesFooterBinding.inflate(inflater, binding2.otherList, false);
        footerAdapter = new OneViewAdapter(footerRowBinding.getRoot());

        binding2.otherList.setAdapter(concatAdapter);

        footerRowBinding.loadMoreButton.setOnClickListener(this::onFooterClicked);

        // Initial query uses a window of 180, which also appears in the empty-row text, and a
        // time-before of pageCount × 15 minutes, that is 15 on first creation.
        getFragmentContext().setTimeWindow(180);
        getFragmentContext().setTimeBefore(pageCount * 15 /*min*/);

        return binding2.getRoot();
    }

    @Override
    public void onContentReady() {
        // The subscription is only non-null between onResume and onPause, so a content-ready event
        // refreshes data only while the fragment is resumed.
        if (subscription != null)
            subscription.refresh();
    }

    private void onFooterClicked(View view) {
        loadMore();
    }

    public final void setAdapters(RecyclerView.Adapter<?>... itemAdapters) {
        // Skips the rebuild when the concat adapter already holds exactly these adapters in this
        // order, so refresh ticks that give the same layout leave it untouched.
        if (Arrays.asList(itemAdapters).equals(concatAdapter.getAdapters()))
            return;

        // Clearing first and then adding in argument order makes the concat adapter's order match
        // the arguments.
        clearAdapters();
        for (RecyclerView.Adapter<?> itemAdapter : itemAdapters)
            concatAdapter.addAdapter(itemAdapter);
    }

    public final void clearAdapters() {
        // Removes each adapter this fragment may place in the concat adapter; removing one that is
        // not present leaves the concat adapter unchanged.
        concatAdapter.removeAdapter(footerAdapter);
        concatAdapter.removeAdapter(favoritesAdapter);
        concatAdapter.removeAdapter(allDeparturesAdapter);
        concatAdapter.removeAdapter(emptyAdapter);
    }

    /**
     * Filters the given arrivals and departure to remove those which have already passed.
     *
     * @param values all departures
     * @return the departures that have not passed yet
     */
    public final List<TransitArrivalDepartureStopTime> filterPastDepartures(List<TransitArrivalDepartureStopTime> values) {
        // Departures up to 30 seconds in the past are kept.
        long threshold = BKKUtils.getCorrectedTime() / 1000 + - 30;

        // Works on a copy, so removing through the iterator leaves the caller's list intact,
        // including the cached stopTimes reused on later refreshes.
        final List<TransitArrivalDepartureStopTime> newList = new ArrayList<>(values);
        // Example: a corrected time of 1,000,000 ms gives a threshold of 1000 − 30 = 970 s, so an
        // entry whose getSomeTime is 969 is removed and one at 970 is kept.
        for (final Iterator<TransitArrivalDepartureStopTime> i = newList.iterator(); i.hasNext(); )
            if (i.next().getSomeTime() < threshold)
                i.remove();
        return newList;
    }

    @Override
    public void onResultLoaded(ArrivalsAndDeparturesForStopApiRequest request, TransitResponse<TransitEntryWithReferences<TransitArrivalsAndDepartures>> response) {
        super.onResultLoaded(request, response);

        // The entry carries the stop times, and the limit-exceeded flag decides whether the footer
        // offers to load more.
        final TransitEntryWithReferences<TransitArrivalsAndDepartures> result = response.getData();
        showDepartures(result.getEntry(), result.isLimitExceeded());
    }

    public final void hideHelpOverlay(String reason) {
        // Drops any queued help message first, so a pending one cannot reopen the overlay after it
        // has been closed.
        handler.removeMessages(HANDLER_HELP);

        final MainActivity activity = MainActivity.getActivityOf(this);
        if (activity.getHelpManager().isShowing()) {
            activity.getHelpManager().closeOverlay(false, false, reason);
        }
    }

    public final void loadMore() {
        // Raising pageCount widens the time-before value by 15 minutes; the footer shows the
        // spinner until showDepartures restores the button or the not-available text.
        pageCount++;
        getFragmentContext().setTimeBefore(pageCount * 15 /*min*/);
        footerRowBinding.loadMoreButton.setVisibility(View.INVISIBLE);
        footerRowBinding.loadingProgress.setVisibility(View.VISIBLE);
        footerRowBinding.moreNotAvailable.setVisibility(View.INVISIBLE);

        // The logged value is the current time window, not the page count.
        MainActivity.getActivityOf(this).logEvent("arrivalsDeparturesMore", Integer.toString(getFragmentContext().getTimeWindow()));
    }

    public void onItemClicked(Object object) {
        // Taps that arrive while the fragment is not resumed are ignored.
        if (!isResumed())
            return;

        if (object instanceof TransitArrivalDepartureStopTime) {
            TransitArrivalDepartureStopTime stopTime = (TransitArrivalDepartureStopTime) object;
            // A departure opens its trip for its service date, passing 0 as the position; an alert
            // opens an AlertContext tied to this stop context's id.
            MainActivity.getActivityOf(this).pushContextAt(
                new TripContext(
                    stopTime.getTrip(),
                    stopTime.getServiceDate()),
                0
            );
        } else if (object instanceof TransitAlert) {
            MainActivity.getActivityOf(this).pushContext(
                    new AlertContext(getFragmentContext().getId(), (TransitAlert) object));
        }
    }

    public boolean onItemLongClicked(TransitArrivalDepartureStopTime departure) {
        // Returns false when not resumed, reporting the long tap as unhandled; otherwise it shows
        // the formatted stop time and returns true.
        if (!isResumed())
            return false;

        // -1: short snackbar duration
        CustomSnackbar.showSnackbar(getActivity(), DesignUtil.formatStopTime(getActivity(), departure), -1).show();
        return true;
    }

    public final void updateLists(List<TransitArrivalDepartureStopTime> list) {
        // Filtering on every call, including refresh ticks, drops past departures from both lists.
        List<TransitArrivalDepartureStopTime> filtered = filterPastDepartures(list);
        Set<String> seen = new HashSet<>();
        List<TransitArrivalDepartureStopTime> favorites = new ArrayList<>();
        List<TransitArrivalDepartureStopTime> allDepartures = new ArrayList<>(filtered.size());

        for (TransitArrivalDepartureStopTime stopTime : filtered) {
            // The key is route id plus stop headsign, and only the first favorite departure per
            // key goes to favorites. For example, two route X departures towards A put only the
            // earlier-listed one there, while both stay in allDepartures.
            String stopHeadsign = stopTime.getRoute().getId() + ":" + stopTime.getStopHeadsign();
            if (!seen.contains(stopHeadsign) && FavoritesManager.getInstance().containsRoute(stopTime.getRoute())) {
                favorites.add(stopTime);
                seen.add(stopHeadsign);
            }
            // Every remaining departure, favorite or not, is also added to the full list.
            allDepartures.add(stopTime);
        }

        favoritesAdapter.setStopTimes(favorites);
        allDeparturesAdapter.setStopTimes(allDepartures);

        // The empty-row text is refreshed only when nothing remains, and it includes the current
        // time window.
        if (filtered.isEmpty()) {
            emptyRowBinding.emptyText.setText(emptyRowBinding.emptyText.getContext().getString(R.string.stop_no_entries, getFragmentContext().getTimeWindow()));
        }

        // The favorites container and both headers are shown only when at least one favorite
        // departure exists.
        boolean hasFavorites = !favorites.isEmpty();
        binding2.favoritesContainer.setVisibility(hasFavorites ? View.VISIBLE : View.GONE);
        binding2.favoritesHeader.getRoot().setVisibility(hasFavorites ? View.VISIBLE : View.GONE);
        binding2.otherHeader.getRoot().setVisibility(hasFavorites ? View.VISIBLE : View.GONE);
        // otherList shows the departures followed by the footer, or only the empty row when none
        // remain.
        if (!allDepartures.isEmpty()) {
            setAdapters(allDeparturesAdapter, footerAdapter);
        } else {
            setAdapters(emptyAdapter);
        }
    }

    public final void scheduleRefresh() {
        // Re-filters the cached list so departures that pass between server updates drop out, then
        // re-posts itself. The loop starts from onResume's message and stops when onPause removes
        // pending refresh messages.
        if (stopTimes != null)
            updateLists(stopTimes);
        handler.sendEmptyMessageDelayed(HANDLER_REFRESH, App.getInstance().getListRefreshInterval());
    }

    public final void showDepartures(TransitArrivalsAndDepartures response, boolean isLimitExceeded) {
        // Caches the unfiltered list for scheduleRefresh before filling the lists.
        this.stopTimes = response.getStopTimes();
        updateLists(response.getStopTimes());

        // Hides the spinner started by loadMore; exactly one of the load-more button and the
        // not-available text becomes visible.
        footerRowBinding.loadingProgress.setVisibility(View.INVISIBLE);
        footerRowBinding.loadMoreButton.setVisibility(isLimitExceeded ? View.VISIBLE : View.INVISIBLE);
        footerRowBinding.moreNotAvailable.setVisibility(!isLimitExceeded ? View.VISIBLE : View.INVISIBLE);

        // Help is requested again once the lists hold the new data.
        scheduleHelp();
    }

    @Override
    public boolean isOverlayShown() {
        return true;
    }

    @Override
    public void setOverlayShown(boolean shown) {
        // Returns without showing anything when the fragment has no MainActivity.
        MainActivity activity = MainActivity.getActivityOf(this);
        if (activity == null)
            return;

        // The simple class name is the key the HelpManager uses both to decide whether help should
        // show for this screen and to show it.
        String tag = getClass().getSimpleName();
        HelpManager manager = activity.getHelpManager();
        if (!manager.shouldShowHelp(tag, shown))
            return;

        HelpManager.Builder builder = new HelpManager.Builder();
        builder.setLayoutId(R.layout.help_stop_departures);

        final HelpOverlayListener listener = new HelpOverlayListener() {
            @Override
            public void onHelpVisibilityChanged(boolean shown) {
            }

            @Override
            public void onHelpTargetsChanged(View contentView) {
            }

            // Only this callback does any work; the other three are empty.
            @Override
            public void onHelpLayoutReady(View view) {
                if (!FlavorConstants.DEFAULT_BOOLEAN) {
                    // Hide the platform legend
                    view.findViewById(R.id.legend_platform).setVisibility(View.GONE);
                }
            }

            @Override
            public void onHelpStepSelected(int step) {
            }
        };
        manager.show(builder, tag, listener, shown);
    }

    /**
     * Static class that holds the fragment through a WeakReference, so a queued or delayed message
     * does not keep the fragment reachable; once the fragment is collected, messages are dropped.
     */
    public static class ForegroundHandler extends Handler {

        public final WeakReference<ArrivalsAndDeparturesFragment> fragmentRef;

        public ForegroundHandler(ArrivalsAndDeparturesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final ArrivalsAndDeparturesFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;

            // Refresh messages run scheduleRefresh, which re-posts itself; help messages call
            // setOverlayShown(false); any other code is ignored.
            switch (msg.what) {
                case HANDLER_REFRESH:
                    handleRefreshMessage(fragment);
                    break;
                case HANDLER_HELP:
                    fragment.setOverlayShown(false);
                    break;
            }
        }
    }

    public static void handleRefreshMessage(ArrivalsAndDeparturesFragment fragment) {
        fragment.scheduleRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ForegroundHandler(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(1);

        // Unsubscribing and clearing the field makes onContentReady a no-op until onResume opens a
        // new subscription; this relies on onResume having set it.
        subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the subscription with the last response timestamp; the immediate refresh message
        // redraws any cached list and starts the periodic loop.
        subscription = getFragmentContext().loadArrivals(this, getLastResponseTimestamp());
        handler.sendEmptyMessage(1);
    }

    public final void scheduleHelp() {
        // Help is scheduled only while the fragment is active; removing first keeps at most one
        // help message queued.
        if (!isActive())
            return;

        handler.removeMessages(HANDLER_HELP);
        handler.sendEmptyMessage(HANDLER_HELP);
    }
}

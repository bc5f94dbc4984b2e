/*
 * Shows one planned trip itinerary as a scrolling list of leg rows, optional warning banners, and
 * earlier/later buttons that step through alternative patterns. When activated, it selects its
 * itinerary in the shared ItineraryContext and builds the list once through refreshContent.
 * refreshContent fills a ConcatAdapter with banner rows, a separator and an ItineraryListAdapter.
 * Tapping a row opens a trip, stop or alert context, moves the map to the leg's bounds, or expands
 * or collapses intermediate stops by rewriting the adapter's item list. The refresh menu action
 * reloads the plan; the new response goes to the parent TripPlanContext and the fragment then
 * navigates back.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLngBounds;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.ItineraryListAdapter;
import io.minovo.mobile.adapters.OneViewAdapter;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanContainer;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.databinding.FragmentItineraryBinding;
import io.minovo.mobile.databinding.RowItineraryPatternChangerBinding;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.listeners.OnLegRenderItemClickListener;
import io.minovo.mobile.utils.BKKUtils;

import java.util.ArrayList;
import java.util.UUID;

public class ItineraryFragment extends BaseTripPlanFragment<ItineraryContext> {

    public TransitItinerary itinerary;
    public ItineraryListAdapter itineraryListAdapter;
    public ConcatAdapter concatAdapter;
    public FragmentItineraryBinding binding;
    /**
     * Position of this itinerary in the context's getItineraries list; it is saved in the state
     * bundle so createContentView can fetch the itinerary again after recreation.
     */
    public int itineraryIndex;
    /**
     * Signed pattern offset handed to setPatternIndex; it starts at 0 and moves by one on each
     * earlier or later click.
     */
    public int patternId = 0;
    /**
     * Set by refreshContent and cleared in createContentView, so a newly created view is rebuilt
     * on its next activation but not on every activation.
     */
    public boolean listBuilt;


    public ItineraryFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * The itinerary is kept only in a field, not in the arguments bundle, so after recreation it
     * has to be looked up again by itineraryIndex.
     */
    public static ItineraryFragment newInstance(@NonNull String contextId, @NonNull TransitItinerary itinerary, int itineraryIndex) {
        ItineraryFragment itineraryFragment = new ItineraryFragment();
        itineraryFragment.itinerary = itinerary;
        BaseContextFragment.setContextId(itineraryFragment, contextId);
        itineraryFragment.itineraryIndex = itineraryIndex;
        return itineraryFragment;
    }

    @Override
    public void onActivate(boolean firstVisit, boolean animated) {
        // Selects this itinerary with the current patternId before the base activation runs.
        getFragmentContext().selectItinerary(this.itineraryIndex, patternId, animated);
        super.onActivate(firstVisit, animated);
        if (!listBuilt && itinerary != null) {
            // A fresh ConcatAdapter is needed here because refreshContent starts by calling
            // removeAllAdapters on it, which would throw a NullPointerException on a null field.
            concatAdapter = new ConcatAdapter();
            refreshContent();
        }
    }

    @Override
    public void onDeactivate(boolean animated) {
        super.onDeactivate(animated);

    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        binding = FragmentItineraryBinding.inflate(layoutInflater, viewGroup, false);

        if (savedInstanceState != null) {
            itineraryIndex = savedInstanceState.getInt("itineraryIndex");
            patternId = savedInstanceState.getInt("patternId");
            // Restoring by index assumes the context still holds an itinerary list long enough to
            // contain itineraryIndex.
            itinerary = getFragmentContext().getItineraries().get(itineraryIndex);
        }
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setItemPrefetchEnabled(false);
        binding.itineraryList.setLayoutManager(layoutManager);
        listBuilt = false;

        return binding.getRoot();
    }

    public final void removeAllAdapters() {
        // Detaches the banners, separator and old list adapter so refreshContent can add a new set
        // without duplicating rows.
        for (RecyclerView.Adapter<?> adapter : concatAdapter.getAdapters()) {
            concatAdapter.removeAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The request is built for every menu item, but it is used only for the refresh action.
        final PlanTripApiRequest planTripRequest = getFragmentContext().createPlanTripRequest();
        if (item.getItemId() == R.id.action_refresh) {
            loadTripPlan(planTripRequest);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("itineraryIndex", itineraryIndex);
        outState.putInt("patternId", patternId);
    }

    @Override
    public void onResultLoaded(PlanTripApiRequest request, TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response) {
        super.onResultLoaded(null, null);
        if (response != null) {
            // pass the response to the parent trip plan
            final TripPlanContext parent = (TripPlanContext) BaseContext.contexts.get(UUID.fromString(getFragmentContext().getTag()));
            parent.setResponse(response);
            MainActivity activity = MainActivity.getActivityOf(this);
            if (activity != null) {
                // After the parent receives the new plan, going back leaves this itinerary and
                // returns to the trip plan screen.
                activity.onBackPressed();
            }
        }
    }

    public final void updateIntermediateStops() {
        // The expanded state lives on each leg, so after a rebuild this re-inserts the stops for
        // every leg whose flag is set.
        for (TransitItinerary.LegRenderItem renderItem : itineraryListAdapter.getItems()) {
            if (renderItem instanceof TransitItinerary.IntermediateStopsLegRenderItem) {
                TransitItinerary.IntermediateStopsLegRenderItem intermediateRenderItem = (TransitItinerary.IntermediateStopsLegRenderItem) renderItem;
                if (intermediateRenderItem.getLeg().isShowIntermediateStops()) {
                    toggleIntermediateStops(intermediateRenderItem);
                }
            }
        }
    }

    public void onLegItemClick(TransitItinerary.LegRenderItem legRenderItem) {
        // Clicks that arrive while the fragment is not resumed are dropped.
        if (!isResumed()) {
            return;
        }
        if (legRenderItem instanceof TransitItinerary.LegLegRenderItem) {
            TransitItinerary.LegLegRenderItem leg = (TransitItinerary.LegLegRenderItem) legRenderItem;
            if (leg.getTrip() != null) {
                // A leg that has a trip opens that trip for its service date; a leg without one
                // only moves the map to the leg's bounds.
                MainActivity.getActivityOf(this).pushContext(new TripContext(leg.getTrip(), leg.getServiceDate()));
            } else {
                showBoundsOnMap(leg.getBounds());
            }
        }
        if (legRenderItem instanceof TransitItinerary.PlaceLegRenderItem) {
            final TransitItinerary.PlaceLegRenderItem leg = (TransitItinerary.PlaceLegRenderItem) legRenderItem;
            // Stops that are entrances do not open a stop page; they fall back to showing their
            // bounds, like a place with no stop.
            if (leg.getStop() != null && !leg.getStop().isEntrance()) {
                MainActivity.getActivityOf(this).pushContext(new StopContext(leg.getStop()));
            } else {
                showBoundsOnMap(leg.getBounds());
            }
        }
        if (legRenderItem instanceof TransitItinerary.AlertLegRenderItem) {
            final TransitItinerary.AlertLegRenderItem alertit = (TransitItinerary.AlertLegRenderItem) legRenderItem;
            if (alertit.getAlert() != null) {
                MainActivity.getActivityOf(this).pushContext(new AlertContext(getFragmentContext().getId(), alertit.getAlert()));
            }
        }
        if (legRenderItem instanceof TransitItinerary.IntermediateStopsLegRenderItem) {
            TransitItinerary.IntermediateStopsLegRenderItem intermediateRenderItem = (TransitItinerary.IntermediateStopsLegRenderItem) legRenderItem;
            // The flag is flipped first because toggleIntermediateStops reads it to choose between
            // inserting and removing.
            intermediateRenderItem.getLeg().setShowIntermediateStops(!intermediateRenderItem.getLeg().isShowIntermediateStops());
            toggleIntermediateStops(intermediateRenderItem);
        }
    }

    /**
     * In arrive-by plans, earlier adds one to patternId; otherwise it subtracts one. For example,
     * with patternId 0 in a depart-at plan, earlier gives -1 and later gives 1.
     */
    private void onEarlierPatternClick(TransitItinerary transitItinerary, View view) {
        itinerary = transitItinerary;
        if (getFragmentContext().createPlanTripRequest().isArriveBy()) {
            patternId += 1;
        } else {
            patternId -= 1;
        }
        refreshContent();
    }

    private void onLaterPatternClick(TransitItinerary transitItinerary, View view) {
        itinerary = transitItinerary;
        if (getFragmentContext().createPlanTripRequest().isArriveBy()) {
            patternId -= 1;
        } else {
            patternId += 1;
        }
        refreshContent();
    }

    public final void refreshContent() {
        removeAllAdapters();

        OnLegRenderItemClickListener listener = this::onLegItemClick;

        // A new list adapter is built from the itinerary's extract on each refresh, so any rows
        // that were inserted earlier are lost until updateIntermediateStops runs.
        itineraryListAdapter = new ItineraryListAdapter(getActivity(), itinerary.getExtract(), getFragmentContext().createPlanTripRequest(), listener);

        boolean hasPatterns = getFragmentContext().usesPatterns();
        RowItineraryPatternChangerBinding patternChangerBinding = binding.patternChanger;
        // The row order is: walk-limit banner, separate-ticket banner, separator, then the leg
        // rows.
        if (itinerary.isWalkLimitExceeded()) {
            concatAdapter.addAdapter(new OneViewAdapter(View.inflate(getActivity(), R.layout.row_itinerary_walklimit, null)));
        }
        if (itinerary.isNotAllTicketsAvailable()) {
            concatAdapter.addAdapter(new OneViewAdapter(View.inflate(getActivity(), R.layout.row_itinerary_separateticket, null)));
        }
        // The pattern changer is shown only when the context both has pattern itineraries and uses
        // patterns.
        if (getFragmentContext().hasPatternItineraries() && hasPatterns) {
            patternChangerBinding.getRoot().setVisibility(View.VISIBLE);
        } else {
            patternChangerBinding.getRoot().setVisibility(View.GONE);
        }
        concatAdapter.addAdapter(new OneViewAdapter(binding.separator.getRoot()));
        concatAdapter.addAdapter(itineraryListAdapter);
        binding.itineraryList.setAdapter(concatAdapter);
        // This must run after itineraryListAdapter is replaced, because it reads and rewrites that
        // adapter's items.
        updateIntermediateStops();
        binding.progressBar.setVisibility(View.GONE);
        binding.itineraryList.setVisibility(View.VISIBLE);
        listBuilt = true;

        // The pattern index is set before getPreviousItinerary and getNextItinerary are called, so
        // the neighbours are taken relative to the new patternId.
        getFragmentContext().setPatternIndex(patternId);
        TransitItinerary transitItinerary = getFragmentContext().getPreviousItinerary();
        if (transitItinerary != null) {
            patternChangerBinding.earlier.setEnabled(true);
            // The start time in milliseconds is divided by 1000 for formatTime, so 90,000 ms
            // becomes 90 seconds.
            patternChangerBinding.earlier.setText(patternChangerBinding.earlier.getContext().getString(R.string.itinerary_pattern_earlier, BKKUtils.formatTime(transitItinerary.getStartTime().getTime() / 1000)));
            // The listener captures this neighbouring itinerary, which becomes the displayed
            // itinerary when the button is clicked.
            patternChangerBinding.earlier.setOnClickListener(view -> onEarlierPatternClick(transitItinerary, view));
        } else {
            patternChangerBinding.earlier.setEnabled(false);
            // With no neighbour, the button is disabled and keeps its label, with the time part
            // left empty.
            patternChangerBinding.earlier.setText(patternChangerBinding.earlier.getContext().getString(R.string.itinerary_pattern_earlier, ""));
        }

        TransitItinerary transitItineraryLater = getFragmentContext().getNextItinerary();
        if (transitItineraryLater != null) {
            patternChangerBinding.later.setEnabled(true);
            patternChangerBinding.later.setText(patternChangerBinding.later.getContext().getString(R.string.itinerary_pattern_later, BKKUtils.formatTime(transitItineraryLater.getStartTime().getTime() / 1000)));
            patternChangerBinding.later.setOnClickListener(view -> onLaterPatternClick(transitItineraryLater, view));
        } else {
            patternChangerBinding.later.setEnabled(false);
            patternChangerBinding.later.setText(binding.patternChanger.later.getContext().getString(R.string.itinerary_pattern_later, ""));
        }

    }

    public final void toggleIntermediateStops(TransitItinerary.IntermediateStopsLegRenderItem intermediateRenderItem) {
        TransitItinerary.LegLegRenderItem leg = intermediateRenderItem.getLeg();
        // The adapter's items are copied and the whole new list is passed to setItems. When shown,
        // stops are inserted right after the toggle row; when hidden, every equal item is removed.
        // If the row is not found, indexOf returns -1, so the stops go in at position 0.
        ArrayList<TransitItinerary.LegRenderItem> items = new ArrayList<>(itineraryListAdapter.getItems());
        if (leg.isShowIntermediateStops()) {
            items.addAll(items.indexOf(intermediateRenderItem) + 1, leg.getIntermediateStops());
        } else {
            items.removeAll(leg.getIntermediateStops());
        }
        itineraryListAdapter.setItems(items);
        binding.itineraryList.updateHighlight();
    }

    public final void showBoundsOnMap(LatLngBounds bounds) {
        MainActivity.getActivityOf(this).showBounds(bounds);
    }
}

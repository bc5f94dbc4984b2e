/*
 * Lists the stops around the nearby context's center, nearest first according to
 * StopDistanceComparator. onActivate subscribes to the context's stop loading, and each loaded
 * result is copied, sorted and handed to the adapter. When there are no stops, an empty state
 * appears instead, asking the user to zoom for a fake response or saying there are no nearby stops
 * for a real one. The empty text is hidden while a request runs and shown again afterwards if the
 * adapter still has no rows. Tapping a row opens that stop's context at index 0.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.NearbyStopsListAdapter;
import io.minovo.mobile.api.bkk.request.StopsForLocationApiRequest;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.databinding.FragmentNearbyStopsBinding;
import io.minovo.mobile.databinding.RowDeparturesEmptyBinding;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.utils.StopDistanceComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Produces nearby stops list, sorted by distance.
 */
public class NearbyStopsFragment
        extends RequestBaseFragment<NearbyContext, StopsForLocationApiRequest, TransitListEntryWithReferences<TransitStop>> {
    /**
     * Assigned in createContentView and used by every later view update.
     */
    public FragmentNearbyStopsBinding binding;

    /**
     * Rows map to stops by position, and onStopPositionClick reads them back through getStop.
     */
    public NearbyStopsListAdapter adapter;
    public OnItemClickListener itemClickListener;

    /**
     * Set in onActivate and cleared in onDeactivate.
     */
    public BaseContext.Subscription subscription;


    /**
     * Returns a new instance of this fragment.
     */
    public static NearbyStopsFragment newInstance(String contextId) {
        NearbyStopsFragment fragment = new NearbyStopsFragment();
        BaseContextFragment.setContextId(fragment, contextId);

        return fragment;
    }

    /**
     * The zoom button in the empty state switches the activity to its map view.
     */
    private void onEmptyButtonClick(View v) {
        MainActivity.getActivityOf(this).showMapView();
    }

    /**
     * Translates a tapped row position into its stop before opening it.
     */
    private void onStopPositionClick(int position) {
        openStop(adapter.getStop(position));
    }

    @Override
    public void onActivate(boolean isOnCreate, boolean isFromRestore) {
        super.onActivate(isOnCreate, isFromRestore);
        // Passes the last response's timestamp to the context's stop loader and keeps the
        // subscription for onDeactivate.
        subscription = getFragmentContext().loadStops(this, getLastResponseTimestamp());
    }

    @Override
    public void onDeactivate(boolean persist) {
        super.onDeactivate(persist);
        // Ends the subscription taken in onActivate.
        subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNearbyStopsBinding.inflate(inflater, container, false);

        binding.empty.zoomButton.setOnClickListener(this::onEmptyButtonClick);

        itemClickListener = this::onStopPositionClick;
        // Uses the container's context, so this expects a non-null container.
        adapter = new NearbyStopsListAdapter(container.getContext(), itemClickListener);
        binding.fragmentNearbyList.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Item prefetch is turned off on the list's layout manager.
        layoutManager.setItemPrefetchEnabled(false);
        binding.fragmentNearbyList.setLayoutManager(layoutManager);

        // The empty state is visible from the start until a result with stops arrives.
        binding.empty.getRoot().setVisibility(View.VISIBLE);

        return binding.getRoot();
    }

    @Override
    public void onRequestResponse(StopsForLocationApiRequest request,
                                TransitResponse<TransitListEntryWithReferences<TransitStop>> response) {
        super.onRequestResponse(request, response);

        // Clears the list and shows the empty state. Only onResultLoaded shows the list again.
        adapter.setStops(Collections.emptyList());

        binding.fragmentNearbyList.setVisibility(View.GONE);
        binding.empty.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultLoaded(StopsForLocationApiRequest request,
                               TransitResponse<TransitListEntryWithReferences<TransitStop>> response) {
        super.onResultLoaded(request, response);

        // Copies the response list so that sorting does not reorder the response's own data.
        List<TransitStop> stops = new ArrayList<>();
        stops.addAll(response.getData().getList());

        RowDeparturesEmptyBinding emptyState = binding.empty;

        if (stops.isEmpty()) {
            emptyState.emptyText.setVisibility(View.VISIBLE);

            // A fake response prompts the user to zoom and shows the zoom button. A real empty
            // response shows the no-stops text instead.
            if (response.isFake()) {
                emptyState.emptyText.setText(R.string.zoom_to_show_data);
                emptyState.zoomButton.setVisibility(View.VISIBLE);
            } else {
                emptyState.emptyText.setText(getString(R.string.no_nearby_stops));
                emptyState.zoomButton.setVisibility(View.GONE);
            }

            emptyState.getRoot().setVisibility(View.VISIBLE);
            binding.fragmentNearbyList.setVisibility(View.GONE);
        } else {
            emptyState.getRoot().setVisibility(View.GONE);
            binding.fragmentNearbyList.setVisibility(View.VISIBLE);
        }

        // Sorted after the visibility is chosen; emptiness does not depend on the order.
        Collections.sort(stops, new StopDistanceComparator());
        adapter.setStops(stops);
    }

    @Override
    public void onRequestStarted(StopsForLocationApiRequest request) {
        super.onRequestStarted(request);

        // Hidden while a request runs. onRequestCompleted shows it again if the list is still
        // empty.
        binding.empty.emptyText.setVisibility(View.GONE);
    }

    @Override
    public void onRequestCompleted(StopsForLocationApiRequest request) {
        super.onRequestCompleted(request);

        // The adapter is checked for null as well as empty. The empty text is shown again when
        // there are no rows after the request.
        if (adapter == null || adapter.getItemCount() == 0) {
            binding.empty.emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pushes stop context and displays the selected stop.
     */
    public void openStop(TransitStop stop) {
        // Taps that arrive while the fragment is not resumed are ignored.
        if (!isResumed())
            return;

        StopContext stopContext = new StopContext(stop);
        // The stop context is pushed at index 0 rather than with plain pushContext, which the
        // departures screen uses.
        MainActivity.getActivityOf(this).pushContextAt(stopContext, 0);
    }
}

/*
 * Shows the currently active transit alerts in a list and opens an alert's detail screen when one
 * is tapped. On resume it either reuses the alerts already cached in its TrafficChangesContext or
 * sends an AlertSearchApiRequest. The inner AlertSearchHandler forwards the request lifecycle
 * callbacks to the base fragment, stores the returned alerts in the context, and then shows only
 * the current ones. The context keeps the full alert set, while the adapter holds only the
 * filtered subset.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.AlertListAdapter;
import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.bkk.request.AlertSearchApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitSearch;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.context.TrafficChangesContext;
import io.minovo.mobile.databinding.FragmentTrafficChangesBinding;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.listeners.OnAlertClickListener;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class TrafficChangesFragment extends
		RequestBaseFragment<TrafficChangesContext, AlertSearchApiRequest, TransitEntryWithReferences<TransitSearch>>
		implements OnAlertClickListener {

	public AlertListAdapter adapter;

	/**
	 * Stores the context id through BaseContextFragment, so getFragmentContext can later find the
	 * TrafficChangesContext that holds the alerts.
	 */
	public static TrafficChangesFragment newInstance(String contextId) {
		TrafficChangesFragment fragment = new TrafficChangesFragment();
		BaseContextFragment.setContextId(fragment, contextId);
		return fragment;
	}

	@Override
	public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		FragmentTrafficChangesBinding binding = FragmentTrafficChangesBinding.inflate(inflater);

		// The list starts empty and gets rows only through setAlerts in showCurrentAlerts. The
		// fragment itself is the click listener, so taps come back to onAlertClicked.
		adapter = new AlertListAdapter(getContext(), Collections.emptyList(),
				true, false, true, true, this, true, true);

		binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.list.setAdapter(adapter);

		return binding.getRoot();
	}

	public final void showCurrentAlerts() {
		Collection<TransitAlert> alerts = getFragmentContext().getAlerts();

		if (alerts == null) { // data not present
			return;
		}

		// The filter runs on every call, so calling this again later drops alerts that are no
		// longer current without a new request. The collection kept in the context stays
		// unfiltered.
		List<TransitAlert> present = alerts.stream().filter(TransitAlert::isCurrent).collect(Collectors.toList());
		adapter.setAlerts(present);
	}

	public final void loadAlerts() {
		AlertSearchApiRequest request = new AlertSearchApiRequest();
		// Hands the request to the shared ApiResourceService. The callbacks go to a Handler that
		// wraps AlertSearchHandler and is bound to the calling thread's looper.
		ApiResourceService.getInstance().registerOnce(request, new Handler(new AlertSearchHandler()));
	}

	@Override
	public void onAlertClicked(TransitAlert alert) {
		// The new AlertContext carries this fragment's context id and the tapped alert, and it is
		// pushed onto the main activity.
		AlertContext context = new AlertContext(getFragmentContext().getId(), alert);

		MainActivity.getActivityOf(this).pushContext(context);
	}

	@Override
	public void onResume() {
		super.onResume();

		// request data when showing list
		if (getFragmentContext().getAlerts() == null) {
			loadAlerts();
		}
		else {
			// The alerts were fetched earlier, so only the current-alert filter is run again and
			// no request is made.
			showCurrentAlerts();
		}
	}

	/**
	 * Bridges the ApiResourceService callbacks back to the enclosing fragment. As an inner class
	 * it can reach that fragment's context and its base-class request handling.
	 */
	public class AlertSearchHandler extends ApiResourceHandler<AlertSearchApiRequest, TransitEntryWithReferences<TransitSearch>> {

		@Override
		public void onRequestResponse(AlertSearchApiRequest request, TransitResponse<TransitEntryWithReferences<TransitSearch>> response) {
			TrafficChangesFragment.this.onRequestResponse(request, response);
		}

		@Override
		public void onResultLoaded(AlertSearchApiRequest request, TransitResponse<TransitEntryWithReferences<TransitSearch>> response) {

			// A missing response, data or entry is handled as a plain response, not a loaded
			// result. The context's alerts are left untouched, so if they were null, the next
			// onResume requests again.
			if (response == null || response.getData() == null || response.getData().getEntry() == null) {
				onRequestResponse(request, response);
				return;
			}

			// The base fragment is told about the result before the alerts are stored. The list is
			// then filled from the context, not straight from the response.
			TrafficChangesFragment.this.onResultLoaded(request, response);

			TrafficChangesContext context = getFragmentContext();

			context.setAlerts(response.getData().getEntry().getAlerts());

			refreshAlerts(TrafficChangesFragment.this);
		}

		@Override
		public void onRequestStarted(AlertSearchApiRequest request) {
			super.onRequestStarted(request);
			TrafficChangesFragment.this.onRequestStarted(request);
		}

		@Override
		public void onRequestCompleted(AlertSearchApiRequest request) {
			super.onRequestCompleted(request);
			TrafficChangesFragment.this.onRequestCompleted(request);
		}
	}

	/**
	 * Static wrapper that runs the current-alert filter again on the given fragment.
	 */
	public static void refreshAlerts(TrafficChangesFragment fragment) {
		fragment.showCurrentAlerts();
	}
}

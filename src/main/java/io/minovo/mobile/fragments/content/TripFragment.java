/*
 * Shows one transit trip as a vertical list of stop times, with the vehicle drawn on the line.
 * Footer actions plan a journey from the trip, open the route, or continue to the next block trip.
 * On resume it subscribes to trip details through its TripContext, and each loaded result goes
 * through bindTripDetails. That method fills the stops adapter and adds or removes the deviated
 * and congestion banner rows at the top of a ConcatAdapter. A ForegroundHandler runs a repeating
 * MSG_REFRESH loop while the fragment is resumed and shows help on MSG_HELP. onPause cancels the
 * loop and the subscription.
 */
package io.minovo.mobile.fragments.content;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import hu.webvalto.bkkfutar.disp.R;

import icepick.Icepick;
import icepick.State;

import io.minovo.mobile.App;
import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.OneViewAdapter;
import io.minovo.mobile.adapters.TripStopsListAdapter;
import io.minovo.mobile.api.bkk.request.TripDetailsApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitStopTime;
import io.minovo.mobile.api.model.bkk.TransitTrip;
import io.minovo.mobile.api.model.bkk.TransitTripDetailsOTP;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.databinding.FragmentTripBinding;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.utils.DrawableUtils;
import io.minovo.mobile.widgets.CustomSnackbar;
import io.minovo.mobile.widgets.TripListView;

import java.lang.ref.WeakReference;

public class TripFragment extends RequestBaseFragment<TripContext, TripDetailsApiRequest,
		TransitEntryWithReferences<TransitTripDetailsOTP>> implements HelpOverlayFragment {

	/**
	 * Message codes for ForegroundHandler: MSG_REFRESH redraws the stop list and schedules itself
	 * again, and MSG_HELP shows the help overlay.
	 */
	private static final int MSG_REFRESH = 1;
	private static final int MSG_HELP = 2;

	/**
	 * Saved and restored through Icepick, and set to false at the end of each bindTripDetails.
	 */
	@State public boolean firstLoad = true;
	public FragmentTripBinding binding;
	public ConcatAdapter concatAdapter;
	public OneViewAdapter deviatedAdapter;
	public OneViewAdapter congestionAdapter;
	public TransitTripDetailsOTP tripDetails;
	public TripStopsListAdapter stopsAdapter;
	/**
	 * Created in onCreate, so it already exists when onResume, scheduleHelp or hideHelp use it.
	 */
	public ForegroundHandler handler;
	/**
	 * Holds a value only from onResume to onPause, which is why onContentReady checks it for null.
	 */
	public BaseContext.Subscription subscription;

	public static TripFragment newInstance(String contextId) {
		TripFragment fragment = new TripFragment();
		BaseContextFragment.setContextId(fragment, contextId);
		return fragment;
	}

	@Override
	public void onActivate(boolean firstResume, boolean sameChild) {
		super.onActivate(firstResume, sameChild);
		scheduleHelp();
	}

	@Override
	public boolean isOverlayShown() {
		return true;
	}

	@Override
	public void setOverlayShown(boolean inBackground) {
		MainActivity main = MainActivity.getActivityOf(this);

		if (main == null) {
			return;
		}

		// The simple class name is the help id, so shouldShowHelp decides per screen. The
		// inBackground flag is passed to both the check and show.
		final String helpId = getClass().getSimpleName();
		final HelpManager helpManager = main.getHelpManager();

		if (!helpManager.shouldShowHelp(helpId, inBackground)) {
			return;
		}

		HelpManager.Builder builder = new HelpManager.Builder();
		builder.setLayoutId(R.layout.help_trip_stops);

		helpManager.show(builder, helpId, null, inBackground);
	}

	@Override
	public void onDeactivate(boolean stillAlive) {
		super.onDeactivate(stillAlive);
		// Help is closed only when the fragment is not staying alive. A deactivation that keeps it
		// alive leaves any overlay open.
		if (!stillAlive) {
			hideHelp("deactivate");
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentTripBinding.inflate(inflater, container, false);

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setItemPrefetchEnabled(false);
		binding.list.setLayoutManager(layoutManager);

		// The stops adapter is the only child at first. The banner adapters are inserted at
		// position 0 only when bindTripDetails sees a deviated or congested vehicle.
		concatAdapter = new ConcatAdapter();

		View deviatedView = inflater.inflate(R.layout.row_trip_deviated, binding.list, false);
		View congestionView = inflater.inflate(R.layout.row_trip_congestion, binding.list, false);

		deviatedAdapter = new OneViewAdapter(deviatedView);
		congestionAdapter = new OneViewAdapter(congestionView);

		binding.tripFooter.planTripButton.setVisibility(View.VISIBLE);
		binding.tripFooter.planTripButton.setOnClickListener(this::onPlanClick);
		binding.tripFooter.moreRoutesButton.setOnClickListener(this::onRouteClick);

		// A tap on a time shows a snackbar with the formatted stop time. A tap on a stop pushes
		// that stop's detail context.
		OnStopTimeClickListener stopClick = new OnStopTimeClickListener() {
			@Override
			public void onTimeClick(TransitStopTime stopTime) {
				showStopTimeInfo(stopTime);
			}

			@Override
			public void onStopClick(TransitStopTime stopTime) {
				onDetailClick(stopTime);
			}
		};

		stopsAdapter = new TripStopsListAdapter(inflater.getContext(), stopClick);

		concatAdapter.addAdapter(stopsAdapter);

		binding.list.setAdapter(concatAdapter);

		return binding.getRoot();
	}

	@Override
	public void onContentReady() {
		if (subscription != null) {
			subscription.refresh();
		}
	}

	@Override
	public void onResultLoaded(TripDetailsApiRequest request,
			TransitResponse<TransitEntryWithReferences<TransitTripDetailsOTP>> response) {
		super.onResultLoaded(request, response);

		// The base class is notified first, then the entry is bound and a help check is queued.
		bindTripDetails(response.getData().getEntry());

		scheduleHelp();
	}

	public final void refresh() {
		// Redraws all rows, then queues the next MSG_REFRESH after the app's list refresh
		// interval. The loop runs from onResume until onPause removes the pending message.
		stopsAdapter.notifyDataSetChanged();

		handler.sendEmptyMessageDelayed(MSG_REFRESH, App.getInstance().getListRefreshInterval());
	}

	public final void hideHelp(final String helpId) {
		// Dropping a pending MSG_HELP first stops a queued help display from reopening the overlay
		// after it is closed.
		handler.removeMessages(MSG_HELP);

		MainActivity main = MainActivity.getActivityOf(this);
		HelpManager helpManager = main.getHelpManager();

		if (helpManager.isShowing()) {
			helpManager.closeOverlay(false, false, helpId);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public final void showNextTrip(TransitTrip transitTrip) {
		// When there is a next block trip, the continue button is shown and opens that trip.
		// Without one, the container is removed from the layout.
		if (transitTrip != null) {
			binding.tripFooter.additionalStopsContainer.setVisibility(View.VISIBLE);
			binding.tripFooter.additionalStopsButton.setOnClickListener(view -> openTrip(transitTrip, view));
		}
		else {
			binding.tripFooter.additionalStopsContainer.setVisibility(View.GONE);
		}
	}

	public final boolean isTripFinished() {
		// With no stop times there is no last stop to test, so the result is false.
		if (tripDetails.getStopTimes().isEmpty()) {
			return false;
		}

		TransitTripDetailsOTP tripDetailsOTP = tripDetails;
		TransitStopTime lastStopTime = tripDetails.getStopTimes().get(tripDetails.getStopTimes().size() - 1);

		// True when the adapter reports the last stop time as upcoming. bindTripDetails then uses
		// the route colour for the line, and otherwise the departed colour.
		return TripStopsListAdapter.isStopTimeUpcoming(tripDetailsOTP, lastStopTime);
	}

	private void openTrip(TransitTrip tripId, View v) {
		MainActivity main = MainActivity.getActivityOf(this);

		// The next trip reuses the service date of the trip shown now.
		TripContext context = new TripContext(tripId, tripDetails.getServiceDate());

		main.pushContext(context);
	}

	public void onDetailClick(Object detail) {
		// Taps are ignored while the fragment is not resumed, so a background screen never pushes
		// a context.
		if (!isResumed()) {
			return;
		}

		if (detail instanceof TransitStopTime) {
			TransitStop stop = ((TransitStopTime) detail).getStop();

			MainActivity.getActivityOf(this).pushContext(new StopContext(stop));
		}
		else if (detail instanceof TransitAlert) {
			AlertContext newContext = new AlertContext(getFragmentContext().getId(), (TransitAlert) detail);

			MainActivity.getActivityOf(this).pushContext(newContext);
		}
	}

	public boolean showStopTimeInfo(TransitStopTime stopTime) {

		// Returns true only when the snackbar was shown, and false while the fragment is not
		// resumed.
		if (!isResumed()) {
			return false;
		}

		Snackbar snackbar = CustomSnackbar.showSnackbar(getActivity(),
				DesignUtil.formatStopTime(getActivity(), stopTime), -1);

		snackbar.show();

		return true;
	}

	private void onPlanClick(View v1) {
		openTripPlanning();
	}

	private void onRouteClick(View v1) {
		// Does nothing until details have loaded. Otherwise the route context is pushed at
		// position 0 through pushContextAt.
		if (tripDetails == null) {
			return;
		}

		RouteContext routeContext = new RouteContext(tripDetails.getTrip().getRoute());

		MainActivity main = MainActivity.getActivityOf(this);

		main.pushContextAt(routeContext, 0);
	}

	public final void openTripPlanning() {
		// Needs loaded details with a trip, a route and a non-empty vertex. If any of these is
		// missing, the plan button does nothing.
		if (tripDetails == null ||
				tripDetails.getTrip() == null ||
				tripDetails.getTrip().getRoute() == null ||
				TextUtils.isEmpty(tripDetails.getVertex())) {
			return;
		}

		String vertexId = tripDetails.getVertex();
		// The origin label joins the route short name and the headsign. For example, short name 7
		// and headsign Airport give "7 > Airport".
		String stopName = String.format("%s > %s", tripDetails.getTrip().getRoute().getShortName(),
				tripDetails.getTrip().getTripHeadsign());

		// placeFromBundle turns these two entries, vertex and name, into the from place of the new
		// planning context.
		Bundle args = new Bundle();
		args.putString("vertex", vertexId);
		args.putString("name", stopName);

		TripPlanningContext context = new TripPlanningContext();
		context.setFromPlace(TripPlanningFragment.placeFromBundle(args));

		MainActivity.getActivityOf(this).pushContext(context);
	}

	public final void bindTripDetails(TransitTripDetailsOTP tripDetails) {
		final TransitTrip trip = tripDetails.getTrip();
		boolean hasStopTimes = !tripDetails.getStopTimes().isEmpty();
		int color;

		// Stored before isTripFinished and showNextTrip run, because both read the field and not
		// the parameter.
		this.tripDetails = tripDetails;

		stopsAdapter.setTripDetails(tripDetails);
		stopsAdapter.setStopTimes(tripDetails.getStopTimes());

		TripListView listView = binding.list;

		if (isTripFinished()) {
			color = trip.getRoute().getBackgroundColor();
		}
		else {
			color = getContext().getResources().getColor(R.color.departed_color);
		}

		listView.setLineColor(color);

		showNextTrip(this.tripDetails.getNextBlockTrip());

		listView.refreshAdapter();

		TransitVehicle vehicle = tripDetails.getVehicle();
		// The vehicle is drawn only when it exists, reports a stop id and there are stop times.
		// Otherwise the bitmap is cleared and the position is set to -1.
		boolean hasVehicle = vehicle != null && hasStopTimes && vehicle.getStopId() != null;

		if (hasVehicle) {

			boolean wheelchairAccessible = vehicle.isWheelchairAccessible();
			boolean alertPresent = this.tripDetails.hasSomeAlert();

			listView.setVehicleBitmap(DrawableUtils.createVehicleIconWithOverlays(getActivity(), vehicle,
					false, wheelchairAccessible, alertPresent, true, 180.0F));

			listView.setVehiclePosition(tripDetails.getVehiclePosition());
		}
		else {
			listView.setVehicleBitmap(null);
			listView.setVehiclePosition(-1.0F);
		}

		// A missing short name hides the service number with INVISIBLE, which keeps its space. A
		// missing description uses GONE, which collapses it.
		TextView tripId = binding.tripFooter.tripServiceNumber;
		if (trip.getTripShortName() != null) {
			tripId.setText(getContext().getString(R.string.trip_service_number, trip.getTripShortName()));
			tripId.setVisibility(View.VISIBLE);
		}
		else {
			tripId.setVisibility(View.INVISIBLE);
		}

		TextView desc = binding.tripFooter.tripServiceDesc;
		if (trip.getServiceDesc() != null) {
			desc.setText(getContext().getString(R.string.trip_service_desc, trip.getServiceDesc()));
			desc.setVisibility(View.VISIBLE);
		}
		else {
			desc.setVisibility(View.GONE);
		}

		// Each banner is inserted at index 0 when its flag is set, so when both apply, congestion
		// ends up above deviated. When a flag is not set, its banner is removed.
		if (vehicle != null && vehicle.isDeviated()) {
			concatAdapter.addAdapter(0, deviatedAdapter);
		}
		else {
			concatAdapter.removeAdapter(deviatedAdapter);
		}

		if (vehicle != null && vehicle.isCongested()) {
			concatAdapter.addAdapter(0, congestionAdapter);
		}
		else {
			concatAdapter.removeAdapter(congestionAdapter);
		}

		binding.tripFooter.tripInnerInternal.setVisibility(trip.isInnerInternal() ? View.VISIBLE : View.GONE);

		// Refreshes again after the banner rows may have changed.
		listView.refreshAdapter();

		firstLoad = false;
	}

	public final void scheduleHelp() {
		// An inactive fragment never queues help. Any MSG_HELP already queued is removed first, so
		// at most one is pending.
		if (!isActive()) {
			return;
		}

		handler.removeMessages(MSG_HELP);
		handler.sendEmptyMessage(MSG_HELP);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);

		// Created after the Icepick restore. The handler holds only a weak reference to the
		// fragment.
		handler = new ForegroundHandler(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the refresh loop and ends the detail subscription, and onResume starts both again.
		handler.removeMessages(MSG_REFRESH);

		subscription.unsubscribe();
		subscription = null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Passes the timestamp of the last response to the context, then starts the refresh loop
		// at once.
		subscription = getFragmentContext().requestDetails(this, getLastResponseTimestamp());

		handler.sendEmptyMessage(MSG_REFRESH);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes firstLoad through the Icepick injector.
		Icepick.saveInstanceState(this, outState);
	}

	public static class ForegroundHandler extends Handler {

		/**
		 * Weak, so a message still in the queue does not keep the fragment reachable. When the
		 * reference is cleared, the message is dropped.
		 */
		public final WeakReference<TripFragment> fragmentRef;

		public ForegroundHandler(TripFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {

			TripFragment fragment = fragmentRef.get();

			if (fragment == null) {
				return;
			}

			switch (msg.what) {
				case MSG_REFRESH:
					// The static helper calls the fragment's refresh, which also schedules the
					// next MSG_REFRESH.
					TripFragment.refresh(fragment);
					break;

				case MSG_HELP:
					fragment.setOverlayShown(false);
					break;
			}
		}
	}

	public static void refresh(TripFragment fragment) {
		fragment.refresh();
	}

	/**
	 * Has separate callbacks so the adapter can tell a tap on the time from a tap on the stop.
	 */
	public interface OnStopTimeClickListener {
		void onTimeClick(TransitStopTime stopTime);

		void onStopClick(TransitStopTime stopTime);
	}
}

/*
 * Shows the vehicles returned by an onboard departure search, together with a label counting the
 * seconds since the last response. onResume subscribes to vehicle results through the fragment
 * context, onContentReady asks that subscription to refresh, and onPause stops the ticking label
 * and unsubscribes. Each result that reaches onResultLoaded records the time, gives the list to
 * the adapter and restarts the once-a-second tick. Tapping a vehicle builds a place bundle. It
 * either hands the bundle back to trip planning as a fragment result or opens a new trip planning
 * screen that starts from that vehicle.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.OnboardVehicleListAdapter;
import io.minovo.mobile.api.bkk.request.OnboardDepartSearchApiRequest;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.OnboardContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.databinding.FragmentOnboardBinding;
import io.minovo.mobile.dialogs.OnboardLocationDialog;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.listeners.VehicleClickListener;

public class OnboardFragment extends RequestBaseFragment<OnboardContext, OnboardDepartSearchApiRequest, TransitListEntryWithReferences<TransitVehicle>> implements VehicleClickListener {
    public OnboardVehicleListAdapter adapter;
    public FragmentOnboardBinding binding;
    /**
     * Wall-clock milliseconds of the latest response, set in onResultLoaded; refreshRunnable is
     * only posted from there, so this is always set before the label is computed.
     */
    public long lastUpdateTime;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment;
     * refreshRunnable runs on that looper and touches views.
     */
    public final Handler handler = new Handler();
    /**
     * Set in onResume and cleared in onPause, so it is null whenever the fragment is not resumed.
     */
    public BaseContext.Subscription subscription;
    // Updates the "refreshed ... ago" label and the list once a second
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Whole seconds are truncated: 2500 ms since the last response gives 2.
            int seconds = (int) ((System.currentTimeMillis() - lastUpdateTime) / 1000);
            // getQuantityString uses seconds both to choose the plural form and as the format
            // argument.
            binding.textRefreshed.setText(getResources().getQuantityString(R.plurals.onboard_refreshed, seconds, seconds));
            // Rebinds every row on each tick, not only when new data arrives.
            adapter.notifyDataSetChanged();
            // Re-posts itself, so the tick runs until removeCallbacks in onPause or
            // onResultLoaded stops it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentOnboardBinding.inflate(inflater, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);

        adapter = new OnboardVehicleListAdapter(getContext(), this);
        binding.list.setAdapter(adapter);

        return binding.getRoot();
    }

    @Override
    public void onContentReady() {
        // Outside the onResume–onPause window there is no subscription, so a content-ready signal
        // is then ignored.
        if (subscription != null)
            subscription.refresh();
    }

    @Override
    public void onResultLoaded(final OnboardDepartSearchApiRequest request, final TransitResponse<TransitListEntryWithReferences<TransitVehicle>> data) {
        super.onResultLoaded(request, data);

        lastUpdateTime = System.currentTimeMillis();

        // An empty vehicle list hides the RecyclerView and shows the emptyVehicle view instead;
        // the adapter still receives the empty list below.
        if (data.getData().getList().isEmpty()) {
            binding.list.setVisibility(View.GONE);
            binding.emptyVehicle.setVisibility(View.VISIBLE);
        } else {
            binding.list.setVisibility(View.VISIBLE);
            binding.emptyVehicle.setVisibility(View.GONE);
        }

        adapter.setVehicles(data.getData().getList());

        // Removing before posting keeps a single tick chain; without it every response would start
        // another self-reposting chain, and the label would update several times a second.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    @Override
    public void onVehicleClicked(TransitVehicle vehicle) {
        Bundle bundle = new Bundle();
        // The vertex, name and subname keys form the place bundle that both branches below pass
        // on, directly or through placeFromBundle.
        bundle.putString("vertex", vehicle.getVertex());
        bundle.putString("name", vehicle.getLicensePlate());
        // Joins route short name and headsign, e.g. "100E" and "Airport" give "100E > Airport".
        bundle.putString("subname", String.format("%s > %s", vehicle.getTrip().getRoute().getShortName(), vehicle.getTrip().getTripHeadsign()));

        MainActivity activity = MainActivity.getActivityOf(this);

        // When trip planning opened this screen, the bundle goes back under
        // "onboardVehicleRequestKey" and the stack pops to the TripPlanningContext entry by its
        // simple class name; otherwise a new trip planning context starts from this vehicle.
        if (getFragmentContext().isOpenedFromTripPlanning()) {
            getParentFragmentManager().setFragmentResult("onboardVehicleRequestKey", bundle);
            activity.popToContext(TripPlanningContext.class.getSimpleName());
        } else {
            TripPlanningContext context = new TripPlanningContext();
            context.setFromPlace(TripPlanningFragment.placeFromBundle(bundle));
            activity.pushContext(context);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacks(refreshRunnable);

        // Unsubscribing and nulling pairs with the subscribe in onResume, so each resume creates
        // exactly one live subscription.
        subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        getFragmentContext().refreshDebugFlag();

        // Subscribes this fragment for vehicle results and passes the base class's last response
        // timestamp along.
        subscription = getFragmentContext().loadVehicles(this, getLastResponseTimestamp());

        boolean isDebugEnabled = getFragmentContext().isDebuggableDataShown();
        if (isDebugEnabled) {
            binding.btnDebugLocation.setVisibility(View.VISIBLE);
            binding.btnDebugLocation.setOnClickListener((view) -> showLocationDialog(view));
        }
        // Distances are shown in the list only when debuggable data is enabled.
        adapter.setShowDistances(isDebugEnabled);
    }

    private void showLocationDialog(View view) {
        OnboardLocationDialog dialog = new OnboardLocationDialog();
        dialog.show(getParentFragmentManager(), "onboardLocation");
    }

    /**
     * Stores the context id on the new fragment through BaseContextFragment, which links it to its
     * OnboardContext.
     */
    public static OnboardFragment newInstance(String contextId) {
        OnboardFragment fragment = new OnboardFragment();
        BaseContextFragment.setContextId(fragment, contextId);
        return fragment;
    }
}

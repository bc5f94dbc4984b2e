/*
 * Shows the result of a trip-planning request: a header summarising the request (origin,
 * destination, time and option icons) above a list of itinerary overviews followed by one footer
 * row. The fragment's TripPlanContext supplies the request and the stored response. onResultLoaded
 * stores a new response, and refreshItineraries pushes the itineraries into the overview adapter
 * and switches the footer between a "no trips" row and an "other trips" label. Tapping an
 * itinerary pushes an ItineraryContext, and the edit button pushes a TripPlanningContext. A help
 * overlay is requested through a Handler message whenever the fragment activates or the list
 * refreshes. createContentView must run before refreshItineraries or updateOtherTripsLabel, since
 * they use the bindings and adapters it creates.
 */
package io.minovo.mobile.fragments.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.OneViewAdapter;
import io.minovo.mobile.adapters.TripPlanOverviewListAdapter;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanContainer;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.databinding.ComponentTripPlannerPlaceBinding;
import io.minovo.mobile.databinding.FragmentTripplanBinding;
import io.minovo.mobile.databinding.RowItineraryNoTripsBinding;
import io.minovo.mobile.databinding.RowItineraryOtherTripsBinding;
import io.minovo.mobile.databinding.RowItineraryPatternSwitchBinding;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.listeners.HelpOverlayListener;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class TripPlanFragment
        extends BaseTripPlanFragment<TripPlanContext>
        implements HelpOverlayFragment {

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep it
     * reachable. Message code 2 is the one scheduleHelp posts and hideHelp removes, and handling
     * it asks for a non-manual help overlay.
     */
    public static class ForegroundHandler extends Handler {
        public final WeakReference<TripPlanFragment> fragmentRef;

        public ForegroundHandler(TripPlanFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final TripPlanFragment fragment = fragmentRef.get();
            // The fragment may already be collected when the message is delivered; the message is
            // then dropped.
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 2:
                    fragment.setOverlayShown(false);
                    break;
            }
        }
    }

    /**
     * Records the context id on the new fragment through BaseContextFragment.setContextId;
     * getFragmentContext later returns the TripPlanContext used by every method here.
     */
    public static TripPlanFragment newInstance(String contextId) {
        TripPlanFragment f = new TripPlanFragment();
        BaseContextFragment.setContextId(f, contextId);
        return f;
    }

    /**
     * Assigned in createContentView; updateRequestViews, updateOtherTripsLabel and the list setup
     * all read it, so they cannot run before the view exists.
     */
    public FragmentTripplanBinding binding;
    public ForegroundHandler foregroundHandler;

    public RowItineraryPatternSwitchBinding patternSwitchBinding;
    public RowItineraryOtherTripsBinding otherTripsBinding;

    public OneViewAdapter noTripsAdapter;
    public OneViewAdapter otherTripsAdapter;
    public TripPlanOverviewListAdapter overviewAdapter;
    public ConcatAdapter concatAdapter;

    /**
     * Raised only around the programmatic setChecked call in refreshItineraries, so code reacting
     * to the pattern switch can tell that change apart from a user toggle.
     */
    public boolean updatingSwitch = false;

    public TripPlanFragment() {
        // Without this flag the host would not call onCreateOptionsMenu, and the refresh and close
        // actions would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivate(boolean resume, boolean restart) {
        // scheduleHelp runs on every activation, resumed or not; it returns early unless
        // isActive() is true.
        super.onActivate(resume, restart);

        // Show help on activation
        scheduleHelp();
    }

    @Override
    public void onDeactivate(boolean pause) {
        super.onDeactivate(pause);

        // A pause keeps any help overlay and pending help message; only a full deactivation
        // cancels the message and closes the overlay.
        if (!pause) {
            hideHelp("deactivate");
        }
    }

    @Override
    public View createContentView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // attachToRoot is false because the root is returned to the caller, which attaches it
        // itself.
        binding = FragmentTripplanBinding.inflate(inflater, container, false);

        final LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext());

        // Item prefetching is disabled for the itinerary list
        listLayoutManager.setItemPrefetchEnabled(false);
        binding.fragmentTripplanList.setLayoutManager(listLayoutManager);
        // The click view is passed through, but openTripPlanning builds its context from the
        // current request and ignores the view.
        binding.edit.setOnClickListener(view -> openTripPlanning(view));

        // Needs binding, so it must follow the inflate call above.
        updateRequestViews();

        // Create footer views
        final RowItineraryNoTripsBinding noTripsBinding = RowItineraryNoTripsBinding.inflate(inflater);
        otherTripsBinding = RowItineraryOtherTripsBinding.inflate(inflater);
        // Read once to set the adapter's starting mode; onResultLoaded later re-applies it through
        // setExpanded after each new response.
        final boolean isUsingPatterns0 = getFragmentContext().isUsingPatterns();

        // Create adapters
        noTripsAdapter = new OneViewAdapter(noTripsBinding.text);
        otherTripsAdapter = new OneViewAdapter(otherTripsBinding.text);
        overviewAdapter = new TripPlanOverviewListAdapter(
                inflater.getContext(),
                this::onItineraryClick,
                isUsingPatterns0,
                true);

        // Only the overview adapter is added here; refreshItineraries adds exactly one of the two
        // footer adapters below it.
        concatAdapter = new ConcatAdapter();
        concatAdapter.addAdapter(overviewAdapter);
        binding.fragmentTripplanList.setAdapter(concatAdapter);

        return binding.getRoot();
    }

    @Override
    public void onResultLoaded(
            PlanTripApiRequest currentRequest,
            TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response
    ) {
        // The base class sees every result, including a null one, before this override decides
        // whether to use it.
        super.onResultLoaded(currentRequest, response);

        // Ignore a missing response
        if (response == null) {
            return;
        }

        // Update the response
        getFragmentContext().setResponse(response);
        // The adapter's expanded state follows the context's pattern setting each time a response
        // arrives.
        overviewAdapter.setExpanded(getFragmentContext().isUsingPatterns());
        refreshItineraries();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        foregroundHandler = new ForegroundHandler(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.trip_plan, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The request is built before the item is checked, even though only the refresh branch
        // uses it.
        PlanTripApiRequest request = getFragmentContext().createPlanTripRequest();

        if (item.getItemId() == R.id.action_refresh) {
            // While a load is in progress, refresh is not consumed here and falls through to the
            // superclass result.
            if (!isLoading) {
                loadTripPlan(request);
                return true;
            }
        } else if (item.getItemId() == R.id.action_close) {
            // After popping to the start screen, control still falls through to
            // super.onOptionsItemSelected.
            final MainActivity activity = MainActivity.getActivityOf(this);
            activity.popToStart();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored plan container on every resume, so the list and footer match the
        // context's current response.
        refreshItineraries();
    }

    public void refreshItineraries() {

        // Notify UI components about the response

        final TransitTripPlanContainer planContainer = getFragmentContext().getPlanContainer();
        // getPlanContainer() and its plan must be non-null here; the itinerary list itself may be
        // null.
        final List<TransitItinerary> itineraries = planContainer.getPlan().getItineraries();
        overviewAdapter.setItineraries(itineraries);
        updateOtherTripsLabel(planContainer);

        // A null list takes the else branch and shows the other-trips footer; only a non-null
        // empty list shows the no-trips footer. ConcatAdapter ignores adding an adapter that is
        // already present and removing one that is absent, so repeated refreshes keep a single
        // footer.
        if (itineraries != null && itineraries.isEmpty()) {
            concatAdapter.removeAdapter(otherTripsAdapter);
            concatAdapter.addAdapter(noTripsAdapter);
        } else {
            concatAdapter.addAdapter(otherTripsAdapter);
            concatAdapter.removeAdapter(noTripsAdapter);
        }

        // The switch is only synced when a pattern-switch binding exists; the flag brackets the
        // change so it is not treated as user input.
        if (patternSwitchBinding != null) {
            updatingSwitch = true;
            patternSwitchBinding.patternSwitch.setChecked(getFragmentContext().isUsingPatterns());
            updatingSwitch = false;
        }

        // Each refresh requests the help overlay again; scheduleHelp collapses repeats into one
        // pending message.
        scheduleHelp();
    }

    public final void updateRequestViews() {
        // The header always reflects a freshly built request from the context, not the parameters
        // echoed in the response.
        final PlanTripApiRequest request = getFragmentContext().createPlanTripRequest();

        bindPlaceRow(request, binding.fromContainer, true);
        bindPlaceRow(request, binding.toContainer, false);

        // A request without a date means "now". Otherwise the text is the depart or arrive label,
        // a space and the relative date-time, for example the depart label followed by the
        // formatted time.
        if (request.getDate() == null) {
            binding.datetime.setText(R.string.now);
        } else {
            final String prefix = getContext().getString(request.isArriveBy()
                    ? R.string.plan_trip_arrive_btn
                    : R.string.plan_trip_depart_btn);
            final String datetime = prefix
                    + ' '
                    + DesignUtil.formatRelativeDateTime(getContext(), request.getDate());

            binding.datetime.setText(datetime);
        }

        binding.iconTicket.setVisibility(
                request.isShouldBuyTickets()
                        ? View.VISIBLE
                        : View.GONE);

        binding.iconBike.setVisibility(
                request.getModes().contains(2)
                        ? View.VISIBLE
                        : View.GONE);

        binding.iconLowfloor.setVisibility(
                request.isWheelchairAccessible()
                        ? View.VISIBLE
                        : View.GONE);
    }

    /**
     * Fills one place row. The title falls back from the name to the sub-name to raw coordinates.
     * Coordinates are formatted with "%f" in the default locale, so 12.5 and 3.25 become
     * "12.500000, 3.250000", or "12,500000, 3,250000" in a locale that uses a decimal comma.
     */
    public final void bindPlaceRow(
            PlanTripApiRequest request,
            ComponentTripPlannerPlaceBinding rowBinding,
            boolean isFrom
    ) {
        final TextView placeHeader = rowBinding.title;

        if (isFrom) {
            if (!TextUtils.isEmpty(request.getFromName())) {
                placeHeader.setText(request.getFromName());
            } else if (!TextUtils.isEmpty(request.getFromSubName())) {
                placeHeader.setText(request.getFromSubName());
            } else {
                placeHeader.setText(String.format(
                        Locale.getDefault(),
                        "%f, %f",
                        request.getFromCoord().latitude,
                        request.getFromCoord().longitude));

            }
        } else {
            if (!TextUtils.isEmpty(request.getToName())) {
                placeHeader.setText(request.getToName());
            } else if (!TextUtils.isEmpty(request.getToSubName())) {
                placeHeader.setText(request.getToSubName());
            } else {
                placeHeader.setText(String.format(
                        Locale.getDefault(),
                        "%f, %f",
                        request.getToCoord().latitude,
                        request.getToCoord().longitude));
            }
        }

        // The subtitle marks the row as origin or destination, according to isFrom.
        rowBinding.subtitle.setText(
                isFrom
                        ? R.string.plan_trip_from
                        : R.string.plan_trip_to);

        // Resource id 0 clears the row background, and the favourite, cancel and divider views are
        // hidden, so the row only displays the place here.
        rowBinding.placeContainer.setBackgroundResource(0);
        rowBinding.favorButton.setVisibility(View.GONE);
        rowBinding.cancelButton.setVisibility(View.GONE);
        rowBinding.leftDivider.setVisibility(View.GONE);
        rowBinding.rightDivider.setVisibility(View.GONE);
    }

    @Override
    public void setOverlayShown(boolean isManual) {
        // Does nothing if the fragment is not attached to a MainActivity or if the help manager
        // declines to show help for this id.
        final MainActivity activity = MainActivity.getActivityOf(this);
        if (activity == null) {
            return;
        }

        // The help id is the class's simple name, "TripPlanFragment", and it ties this screen to
        // the help manager's shown-screens state.
        final String id = getClass().getSimpleName();
        final HelpManager helpManager = activity.getHelpManager();
        if (!helpManager.shouldShowHelp(id, isManual)) {
            return;
        }

        final HelpManager.Builder builder = new HelpManager.Builder();
        builder.setLayoutId(R.layout.help_itineraries);

        // No content listener is passed; the overlay shows only the help_itineraries layout.
        HelpOverlayListener content = null;
        helpManager.show(builder, id, content, isManual);
    }

    /**
     * Posts to the handler's looper instead of showing the overlay directly. Removing any pending
     * message first means that several calls in a row, such as activation followed by a refresh,
     * leave only one pending request.
     */
    public final void scheduleHelp() {
        if (!isActive()) {
            return;
        }

        foregroundHandler.removeMessages(2);
        foregroundHandler.sendEmptyMessage(2);
    }

    /**
     * Cancels a pending help request, then closes the overlay only if one is showing; reason is
     * forwarded to closeOverlay.
     */
    public final void hideHelp(String reason) {
        foregroundHandler.removeMessages(2);

        final MainActivity activity = MainActivity.getActivityOf(this);
        if (activity.getHelpManager().isShowing()) {
            activity.getHelpManager().closeOverlay(false, false, reason);
        }
    }

    @Override
    public boolean isOverlayShown() {
        return true;
    }

    private void openTripPlanning(View view) {
        final MainActivity activity = MainActivity.getActivityOf(this);
        final PlanTripApiRequest request = getFragmentContext().createPlanTripRequest();
        // Planning starts from the current request's values, so editing begins with the same
        // origin, destination and options.
        final TripPlanningContext context = TripPlanningContext.fromRequest(request);

        activity.pushContext(context);
    }

    /**
     * Modifies the other trips label depending on the paging metadata and the arrival mode
     *
     * @param planContainer Trip Plan result
     */
    public final void updateOtherTripsLabel(TransitTripPlanContainer planContainer) {
        // Arrival mode applies only when the response's request parameters hold the string "true"
        // under "arriveBy"; a missing key or any other value means departure.
        boolean isArrival = "true".equals(planContainer.getRequestParameters().get("arriveBy"));

        // Update "other trips" label
        Context context = getContext();
        TextView otherTripsTextView = otherTripsBinding.text;
        // With no Context the strings cannot be resolved, so the label is hidden.
        if (context == null) {
            otherTripsTextView.setVisibility(View.GONE);
        } else {

            otherTripsTextView.setVisibility(View.VISIBLE);

            // Missing metadata and an end-of-page value of 0 are both treated as "no more
            // results". Both branches hide pagerContainer and differ only in the label text.
            if (planContainer.getMetadata() == null || planContainer.getMetadata().getEndOfCurrentPage() == 0) {
                // We've run out of results

                binding.pagerContainer.setVisibility(View.GONE);
                otherTripsTextView.setVisibility(View.VISIBLE);

                @StringRes int label;
                if (isArrival) {
                    label = R.string.plan_trip_other_trips_fallback_arrival;
                } else {
                    label = R.string.plan_trip_other_trips_fallback_departure;
                }

                otherTripsTextView.setText(label);
                // The content description repeats the visible text so accessibility services read
                // the same label.
                otherTripsTextView.setContentDescription(context.getString(label));
            } else {
                // More results are available

                binding.pagerContainer.setVisibility(View.GONE);
                otherTripsTextView.setVisibility(View.VISIBLE);

                @StringRes int label;
                if (isArrival) {
                    label = R.string.plan_trip_other_trips_arrival;
                } else {
                    label = R.string.plan_trip_other_trips_departure;
                }

                String timeString;
                // Arrival labels show the requested "time" parameter, cast to String. Departure
                // labels format getEndOfCurrentPage with the shared time format.
                if (isArrival) {
                    // Use the time given in the request
                    timeString = (String) planContainer.getRequestParameters().get("time");
                } else {
                    timeString = BKKUtils.timeFormat.format(planContainer.getMetadata().getEndOfCurrentPage());
                }

                // The time string is passed as the format argument of the chosen label resource.
                String labelString = context.getString(label, timeString);
                otherTripsTextView.setText(labelString);
                otherTripsTextView.setContentDescription(labelString);
            }
        }
    }

    /**
     * Clicks are ignored unless the fragment is resumed.
     */
    public void onItineraryClick(int position) {
        if (!isResumed()) {
            return;
        }

        // Only enter itinerary context if specified position is valid

        final TransitItinerary itinerary = overviewAdapter.getItinerary(position);
        // Validity is checked against the response's own itinerary list rather than the adapter's,
        // so an adapter entry that is not in that list opens nothing.
        final TransitTripPlanContainer planContainer = getFragmentContext().getResponse().getData().getEntry();

        if (planContainer.getPlan().getItineraries().contains(itinerary)) {
            final MainActivity activity = MainActivity.getActivityOf(this);
            final String id = getFragmentContext().getId();
            final PlanTripApiRequest request = getFragmentContext().createPlanTripRequest();
            final ItineraryContext context = new ItineraryContext(
                    id,
                    request,
                    getFragmentContext().getResponse(),
                    overviewAdapter.getItineraries(),
                    itinerary);

            // The new context gets the response, the adapter's full itinerary list and the clicked
            // entry, and it is pushed at the clicked position.
            activity.pushContextAt(context, position);
        }
    }

}

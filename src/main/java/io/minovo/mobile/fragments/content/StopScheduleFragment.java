/*
 * Shows the timetable of one stop for one chosen day in a single RecyclerView built from a
 * ConcatAdapter. The list holds a route list to toggle, a date row with previous, next, picker and
 * headsign-filter buttons, an optional empty-message or show/hide-previous row, and the departures
 * grouped by hour. The subscription opened in onActivate delivers responses to onResultLoaded,
 * which stores stopSchedule and rebuilds the route list. refreshSchedule then derives the visible
 * departures from the context's route filter and any saved FilterItem of selected headsigns.
 * Changing the date only stores the new date and sets reloadPending, so refreshSchedule stays idle
 * until the next response arrives.
 */
package io.minovo.mobile.fragments.content;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import hu.webvalto.bkkfutar.disp.R;
import io.minovo.mobile.App;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.OneViewAdapter;
import io.minovo.mobile.adapters.ScheduleRouteListAdapter;
import io.minovo.mobile.adapters.ScheduleStopTimesListAdapter;
import io.minovo.mobile.api.bkk.request.ScheduleForStopApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitRouteSchedule;
import io.minovo.mobile.api.model.bkk.TransitRouteScheduleForDirection;
import io.minovo.mobile.api.model.bkk.TransitSchedule;
import io.minovo.mobile.api.model.bkk.TransitScheduleGroup;
import io.minovo.mobile.api.model.bkk.TransitScheduleStopTime;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.databinding.FragmentStopscheduleBinding;
import io.minovo.mobile.databinding.RowDeparturesEmptyBinding;
import io.minovo.mobile.databinding.RowSchedulelistDatebuttonBinding;
import io.minovo.mobile.databinding.RowSchedulelistEmptyBinding;
import io.minovo.mobile.databinding.RowSchedulelistShowHidePreviousBinding;
import io.minovo.mobile.dialogs.StopScheduleFilterDialog;
import io.minovo.mobile.filter.FilterItem;
import io.minovo.mobile.filter.FilterManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.widgets.CustomSnackbar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class StopScheduleFragment extends RequestBaseFragment<StopContext, ScheduleForStopApiRequest, TransitEntryWithReferences<TransitSchedule>>
                                  implements View.OnClickListener, DatePickerDialog.OnDateSetListener, View.OnLongClickListener {

    public ScheduleRouteListAdapter routeAdapter;
    public ScheduleStopTimesListAdapter stopTimesAdapter;
    /**
     * Latest loaded schedule; null before the first response and again after resetSchedule.
     */
    public TransitSchedule stopSchedule;
    public OneViewAdapter dateRowAdapter;
    public OneViewAdapter emptyRowAdapter;
    public OneViewAdapter noEntriesAdapter;
    public OneViewAdapter showHideAdapter;
    public ConcatAdapter concatAdapter;

    public RowSchedulelistDatebuttonBinding dateRowBinding;
    public RowSchedulelistShowHidePreviousBinding showHidePreviousBinding;
    public RowSchedulelistEmptyBinding emptyRowBinding;

    /**
     * True only when no saved filter exists and the selected routes yield exactly one headsign;
     * onClick then shows a snackbar instead of opening the filter dialog.
     */
    public boolean singleDestination;
    /**
     * Set by resetSchedule and cleared at the end of onResultLoaded, so the single-route
     * auto-selection can happen only on the first response after a reset.
     */
    public boolean awaitingInitialLoad;
    /**
     * Flipped by the show/hide button; updatePreviousButton picks the label and icon from it, and
     * refreshSchedule passes it on only for today's date.
     */
    public boolean showPrevious;
    public boolean reloadPending = false;  // waiting for reload after date is changed

    public BaseContext.Subscription subscription;

    /**
     * Headsigns offered by the filter dialog, rebuilt by updateFilterButton; showFilterDialog
     * sorts them, so their insertion order does not reach the dialog.
     */
    public final Set<String> headsigns = new LinkedHashSet<>();

    @NonNull
    public static StopScheduleFragment newInstance(@NonNull String contextId) {
        StopScheduleFragment instance = new StopScheduleFragment();
        // The context id is attached before the fragment is returned, so getFragmentContext can
        // resolve its StopContext later.
        BaseContextFragment.setContextId(instance, contextId);
        return instance;
    }

    @Override
    public void onActivate(boolean immediate, boolean previous) {
        super.onActivate(immediate, previous);
        // The subscription is kept so onDeactivate can end it; refreshSchedule redraws from any
        // schedule already held and returns early if nothing is listed yet.
        subscription = getFragmentContext().loadSchedule(this, getLastResponseTimestamp());
        refreshSchedule();
    }

    @Override
    public void onDeactivate(boolean previous) {
        super.onDeactivate(previous);
        // Relies on onActivate having run first; nulling the field stops onContentReady from
        // refreshing an ended subscription.
        subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater,
                                  @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        FragmentStopscheduleBinding binding = FragmentStopscheduleBinding.inflate(inflater, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setItemPrefetchEnabled(false);
        binding.scheduleList.setLayoutManager(layoutManager);
        routeAdapter = new ScheduleRouteListAdapter(requireActivity(), this, this);

        dateRowBinding = RowSchedulelistDatebuttonBinding.inflate(inflater, binding.scheduleList, false);
        dateRowBinding.fragmentScheduleDate.setOnClickListener(this);
        dateRowBinding.fragmentSchedulePrevDate.setOnClickListener(this);
        dateRowBinding.fragmentScheduleNextDate.setOnClickListener(this);
        dateRowBinding.fragmentScheduleFilter.setOnClickListener(this);

        showHidePreviousBinding = RowSchedulelistShowHidePreviousBinding.inflate(inflater);
        showHidePreviousBinding.showHideButton.setOnClickListener(this);

        stopTimesAdapter = new ScheduleStopTimesListAdapter(getActivity(), this, this);

        emptyRowBinding = RowSchedulelistEmptyBinding.inflate(inflater, binding.scheduleList, false);

        RowDeparturesEmptyBinding noEntriesBinding = RowDeparturesEmptyBinding.inflate(inflater, binding.scheduleList, false);
        noEntriesBinding.zoomButton.setVisibility(View.GONE);
        noEntriesBinding.emptyText.setText(R.string.stop_schedules_no_entries);

        concatAdapter = new ConcatAdapter();
        dateRowAdapter = new OneViewAdapter(dateRowBinding.getRoot());
        emptyRowAdapter = new OneViewAdapter(emptyRowBinding.getRoot());
        showHideAdapter = new OneViewAdapter(showHidePreviousBinding.getRoot(), true);
        noEntriesAdapter = new OneViewAdapter(noEntriesBinding.getRoot());

        // List order is routes, date row, empty row, departures; refreshSchedule later adds or
        // removes the empty and show/hide rows and moves the departures to the end, and
        // resetSchedule below takes the empty row out again.
        concatAdapter.addAdapter(routeAdapter);
        concatAdapter.addAdapter(dateRowAdapter);
        concatAdapter.addAdapter(emptyRowAdapter);
        concatAdapter.addAdapter(stopTimesAdapter);
        binding.scheduleList.setAdapter(concatAdapter);
        // updateFilterButton reads dateRowBinding, so it can run only after the date row is
        // inflated.
        updateFilterButton();
        resetSchedule();

        return binding.getRoot();
    }

    @Override
    public void onContentReady() {
        // Null while the fragment is inactive, in which case there is nothing to refresh.
        if (subscription != null) {
            subscription.refresh();
        }
    }

    @Nullable
    public final FilterItem getFilterItem() {
        return FilterManager.getInstance().findByStopId(getFragmentContext().getStopId());
    }

    /**
     * Saves the headsigns chosen in the filter dialog as this stop's FilterItem, together with the
     * currently selected route ids. A non-empty selection creates the item or updates the existing
     * one; an empty selection removes any existing item, and with no item nothing is stored. The
     * button and the list are refreshed afterwards.
     */
    private void updateFilter(@NonNull List<String> selectedHeadsigns) {
        boolean empty = selectedHeadsigns.isEmpty();
        String stopId = getFragmentContext().getStopId();
        FilterItem filterItem = FilterManager.getInstance().findByStopId(stopId);
        ArrayList<String> routeIds = new ArrayList<>(getFragmentContext().getRouteFilter());
        if (!empty && filterItem == null) {
            filterItem = new FilterItem(stopId, routeIds, selectedHeadsigns);
            FilterManager.getInstance().addFilter(filterItem);
        } else if (!empty) {
            filterItem.setSelectedRoutes(routeIds);
            filterItem.setSelectedHeadsigns(selectedHeadsigns);
            FilterManager.getInstance().updateFilter(filterItem);
        } else if (filterItem != null) {
            FilterManager.getInstance().removeFilter(filterItem);
        }
        updateFilterButton();
        refreshSchedule();
    }

    /**
     * Shifts the stored schedule date by addDays and checks it against the app's date range; for
     * example, -1 on the first day of that range gives false, which hides the previous-day arrow.
     */
    public final boolean isDateAvailable(int addDays) {
        Calendar cal = currentDateCalendar();
        cal.add(Calendar.DAY_OF_MONTH, addDays);
        return App.getInstance().isDateInRange(new Date(cal.getTimeInMillis()));
    }

    /**
     * Collects the headsign of every schedule group, across all directions of the schedules
     * belonging to this route, in first-seen order without duplicates; stopSchedule must already
     * be loaded.
     */
    public final LinkedHashSet<String> headsignsFor(TransitRoute route) {
        LinkedHashSet<String> routeHeadSigns = new LinkedHashSet<>();
        for (TransitRouteSchedule rs : stopSchedule.getSchedules()) {
            if (route.getId().equals(rs.getRouteId())) {
                for (TransitRouteScheduleForDirection d : rs.getDirections()) {
                    for (TransitScheduleGroup sg : d.getGroups().values()) {
                        routeHeadSigns.add(sg.getHeadsign());
                    }
                }
            }
        }
        return routeHeadSigns;
    }

    /**
     * Routes a shift through onDateSet with a null picker, so stepping a day follows the same path
     * as picking a date; zero days does nothing.
     */
    public final void shiftDate(int days) {
        if (days != 0) {
            Calendar cal = currentDateCalendar();
            cal.add(Calendar.DAY_OF_MONTH, days);
            onDateSet(null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Returns to the state before the first load: no schedule, empty route and departure lists,
     * showPrevious set back to true, and the empty and show/hide rows removed. Removing an adapter
     * that is not in the ConcatAdapter has no effect.
     */
    public final void resetSchedule() {
        stopSchedule = null;
        awaitingInitialLoad = true;
        showPrevious = true;
        reloadPending = false;
        routeAdapter.setRoutes(Collections.emptyList());
        stopTimesAdapter.updateSchedules(Collections.emptyList());
        concatAdapter.removeAdapter(emptyRowAdapter);
        concatAdapter.removeAdapter(showHideAdapter);
    }

    /**
     * Toggles a whole route group. If the highlighted routes within the group equal the full
     * group, all of them are switched off; otherwise only the missing ones are switched on.
     * Example: group {A,B} with highlighted {A,C} gives a group part of {A}, which is not the full
     * group, so only B is toggled and the highlight becomes {A,B,C}. A second tap finds {A,B} and
     * toggles both off, leaving {C}.
     */
    public final void toggleRouteGroup(final int groupId) {
        // get highlighted routes
        Set<String> selectedRouteIds = routeAdapter.getHighlightedRouteIds();
        Set<String> rideRemoveIds = new HashSet<>(selectedRouteIds);
        // get all routes
        Set<TransitRoute> allRoutes = stopSchedule != null ? new HashSet<>(stopSchedule.getStop().getRoutes()) : new HashSet<>();
        Set<String> groupRoutes = new HashSet<>();
        for (TransitRoute route : allRoutes) {
            if (route.getStyle().getGroupId() == groupId) {
                groupRoutes.add(route.getId());
            }
        }
        // keep only the selected routes of the group
        for (String selectedId : selectedRouteIds) {
            if (!groupRoutes.contains(selectedId)) {
                rideRemoveIds.remove(selectedId);
            }
        }
        // select routes to toggle from
        Set<String> routeIdsToToggle = new HashSet<>();
        if (rideRemoveIds.equals(groupRoutes)) {
            // unselect all group routes
            routeIdsToToggle.addAll(rideRemoveIds);
        } else {
            // select all route in the group
            routeIdsToToggle.addAll(groupRoutes);
            // skip the already selected ones
            routeIdsToToggle.removeAll(rideRemoveIds);
        }
        // toggle the chosen ones
        for (String routeIdToToggle : routeIdsToToggle) {
            toggleRoute(routeIdToToggle);
        }
        updateFilterButton();
    }

    /**
     * Any saved headsign filter for this stop is dropped first, since it carries a route selection
     * that no longer matches. The context's route filter set is then changed in place and passed
     * to the route adapter as the highlight.
     */
    public final void toggleRoute(final String routeId) {
        FilterItem filterItem = getFilterItem();
        if (filterItem != null) {
            FilterManager.getInstance().removeFilter(filterItem);
        }
        Set<String> selectedRouteIds = getFragmentContext().getRouteFilter();
        if (selectedRouteIds.contains(routeId)) {
            selectedRouteIds.remove(routeId);
        } else {
            selectedRouteIds.add(routeId);
        }

        routeAdapter.setHighlightedRouteIds(selectedRouteIds);
        refreshSchedule();
    }

    /**
     * Sets the filter button's icon and enabled state, and singleDestination, from the selected
     * routes and the saved filter. With no route selected the button is disabled. Otherwise the
     * used icon appears when a filter is saved, the normal icon when there is more than one
     * headsign, and the disabled icon in other cases. With exactly one headsign and no saved
     * filter, the button stays enabled behind the disabled icon, and singleDestination makes a tap
     * show a snackbar.
     */
    public final void updateFilterButton() {
        Set<String> selectedRouteIds = getFragmentContext().getRouteFilter();
        MaterialButton button = dateRowBinding.fragmentScheduleFilter;
        int iconId;
        if (selectedRouteIds.isEmpty()) {
            iconId = R.drawable.filter_disabled;
            button.setIconResource(iconId);
            button.setEnabled(false);
            singleDestination = false;
        } else {
            headsigns.clear();
            // Headsigns are taken from stopSchedule, so before the first response only the saved
            // filter's headsigns count.
            if (stopSchedule != null) {
                for (TransitRoute route : getFragmentContext().getStop().getRoutes()) {
                    if (getFragmentContext().getRouteFilter().contains(route.getId())) {
                        headsigns.addAll(headsignsFor(route));
                    }
                }
            }
            FilterItem filterItem = getFilterItem();
            if (filterItem != null && !filterItem.getSelectedHeadsigns().isEmpty()) {
                headsigns.addAll(filterItem.getSelectedHeadsigns());
            }
            if (filterItem != null) {
                iconId = R.drawable.filter_used;
            } else if (headsigns.size() > 1) {
                iconId = R.drawable.filter;
            } else {
                iconId = R.drawable.filter_disabled;
            }
            button.setIconResource(iconId);
            button.setEnabled(headsigns.size() >= 1);
            singleDestination = filterItem == null && headsigns.size() == 1;
        }
    }

    public final void updatePreviousButton() {
        showHidePreviousBinding.showHideButton.setText(showPrevious ? R.string.schedule_show_previous : R.string.schedule_hide_previous);
        showHidePreviousBinding.showHideButton.setIconResource(showPrevious ? R.drawable.ic_action_expand : R.drawable.ic_action_collapse);
    }

    public final void updateDateLabel(final Date date) {
        dateRowBinding.fragmentScheduleDate.setText(DesignUtil.formatDayLabel(getActivity(), date));
        // INVISIBLE rather than GONE keeps the arrows' space, so the date label keeps its place
        // when an arrow is hidden.
        dateRowBinding.fragmentSchedulePrevDate.setVisibility(isDateAvailable(-1) ? View.VISIBLE : View.INVISIBLE);
        dateRowBinding.fragmentScheduleNextDate.setVisibility(isDateAvailable(1) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResultLoaded(@NonNull ScheduleForStopApiRequest request, @NonNull TransitResponse<TransitEntryWithReferences<TransitSchedule>> response) {
        super.onResultLoaded(request, response);

        stopSchedule = response.getData().getEntry();
        // The listed routes are the stop's routes merged with every route that has a schedule for
        // the day, deduplicated by the set.
        Set<TransitRoute> routes = new HashSet<>(stopSchedule.getStop().getRoutes());
        for (TransitRouteSchedule s : stopSchedule.getSchedules()) {
            routes.add(s.getRoute());
        }
        // The departures adapter is taken out here and appended again only when there are routes,
        // so it always follows the date row.
        concatAdapter.removeAdapter(stopTimesAdapter);
        routeAdapter.updateRoutes(routes, getFragmentContext().getRouteFilter());
        // On the first response after a reset, a stop with exactly one route, no selection and no
        // saved filter gets that route selected automatically.
        if (awaitingInitialLoad && routes.size() == 1 && getFragmentContext().getRouteFilter().isEmpty() && getFilterItem() == null) {
            toggleRoute(routes.iterator().next().getId());
        }
        reloadPending = false;
        // With no routes at all, the list is reset and the date row is replaced by the no-entries
        // row.
        if (routes.isEmpty()) {
            resetSchedule();
            concatAdapter.removeAdapter(dateRowAdapter);
            concatAdapter.addAdapter(noEntriesAdapter);
        } else {
            concatAdapter.addAdapter(stopTimesAdapter);
            updateDateLabel(stopSchedule.getDate());
            refreshSchedule();
        }
        updateFilterButton();
        awaitingInitialLoad = false;
    }

    /**
     * Rebuilds the departures part of the list from stopSchedule. It does nothing while a reload
     * for a new date is pending or while the route list is empty.
     */
    public final void refreshSchedule() {
        if (reloadPending || routeAdapter.getItemCount() == 0) {
            return;
        }

        FilterItem filterItem = getFilterItem();
        // A saved filter overrides the route selection with the route ids stored alongside it.
        if (filterItem != null) {
            LinkedHashSet<String> filteredRouteIds = new LinkedHashSet<>(filterItem.getSelectedRoutes());
            getFragmentContext().setRouteFilter(filteredRouteIds);
            routeAdapter.setHighlightedRouteIds(filteredRouteIds);
        }

        List<TransitSchedule.HourSchedule> hourSchedules = null;
        boolean today = DesignUtil.isToday(stopSchedule.getDate().getTime());
        boolean asEmpty = stopSchedule.getSchedules().isEmpty() || getFragmentContext().getRouteFilter().isEmpty();
        if (!asEmpty) {
            // showPrevious can take effect only on today's date; for any other day false is
            // passed.
            TransitSchedule.RouteSchedule routeSchedule = stopSchedule.createScheduleForRoutes(getFragmentContext().getRouteFilter(), today && showPrevious);

            hourSchedules = routeSchedule.getSchedules();

            if (filterItem != null) {
                // Walks both lists from the end, so removing an element does not shift the indexes
                // still to be visited. Stop times whose headsign is not selected are dropped, and
                // hours left without stop times are dropped too, editing routeSchedule's lists in
                // place.
                for (int i = hourSchedules.size() - 1; i >= 0; i--) {
                    TransitSchedule.HourSchedule hourSchedule = hourSchedules.get(i);
                    for (int j = hourSchedule.getStopTimes().size() - 1; j >= 0; j--) {
                        String headSign = hourSchedule.getStopTimes().get(j).getStopHeadsign();
                        if (!filterItem.getSelectedHeadsigns().contains(headSign)) {
                            hourSchedule.getStopTimes().remove(hourSchedule.getStopTimes().get(j));
                        }
                    }
                    if (hourSchedule.getStopTimes().isEmpty()) {
                        hourSchedules.remove(hourSchedule);
                    }
                }
            }

            // An empty list still counts as content when departures are hidden, so the show/hide
            // row stays available to reveal them.
            asEmpty = hourSchedules.isEmpty() && !routeSchedule.isHasHiddenDeparture();
        }

        if (asEmpty) {
            final TextView emptyRowView = emptyRowBinding.getRoot();

            // With no route selected, the pick-a-route message is shown. Otherwise a plural
            // message chosen by the number of selected routes is used: the definite empty text
            // when the date lies between the app's min and max dates inclusive, and the uncertain
            // one outside that range or when either bound is missing.
            int routeNum = getFragmentContext().getRouteFilter().size();
            if (routeNum == 0) {
                emptyRowView.setText(R.string.stop_emptyRoutes);
            } else {
                App app = (App) requireActivity().getApplication();
                Date lastDate = app.getMinDate();
                Date lastUpdateTime = app.getMaxDate();
                if (lastDate != null && lastUpdateTime != null &&
                    stopSchedule.getDate().compareTo(lastUpdateTime) <= 0 &&
                    stopSchedule.getDate().compareTo(lastDate) >= 0) {
                    emptyRowView.setText(getResources().getQuantityString(R.plurals.stop_emptySchedule, routeNum));
                } else {
                    emptyRowView.setText(getResources().getQuantityString(R.plurals.stopS_uncertainEmptySchedule, routeNum));
                }
            }

            stopTimesAdapter.updateSchedules(Collections.emptyList());
            concatAdapter.addAdapter(emptyRowAdapter);
            concatAdapter.removeAdapter(showHideAdapter);
        } else {
            stopTimesAdapter.updateSchedules(hourSchedules);
            concatAdapter.addAdapter(showHideAdapter);
            concatAdapter.removeAdapter(emptyRowAdapter);
        }
        // Moving the departures adapter to the end keeps the departures below the row just added.
        concatAdapter.removeAdapter(stopTimesAdapter);
        concatAdapter.addAdapter(stopTimesAdapter);
    }

    /**
     * Opens a date picker at the current schedule date, limited to the app's min and max dates
     * when they are known; the chosen date arrives in onDateSet.
     */
    public final void showDatePicker() {
        Calendar cal = currentDateCalendar();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, y, m, d);

        DatePicker picker = datePickerDialog.getDatePicker();
        App app = (App) requireActivity().getApplication();
        // No dates before the min date
        Date minDate = app.getMinDate();
        // No dates after the max date
        Date maxDate = app.getMaxDate();

        if (minDate != null) {
            picker.setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            picker.setMaxDate(maxDate.getTime());
        }

        datePickerDialog.show();
    }

    /**
     * Offers the headsigns alphabetically with the saved selection pre-checked; the dialog's
     * result is passed to updateFilter.
     */
    public final void showFilterDialog() {
        FilterItem filterItem = getFilterItem();
        List<String> sortedHeadSigns = headsigns.stream().sorted().collect(Collectors.toList());
        List<String> highlighted = filterItem != null ? filterItem.getSelectedHeadsigns() : new LinkedList<>();
        StopScheduleFilterDialog dialog = StopScheduleFilterDialog.newInstance(sortedHeadSigns, highlighted, selected -> updateFilter(selected));
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "settingsDialog");
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.fragment_schedule_date) {
            showDatePicker();
        } else if (v.getId() == R.id.fragment_schedule_prev_date) {
            shiftDate(-1);
            // The headsigns still come from the old schedule here until the response for the new
            // date arrives.
            updateFilterButton();
        } else if (v.getId() == R.id.fragment_schedule_next_date) {
            shiftDate(1);
            updateFilterButton();
        } else if (v.getId() == R.id.button_show_hide_previous) {
            showPrevious = !showPrevious;
            updatePreviousButton();
            refreshSchedule();
        } else if (v.getId() == R.id.fragment_schedule_filter) {
            if (singleDestination) {
                CustomSnackbar.makeSnackbar(getContext(), R.string.filter_only_one_destination, Snackbar.LENGTH_SHORT).show();
            } else {
                showFilterDialog();
            }
        } else if (v.getTag() instanceof Integer) {
            int groupId = (Integer) v.getTag();
            toggleRouteGroup(groupId);
        } else if (v.getTag() instanceof TransitRoute) {
            TransitRoute route = (TransitRoute) v.getTag();
            toggleRoute(route.getId());
            updateFilterButton();
        } else if (v.getTag() instanceof TransitScheduleStopTime) {
            TransitScheduleStopTime time = (TransitScheduleStopTime) v.getTag();
            MainActivity activity = MainActivity.getActivityOf(this);
            Objects.requireNonNull(activity);
            activity.pushContext(new TripContext(time.getTripId(), time.getServiceDate()));
        }
    }

    /**
     * Parses the stored schedule date; if parsing fails, the error is logged and the calendar
     * keeps the current time, so callers fall back to today.
     */
    public final Calendar currentDateCalendar() {
        Calendar currentDate = Calendar.getInstance();
        try {
            currentDate.setTime(BKKUtils.parseDate(getFragmentContext().getScheduleDate()));
        } catch (ParseException e) {
            Log.e(getClass().getSimpleName(), "Failed to parse date: " + getFragmentContext().getScheduleDate());
        }
        return currentDate;
    }

    @Override
    public void onDateSet(@Nullable DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The calendar starts from now, so only the date fields change and the time of day stays
        // the current one; only the formatted date string is compared and stored.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Date stopDate = new Date(calendar.getTimeInMillis());
        String scheduleDate = BKKUtils.formatDate(stopDate);

        // Only a real date change clears the departures and sets reloadPending, which keeps
        // refreshSchedule idle until onResultLoaded handles the new date.
        if (!getFragmentContext().getScheduleDate().equals(scheduleDate)) {
            getFragmentContext().setScheduleDate(scheduleDate);
            reloadPending = true;
            concatAdapter.removeAdapter(emptyRowAdapter);
            concatAdapter.removeAdapter(showHideAdapter);
            stopTimesAdapter.updateSchedules(Collections.emptyList());
            // The event is logged only for dates other than today.
            if (!getFragmentContext().getScheduleDate().equals(BKKUtils.formatCurrentDate())) {
                MainActivity activity = MainActivity.getActivityOf(this);
                Objects.requireNonNull(activity);
                activity.logEvent("scheduleDate", getFragmentContext().getScheduleDate());
            }
        }
        // The label and arrows are updated even when the date did not change.
        updateDateLabel(stopDate);
    }

    @Override
    public boolean onLongClick(@NonNull View v) {
        if (v.getTag() instanceof TransitRoute) {
            TransitRoute route = (TransitRoute) v.getTag();
            LinkedHashSet<String> headSigns = headsignsFor(route);
            SpannableStringBuilder bb = new SpannableStringBuilder();
            for (String headSign : headSigns) {
                if (bb.length() > 0) {
                    bb.append("\n");
                }
                bb.append(route.getShortOrLongName()).append(" \u25B7 ").append(headSign);
            }
            if (bb.length() == 0) {
                bb.append(route.getShortOrLongName()).append(" ").append(route.getDescription().replace(" | ", " / "));
            }
            CustomSnackbar.showSnackbar(getActivity(), bb, headSigns.size() > 1 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
            return true;
        } else if (v.getTag() instanceof TransitScheduleStopTime) {
            TransitScheduleStopTime stopTime = (TransitScheduleStopTime) v.getTag();
            SpannableStringBuilder bb = new SpannableStringBuilder().append(stopTime.getRoute().getShortOrLongName())
                    .append(" \u25B7 ").append(stopTime.getStopHeadsign()).append("\n");
            DesignUtil.appendStopTime(getActivity(), stopTime, bb);
            CustomSnackbar.showSnackbar(getActivity(), bb, Snackbar.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}

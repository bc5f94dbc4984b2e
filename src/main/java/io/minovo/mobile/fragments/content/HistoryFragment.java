/*
 * Shows the history kept by HistoryManager as four card lists, one each for stops, routes, trips
 * and trip plans, with an empty view when there is no history at all. onCreateView first creates
 * each list's adapter and RecyclerView setup, then refreshLists loads every item once and gives
 * each adapter the items of its own type. Tapping a row opens that item through HistoryManager.
 * The clear menu action shows HistoryManager's dialog and passes it a callback that reloads the
 * lists afterwards.
 */
package io.minovo.mobile.fragments.content;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.HistoryListAdapter;
import io.minovo.mobile.context.HistoryContext;
import io.minovo.mobile.databinding.ComponentCardListWithHeaderBinding;
import io.minovo.mobile.databinding.FragmentHistoryBinding;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.history.HistoryItem;
import io.minovo.mobile.history.HistoryItemType;
import io.minovo.mobile.history.HistoryManager;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.widgets.RideDividerItemDecoration;

import java.util.List;
import java.util.stream.Collectors;

public class HistoryFragment extends BaseContextFragment<HistoryContext> {

    public FragmentHistoryBinding binding;
    public HistoryListAdapter stopAdapter;
    public HistoryListAdapter routeAdapter;
    public HistoryListAdapter tripAdapter;
    /**
     * All four adapters are created in onCreateView, and refreshLists and the click handlers
     * depend on them existing.
     */
    public HistoryListAdapter tripPlanAdapter;

    public static HistoryFragment newInstance(String contextId) {
        HistoryFragment fragment = new HistoryFragment();
        BaseContextFragment.setContextId(fragment, contextId);
        return fragment;
    }

    public HistoryFragment() {
        // Always enables the menu, because the clear action is offered whatever the history
        // contains.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHistoryBinding.inflate(inflater, container, false);

        setupStopList();
        setupRouteList();
        setupTripList();
        setupTripPlanList();
        // Must come after the four setup calls, since filterAdapter writes into the adapters they
        // create.
        refreshLists();

        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.history, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear) {
            // reloadItems is handed over as the callback so the lists can be rebuilt after history
            // is cleared.
            AlertDialog.Builder builder = HistoryManager.getInstance().buildClearDialog(getActivity(), this::reloadItems);

            // HistoryManager may return no builder, in which case nothing is shown, but the menu
            // item still counts as handled.
            if (builder != null) {
                Dialog alertDialog = builder.show();
                alertDialog.getWindow().setLayout(DesignUtil.getWidthUnit(), alertDialog.getWindow().getAttributes().height);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared setup for one card: header text, a vertical layout manager, a divider matching that
     * orientation, and the adapter.
     */
    public final void setupList(ComponentCardListWithHeaderBinding binding, HistoryListAdapter adapter, @StringRes int titleId) {
        binding.headerText.setText(titleId);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(linearLayoutManager);
        RideDividerItemDecoration dividerDecoration = new RideDividerItemDecoration(binding.list.getContext(), linearLayoutManager.getOrientation());
        binding.list.addItemDecoration(dividerDecoration);
        binding.list.setAdapter(adapter);
    }

    public final void setupStopList() {
        stopAdapter = new HistoryListAdapter(getContext(), this::onStopClicked, HistoryItemType.STOP);
        setupList(binding.containerStop, stopAdapter, R.string.main_btn_stop);
    }

    public final void setupRouteList() {
        routeAdapter = new HistoryListAdapter(getContext(), this::onRouteClicked, HistoryItemType.ROUTE);
        setupList(binding.containerRoute, routeAdapter, R.string.main_btn_route);
    }

    public final void setupTripList() {
        tripAdapter = new HistoryListAdapter(getContext(), this::onTripClicked, HistoryItemType.TRIP);
        setupList(binding.containerTrip, tripAdapter, R.string.main_btn_trips);
    }

    public final void setupTripPlanList() {
        tripPlanAdapter = new HistoryListAdapter(getContext(), this::onTripPlanClicked, HistoryItemType.TRIPPLAN);
        setupList(binding.containerTripplan, tripPlanAdapter, R.string.main_btn_tripplans);
    }

    private void reloadItems() {
        refreshLists();
    }

    /**
     * The position is resolved against the adapter that owns the row, since each list is filtered
     * separately.
     */
    private void onStopClicked(int position) {
        openItem(stopAdapter.getItem(position));
    }

    private void onRouteClicked(int position) {
        openItem(routeAdapter.getItem(position));
    }

    private void onTripClicked(int position) {
        openItem(tripAdapter.getItem(position));
    }

    private void onTripPlanClicked(int position) {
        openItem(tripPlanAdapter.getItem(position));
    }

    public final void openItem(HistoryItem item) {
        // Clicks are ignored unless the fragment is resumed, so no item is opened while the screen
        // is not in the foreground.
        if (!isResumed()) {
            return;
        }

        MainActivity activity = MainActivity.getActivityOf(this);
        // The current context id is passed along with the item and the activity.
        HistoryManager.openItem(activity, item, getFragmentContext().getId());
    }

    public final void refreshLists() {
        // All items are loaded once and then filtered four times, not fetched again for each type.
        List<HistoryItem> items = HistoryManager.getInstance().loadAll();

        filterAdapter(binding.containerStop.getRoot(), stopAdapter, items);
        filterAdapter(binding.containerRoute.getRoot(), routeAdapter, items);
        filterAdapter(binding.containerTrip.getRoot(), tripAdapter, items);
        filterAdapter(binding.containerTripplan.getRoot(), tripPlanAdapter, items);

        // The empty view depends on the full list. Example: 2 stops and 1 trip leave the stop and
        // trip cards visible, hide the route and trip plan cards, and hide the empty view. Only 0
        // items in total shows it.
        binding.emptyContainer.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the adapter's contents with the matching subset, then hides the whole card, header
     * included, when that subset is empty.
     */
    public final void filterAdapter(ViewGroup container, HistoryListAdapter adapter, List<HistoryItem> items) {
        adapter.setItems(
            items.stream()
                .filter(i -> matchesAdapterType(adapter, i))
                .collect(Collectors.toList())
        );
        container.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * An item belongs to an adapter only when its type is exactly that adapter's item type, so
     * each item lands in at most one of the four lists.
     */
    public static boolean matchesAdapterType(HistoryListAdapter adapter, HistoryItem item) {
        return item.getType() == adapter.getItemType();
    }
}

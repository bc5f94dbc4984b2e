/*
 * Lists PDF map categories, built by grouping the maps fetched from the static maps service, and
 * opens a PDFMapListContext for the tapped category. items can come from saved state, from an
 * "items" argument or from a network load in onStart when still null. onMapsLoaded feeds every
 * response to PDFMapManager, groups the maps, and updateList pushes them to the adapter, the empty
 * view and the updates-available bar. While the fragment is resumed, a local broadcast receiver
 * redraws rows on download start and finish events. The in-flight request is disposed in onStop
 * and before each new load.
 */
package io.minovo.mobile.fragments.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import hu.webvalto.bkkfutar.disp.R;

import icepick.Icepick;
import icepick.State;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.minovo.mobile.App;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.PDFMapCategoryAdapter;
import io.minovo.mobile.context.PDFMapCategoriesContext;
import io.minovo.mobile.context.PDFMapListContext;
import io.minovo.mobile.databinding.FragmentMapsCategoriesBinding;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.pdfmap.PDFMapManager;
import io.minovo.mobile.pdfmap.api.StaticMapsServiceFactory;
import io.minovo.mobile.pdfmap.api.entities.MapCategory;
import io.minovo.mobile.pdfmap.api.entities.MapEntity;
import io.minovo.mobile.pdfmap.api.responses.MapsResponse;
import io.minovo.mobile.utils.EmptyViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PDFMapCategoriesFragment extends BaseContextFragment<PDFMapCategoriesContext> {

    /**
     * Null means not loaded yet; onStart uses that to decide whether to fetch.
     */
    @State
    public ArrayList<MapCategory> items;

    public FragmentMapsCategoriesBinding binding;
    public PDFMapCategoryAdapter adapter;
    public EmptyViewHolder emptyViewHolder;

    private Disposable mapsDisposable;

    public static PDFMapCategoriesFragment newInstance(String contextId) {
        PDFMapCategoriesFragment fragment = new PDFMapCategoriesFragment();
        BaseContextFragment.setContextId(fragment, contextId);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring before reading arguments means an "items" argument overrides the saved list.
        Icepick.restoreInstanceState(this, savedInstanceState);

        Bundle args = getArguments();
        if (args != null && args.containsKey("items")) {
            items = args.getParcelableArrayList("items");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMapsCategoriesBinding.inflate(inflater, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);

        emptyViewHolder = new EmptyViewHolder(binding.emptyContainer);
        emptyViewHolder.hide();

        // The adapter reports a click position, which onCategoryClick looks up in items.
        adapter = new PDFMapCategoryAdapter(getContext(), this::onCategoryClick);
        binding.list.setAdapter(adapter);

        // The bar stays hidden until updateList asks PDFMapManager whether updates exist.
        binding.updatesAvailable.setVisibility(View.GONE);

        binding.emptyContainer.retryButton.setOnClickListener((view) -> onRetryClick(view));
        binding.btnDownload.setOnClickListener((view) -> onDismissClick(view));

        // Restored or argument-supplied items are drawn at once, and no fetch is made for them in
        // onStart.
        if (items != null)
            updateList();

        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);

    }

    @Override
    public void onStart() {
        super.onStart();

        // After a failed load items stays null, so the next onStart tries again.
        if (items == null)
            loadMaps();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disposing the request on stop keeps a late response or error from touching views while
        // the fragment is stopped.
        if (mapsDisposable != null)
            mapsDisposable.dispose();
    }

    public final void showNetworkError(Throwable throwable) {
        // The throwable is not inspected; every failure shows the same network error message.
        emptyViewHolder.showErrorMessage(R.string.maps_list_network_error);
    }

    public final void onMapsLoaded(MapsResponse response) {
        // The manager is updated with every response, including error ones, before the error
        // check.
        PDFMapManager.getInstance().updateFromResponse(response);

        // On an error flag or missing items, a non-empty server message is shown as is, otherwise
        // the generic network error; items keeps its previous value.
        if (response.error || response.items == null) {
            if (!TextUtils.isEmpty(response.msg))
                emptyViewHolder.showErrorText(response.msg);
            else
                emptyViewHolder.showErrorMessage(R.string.maps_list_network_error);
            return;
        }

        items = groupByCategory(response.items);
        updateList();
    }

    public void onCategoryClick(int pos) {
        // pos indexes items, the same list that updateList gave the adapter.
        MapCategory category = items.get(pos);
        PDFMapListContext context = new PDFMapListContext(category);

        MainActivity.getActivityOf(this).pushContext(context);
    }

    private void onRetryClick(View view) {
        retryLoad();
    }

    public void retryLoad() {
        loadMaps();
    }

    private void onDismissClick(View view) {
        hideDownloadBar();
    }

    public void hideDownloadBar() {
        // Tapping btnDownload starts the update downloads through the manager and then hides the
        // bar.
        PDFMapManager.getInstance().downloadUpdates();
        binding.updatesAvailable.setVisibility(View.GONE);
    }

    public final void loadMaps() {
        emptyViewHolder.showLoading();
        // Clears the list while loading so old categories do not show behind the loading state.
        adapter.setCategories(Collections.emptyList());

        // The list is requested for the app's locale. Results are observed on
        // AndroidSchedulers.mainThread() because both handlers touch views.
        if (mapsDisposable != null)
            mapsDisposable.dispose();
        mapsDisposable = StaticMapsServiceFactory.getStaticMapsService()
                .getMaps(App.getInstance().getLocaleId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMapsLoaded, this::showNetworkError);
    }

    public final void updateList() {
        // items must be non-null here; both callers set or check it first.
        adapter.setCategories(items);
        if (items.isEmpty())
            emptyViewHolder.showMessage(R.string.no_maps);
        else
            emptyViewHolder.hide();

        binding.updatesAvailable.setVisibility(PDFMapManager.getInstance().hasUpdates() ? View.VISIBLE : View.GONE);
    }

    // Groups the maps by their type, keeping the order in which types first appear
    public final ArrayList<MapCategory> groupByCategory(List<MapEntity> maps) {

        // A LinkedHashMap keeps the order in which types first appear, e.g. maps of type A, B, A
        // give [A with 2 maps, B with 1 map].
        Map<String, MapCategory> categories = new LinkedHashMap<>();

        for (MapEntity map : maps) {

            MapCategory category = categories.get(map.type);

            if (category == null) {
                category = new MapCategory(map.type);
                categories.put(map.type, category);
            }

            category.items.add(map);
        }

        return new ArrayList<>(categories.values());
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two download actions redraw the rows; any other action is ignored.
            switch (intent.getAction()) {
                case "eu.webvalto.bkkfutar.PDFMapManager.DOWNLOAD_STARTED":
                case "eu.webvalto.bkkfutar.PDFMapManager.DOWNLOAD_FINISHED":
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered only while resumed, so notifyDataSetChanged here picks up
        // downloads that started or finished while paused.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, PDFMapManager.getInstance().getIntentFilter());

        adapter.notifyDataSetChanged();
    }
}

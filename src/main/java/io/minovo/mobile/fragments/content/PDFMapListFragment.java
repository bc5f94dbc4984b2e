/*
 * Lists the maps of one category and opens a map's PDF when its file exists and has no update
 * pending. Otherwise it remembers the map as pendingOpen, shows an indefinite snackbar and starts
 * a download. While resumed, a local broadcast receiver redraws rows on download events. When a
 * download finishes successfully for the pending map's id, the receiver opens that map and
 * dismisses the snackbar. category and pendingOpen survive recreation through Icepick, so a
 * recreated view shows the snackbar again while a map is still pending.
 */
package io.minovo.mobile.fragments.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import hu.webvalto.bkkfutar.disp.R;

import icepick.Icepick;
import icepick.State;

import io.minovo.mobile.adapters.PDFMapListAdapter;
import io.minovo.mobile.context.PDFMapCategoriesContext;
import io.minovo.mobile.databinding.FragmentMapsListBinding;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.pdfmap.PDFMapManager;
import io.minovo.mobile.pdfmap.api.entities.MapCategory;
import io.minovo.mobile.pdfmap.api.entities.MapEntity;
import io.minovo.mobile.utils.EmptyViewHolder;

public class PDFMapListFragment extends BaseContextFragment<PDFMapCategoriesContext> {
    @State
    public MapCategory category;

    @State
    public MapEntity pendingOpen;

    public FragmentMapsListBinding binding;
    public PDFMapListAdapter adapter;
    public EmptyViewHolder emptyViewHolder;
    public Snackbar snackbar;

    public static PDFMapListFragment newInstance(String contextId, MapCategory category) {
        PDFMapListFragment fragment = new PDFMapListFragment();
        BaseContextFragment.setContextId(fragment, contextId);
        // The category travels in the arguments under "category", which onCreate reads back.
        fragment.getArguments().putParcelable("category", category);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        Bundle args = getArguments();
        if (args != null && args.containsKey("category")) {
            // The argument overrides a restored category.
            category = args.getParcelable("category");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMapsListBinding.inflate(inflater, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);

        emptyViewHolder = new EmptyViewHolder(binding.empty);
        emptyViewHolder.hide();

        adapter = new PDFMapListAdapter(this::onItemClick);
        binding.list.setAdapter(adapter);

        // refreshList dereferences category, so it must already be set from the arguments or from
        // saved state.
        refreshList();

        // After recreation, a still-pending download gets its snackbar back.
        if (pendingOpen != null)
            showDownloadSnackbar();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The snackbar is attached to this view's root, so it is dismissed together with the view.
        if (snackbar != null)
            snackbar.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    public final void refreshList() {
        adapter.setEntities(category.items);
        if (category.items.isEmpty())
            emptyViewHolder.showMessage(R.string.no_maps_in_this_category);
        else
            emptyViewHolder.hide();
    }

    public void onItemClick(int position) {
        MapEntity map = category.items.get(position);
        PDFMapManager pdfMapManager = PDFMapManager.getInstance();

        // Opens directly only when a file exists and no update is available for that id; a missing
        // or outdated file triggers a download.
        if (pdfMapManager.hasMapFile(map.id) && !pdfMapManager.isUpdateAvailable(map.id))
            pdfMapManager.openPdf(getActivity(), map.id);
        else {
            // pendingOpen is set before the download starts so the finish broadcast can be matched
            // against it.
            pendingOpen = map;
            showDownloadSnackbar();
            pdfMapManager.downloadMap(map, false);
        }
    }

    public final void openPendingMap() {
        PDFMapManager.getInstance().openPdf(getActivity(), pendingOpen.id);

        if (snackbar != null)
            snackbar.dismiss();

        // Clearing pendingOpen keeps later finish broadcasts for the same id from opening the map
        // again.
        pendingOpen = null;
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "eu.webvalto.bkkfutar.PDFMapManager.DOWNLOAD_STARTED":
                    adapter.notifyDataSetChanged();
                    break;
                case "eu.webvalto.bkkfutar.PDFMapManager.DOWNLOAD_FINISHED":
                    adapter.notifyDataSetChanged();
                    String id = intent.getStringExtra("map_id");

                    // The success extra defaults to false when absent; finished downloads of other
                    // maps only redraw the rows.
                    if (intent.getBooleanExtra("success", false) && pendingOpen != null && pendingOpen.id.equals(id))
                        openPendingMap();

                    break;
            }
        }
    };

    public final void showDownloadSnackbar() {
        // LENGTH_INDEFINITE keeps it visible until openPendingMap or onDestroyView dismisses it.
        snackbar = Snackbar.make(binding.getRoot(), R.string.pdf_map_download_snackbar, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        // Looks up the Material snackbar's text view to set its colour to white.
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.white));
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering only while resumed pairs with the unregister in onPause; the redraw covers
        // download events missed in between.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, PDFMapManager.getInstance().getIntentFilter());

        adapter.notifyDataSetChanged();
    }
}

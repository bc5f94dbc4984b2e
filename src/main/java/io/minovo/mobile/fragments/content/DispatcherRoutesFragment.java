/*
 * Lists the favorite routes kept by FavoritesManager in a RecyclerView, showing an empty-state
 * text instead when there are none. onCreateView builds the binding and adapter, fills them once
 * through refreshEmptyState, then registers a listener with the context's
 * DispatcherRoutesContextHandler that calls refreshEmptyState again when the favorite routes are
 * cleared. That listener is created in the constructor, so the same instance is handed to the
 * handler each time the view is built.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.minovo.mobile.adapters.NearbyRoutesListAdapter;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.context.DispatcherRoutesContext;
import io.minovo.mobile.databinding.FragmentDispatcherRoutesBinding;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.map.handler.DispatcherRoutesContextHandler;

import java.util.Set;

/**
 * Shows the saved favorite routes (TransitRoutes) from {@link FavoritesManager} as a list.
 */
public class DispatcherRoutesFragment extends BaseContextFragment<DispatcherRoutesContext> {

    public FragmentDispatcherRoutesBinding binding;
    public NearbyRoutesListAdapter adapter;
    /**
     * Method reference to refreshEmptyState; it touches binding and adapter, so it must not fire
     * before onCreateView has set them.
     */
    public final OnFavoriteRoutesClearedListener favoritesClearedListener;

    public DispatcherRoutesFragment() {
        favoritesClearedListener = this::refreshEmptyState;
    }

    /**
     * Factory used instead of the constructor so the context id is attached to the fragment before
     * it is shown.
     */
    public static DispatcherRoutesFragment newInstance(String contextId) {
        DispatcherRoutesFragment fragment = new DispatcherRoutesFragment();
        BaseContextFragment.setContextId(fragment, contextId);
        return fragment;
    }

    @Override
    public void onActivate(boolean isFirstActivation, boolean retainInstance) {
        super.onActivate(isFirstActivation, retainInstance);
    }

    @Override
    public void onDeactivate(boolean retainInstance) {
        super.onDeactivate(retainInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDispatcherRoutesBinding.inflate(inflater, container, false);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        binding.routeList.setLayoutManager(llm);

        // Both trailing arguments are passed as null.
        adapter = new NearbyRoutesListAdapter(getContext(), false, null, null);
        binding.routeList.setAdapter(adapter);

        // Runs after the adapter is attached, because refreshEmptyState writes routes into it and
        // toggles the list's visibility.
        refreshEmptyState();

        // Refresh the list when the favorite routes are cleared.
        DispatcherRoutesContextHandler handler = (DispatcherRoutesContextHandler) getFragmentContext().getContextHandler();
        handler.setOnFavoriteRoutesClearedListener(favoritesClearedListener);

        return binding.getRoot();
    }

    /**
     * Reads the saved routes on every call, so it also works as the refresh after a clear. With an
     * empty set only the visibility flips and the adapter keeps its previous rows, hidden;
     * otherwise the adapter gets the set and the list replaces the empty text.
     */
    public final void refreshEmptyState() {
        Set<TransitRoute> savedRoutes = FavoritesManager.getInstance().getRoutes();
        if (savedRoutes.isEmpty()) {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.routeList.setVisibility(View.GONE);
        } else {
            adapter.setRoutes(savedRoutes);
            binding.emptyText.setVisibility(View.GONE);
            binding.routeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback type the handler uses to report that the favorite routes were cleared.
     */
    public interface OnFavoriteRoutesClearedListener {
        void onFavoritesCleared();
    }
}

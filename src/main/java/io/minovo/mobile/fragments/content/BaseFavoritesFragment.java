/*
 * Base for screens that show favorite items in two RecyclerViews, each filled by filtering the
 * FavoritesManager's items on whether the item's version is among that list adapter's extra ids.
 * Each list gets drag, swipe and touch-guard handling from the advrecyclerview managers. A
 * subclass must call setBinding before onViewCreated, which builds the adapters and fills the
 * lists. After that, the lists are rebuilt whenever FavoritesManager reports a change; the
 * fragment is registered for this only between onResume and onPause.
 */
package io.minovo.mobile.fragments.content;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.adapters.FavoritesListAdapter;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.databinding.ComponentFavoritesBinding;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.listeners.FavoritesChangedListener;
import io.minovo.mobile.listeners.OnFavoriteClickedListener;

import java.util.List;
import java.util.stream.Collectors;

abstract class BaseFavoritesFragment<T extends BaseContext> extends BaseContextFragment<T> implements FavoritesChangedListener, OnFavoriteClickedListener {

    /**
     * Shared singleton, fetched in onCreate before any list work.
     */
    public FavoritesManager mFavoritesManager;

    public FavoritesListAdapter favoritesAdapter, nearbyAdapter;

    public ComponentFavoritesBinding binding;

    /**
     * True when at least one of the two lists has items; set by updateLists.
     */
    public boolean hasItems;

    public BaseFavoritesFragment() {
    }

    /**
     * Both membership checks read the adapters built in onViewCreated, so they are only valid
     * after that call.
     */
    private boolean isFavorite(FavoriteItem item) {
        return favoritesAdapter.getExtraIds().contains(item.getVersion());
    }

    private boolean isNearbyFavorite(FavoriteItem item) {
        return nearbyAdapter.getExtraIds().contains(item.getVersion());
    }

    public final void setupRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        RecyclerViewTouchActionGuardManager guardMgr = new RecyclerViewTouchActionGuardManager();
        // The guard intercepts vertical scrolling while an item animation is running.
        guardMgr.setInterceptVerticalScrollingWhileAnimationRunning(true);
        guardMgr.setEnabled(true);

        RecyclerViewDragDropManager dragMgr = new RecyclerViewDragDropManager();
        // The shadow drawable is cast to NinePatchDrawable, so the resource must be a nine-patch
        // or the cast throws.
        dragMgr.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.material_shadow_z3));

        RecyclerViewSwipeManager swipeMgr = new RecyclerViewSwipeManager();

        // The drag adapter wraps the original and the swipe adapter wraps that; the outermost
        // wrapper is the one given to the view.
        RecyclerView.Adapter<?> wrappedAdapter = swipeMgr.createWrappedAdapter(dragMgr.createWrappedAdapter(adapter));

        final RefactoredDefaultItemAnimator animator = new RefactoredDefaultItemAnimator();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
        recyclerView.setItemAnimator(animator);

        guardMgr.attachRecyclerView(recyclerView);
        swipeMgr.attachRecyclerView(recyclerView);
        dragMgr.attachRecyclerView(recyclerView);
    }

    /**
     * Passed to both adapters' constructors in onViewCreated.
     */
    public abstract boolean isNearbyEnabled();

    public void setBinding(ComponentFavoritesBinding componentFavoritesBinding) {
        this.binding = componentFavoritesBinding;
    }

    public final void updateLists() {
        List<FavoriteItem> nearbyItems;

        // Each list is filtered independently, so an item whose version is in both adapters' extra
        // ids appears in both lists.
        List<FavoriteItem> favoriteList = mFavoritesManager.getItems(false)
                .stream()
                .filter(this::isFavorite)
                .collect(Collectors.toList());
        favoritesAdapter.setItems(favoriteList);
        binding.placeAndStopFavoritesContainer.setVisibility(favoriteList.isEmpty() ? View.GONE : View.VISIBLE);

        nearbyItems = mFavoritesManager.getItems(false)
                .stream()
                .filter(this::isNearbyFavorite)
                .collect(Collectors.toList());
        nearbyAdapter.setItems(nearbyItems);
        binding.routeFavoritesContainer.setVisibility(nearbyItems.isEmpty() ? View.GONE : View.VISIBLE);

        // hasItems is false only when both lists are empty; the empty view is shown only then.
        hasItems = !(favoriteList.isEmpty() && nearbyItems.isEmpty());
        binding.empty.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFavoritesManager = FavoritesManager.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFavoritesManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFavoritesManager.addListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // binding must already be set through setBinding at this point.
        binding.emptyContainer.alertText.setText(R.string.help_favorites_at_nearby_favorites);

        favoritesAdapter = new FavoritesListAdapter(getContext(), this, isNearbyEnabled(), 2, 4);
        nearbyAdapter = new FavoritesListAdapter(getContext(), this, isNearbyEnabled(), 3);

        setupRecyclerView(getContext(), binding.placeList, favoritesAdapter);
        setupRecyclerView(getContext(), binding.routeList, nearbyAdapter);

        // Fills the lists once now; later changes arrive through onFavoritesChanged.
        updateLists();
    }

    @Override
    public void onFavoritesChanged() {
        updateLists();
    }

}

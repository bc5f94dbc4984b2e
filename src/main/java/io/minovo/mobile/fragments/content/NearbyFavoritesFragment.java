/*
 * Shows the favorites section of the nearby screen. The list itself is handled by
 * BaseFavoritesFragment, which receives the base part of this layout through setBinding. Tapping a
 * favorite opens it, long presses are not consumed, and the edit button opens the full favorites
 * screen. The edit button is shown only while hasItems is true, which is re-checked on resume and
 * whenever the favorites change.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.context.FavoritesContext;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.databinding.FragmentNearbyFavoritesBinding;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;

/**
 * Represents the favorites on the nearby screen.
 * <p>
 * The edit button opens the favorites screen.
 */
public class NearbyFavoritesFragment extends BaseFavoritesFragment<NearbyContext> {

    public FragmentNearbyFavoritesBinding binding;

    public NearbyFavoritesFragment() {
    }

    public static NearbyFavoritesFragment newInstance(String contextId) {
        NearbyFavoritesFragment pushFragment = new NearbyFavoritesFragment();
        BaseContextFragment.setContextId(pushFragment, contextId);

        return pushFragment;
    }

    /**
     * The edit button opens the full favorites screen as a new context.
     */
    private void onOpenFavoritesClick(View v) {
        MainActivity.getActivityOf(this).pushContext(new FavoritesContext());
    }

    @Override
    public void onFavoriteClicked(FavoriteItem favoriteItem) {
        FavoritesManager.openFavorite(MainActivity.getActivityOf(this), favoriteItem, true);
    }

    @Override
    public boolean onFavoriteLongClicked(FavoriteItem favoriteItem) {
        // Returns false, so long presses are not consumed.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNearbyFavoritesBinding.inflate(inflater, container, false);
        // Hands the shared part of the layout to the base class before this class wires up its own
        // edit button.
        super.setBinding(binding.base);

        binding.edit.setOnClickListener(this::onOpenFavoritesClick);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checks on resume so the edit button matches any favorites changed elsewhere.
        onFavoritesChanged();
    }

    @Override
    public void onFavoritesChanged() {
        super.onFavoritesChanged();

        // hasItems is read after the base class has handled the change.
        binding.edit.setVisibility(hasItems ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isNearbyEnabled() {
        // Returns false from this override of isNearbyEnabled.
        return false;
    }
}

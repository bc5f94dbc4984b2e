/*
 * Shows the user's favorites through BaseFavoritesFragment and adds click handling, deletion and a
 * one-time help overlay. A tap opens the favorite through FavoritesManager. A long press opens an
 * EditFavoriteContext for archived items and a delete confirmation for the rest. Activation posts
 * a message to a main-thread Handler that later asks HelpManager to show the favorites help
 * layout. Deactivation without retaining the instance cancels that message and closes any open
 * overlay. The Handler keeps only a weak reference to the fragment, so a pending message cannot
 * keep a released fragment alive.
 */
package io.minovo.mobile.fragments.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.context.EditFavoriteContext;
import io.minovo.mobile.context.FavoritesContext;
import io.minovo.mobile.databinding.FragmentFavoritesBinding;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.BaseContextFragment;

import java.lang.ref.WeakReference;

public class FavoritesFragment extends BaseFavoritesFragment<FavoritesContext> implements HelpOverlayFragment {

    /**
     * Delivers the deferred help-overlay request; messages are processed later on the Handler's
     * looper, so the fragment may be gone by then.
     */
    public static class ForegroundHandler extends Handler {
        private static final int SET_OVERLAY_SHOWN = 2;

        public final WeakReference<FavoritesFragment> fragmentRef;

        public ForegroundHandler(FavoritesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FavoritesFragment fragment = fragmentRef.get();
            if (fragment == null) {
                // the fragment may have been released meanwhile
                return;
            }

            switch (msg.what) {
                case SET_OVERLAY_SHOWN:
                    // false is the animate flag, so help shown from this path appears without
                    // animation.
                    fragment.setOverlayShown(false);
                    break;
            }
        }
    }

    /**
     * Created in onCreate, so scheduleHelpRefresh and closeHelpOverlay rely on onCreate having run
     * first.
     */
    public ForegroundHandler handler;

    public static FavoritesFragment newInstance(String contextId) {
        FavoritesFragment fragment = new FavoritesFragment();
        BaseContextFragment.setContextId(fragment, contextId);
        return fragment;
    }

    /**
     * The menu flag is decided once, from the favorites present when the fragment is constructed;
     * favorites added or removed later do not change it here.
     */
    public FavoritesFragment() {
        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        boolean hasFavorites = !favoritesManager.getItems(false).isEmpty();

        // enable options menu when at least one favorite exist
        setHasOptionsMenu(hasFavorites);
    }

    @Override
    public void onActivate(boolean isFirstActivation, boolean retainInstance) {
        super.onActivate(isFirstActivation, retainInstance);

        scheduleHelpRefresh();
    }

    @Override
    public void onDeactivate(boolean retainInstance) {
        super.onDeactivate(retainInstance);

        if (!retainInstance) {
            closeHelpOverlay("deactivate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new ForegroundHandler(this);
    }

    @Override
    public void onFavoriteClicked(FavoriteItem item) {
        MainActivity activity = MainActivity.getActivityOf(this);

        FavoritesManager.openFavorite(activity, item, false);
    }

    @Override
    public boolean onFavoriteLongClicked(FavoriteItem item) {
        // Archived items go to the edit screen; every other item gets the delete confirmation
        // instead.
        if (item.isArchived()) {
            MainActivity activity = MainActivity.getActivityOf(this);
            activity.pushContext(new EditFavoriteContext(item));
        }
        else {
            showDeleteDialog(item);
        }

        // Returning true marks the long press as consumed in both branches.
        return true;
    }

    public final void showDeleteDialog(final FavoriteItem item) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(R.string.favorites_delete)
                .setMessage(R.string.favorites_delete_confirm)
                .setPositiveButton(R.string.button_delete, (dialog, which) -> deleteFavorite(item, dialog, which))
                .setNegativeButton(R.string.cancel, FavoritesFragment::onDeleteCancelled );

        builder.show();
    }

    /**
     * Static and stateless: it reads the FavoritesManager singleton itself and ignores the dialog
     * and button arguments that the listener signature supplies.
     */
    public static void deleteFavorite(FavoriteItem item, DialogInterface dialog, int which) {
        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        favoritesManager.replaceItem(item);
    }

    public static void onDeleteCancelled(DialogInterface dialog, int which) {
        // Do nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentFavoritesBinding binding = FragmentFavoritesBinding.inflate(inflater, container, false);
        // Hands the shared part of the layout to the base class, which needs it to manage the
        // favorites list.
        super.setBinding(binding.base);

        return binding.getRoot();
    }

    @Override
    public boolean isNearbyEnabled() {
        return true;
    }

    /**
     * Removing before sending keeps at most one overlay request queued, even when activation
     * happens several times in quick succession.
     */
    public final void scheduleHelpRefresh() {
        if (!isActive()) {
            return;
        }

        handler.removeMessages(ForegroundHandler.SET_OVERLAY_SHOWN);
        handler.sendEmptyMessage(ForegroundHandler.SET_OVERLAY_SHOWN);
    }

    /**
     * The reason string is passed to HelpManager.closeOverlay only when an overlay is actually
     * showing; pending requests are cancelled in either case.
     */
    public final void closeHelpOverlay(String reason) {
        handler.removeMessages(ForegroundHandler.SET_OVERLAY_SHOWN);

        MainActivity activity = MainActivity.getActivityOf(this);
        HelpManager helpManager = activity.getHelpManager();
        if (helpManager.isShowing()) {
            helpManager.closeOverlay(false, false, reason);
        }
    }

    @Override
    public boolean isOverlayShown() {
        return true;
    }

    @Override
    public void setOverlayShown(boolean animate) {
        MainActivity activity = MainActivity.getActivityOf(this);
        if (activity == null) {
            // it is possible that everything was destroyed meanwhile, no problem
            return;
        }

        // The simple class name is the key HelpManager uses to decide whether this screen's help
        // should still be shown.
        String className = this.getClass().getSimpleName();
        HelpManager helpManager = activity.getHelpManager();
        if (!helpManager.shouldShowHelp(className, animate)) {
            return;
        }

        HelpManager.Builder builder = new HelpManager.Builder();
        builder.setLayoutId(R.layout.help_favorites);
        // The builder carries only the layout id; the third argument is passed as null.
        helpManager.show(builder, className, null, animate);
    }
}

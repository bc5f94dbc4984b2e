/*
 * Edits one FavoriteItem taken from the fragment's EditFavoriteContext: the user can rename it or
 * delete it, and either action then pops back through MainActivity. The name field starts with the
 * display name, or the original name when that is empty, while the address line always shows the
 * original name. Saving writes the new name into the item and passes it to
 * FavoritesManager.updateFavorite. Deleting first asks for confirmation in a dialog and then
 * passes the item to FavoritesManager.replaceItem.
 */
package io.minovo.mobile.fragments.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.context.EditFavoriteContext;
import io.minovo.mobile.databinding.FragmentEditFavoriteBinding;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.utils.DesignUtil;

public class EditFavoriteFragment extends BaseContextFragment<EditFavoriteContext> {

    /**
     * Obtained once when the fragment is created and used by both the save and delete paths.
     */
    public final FavoritesManager favoritesManager = FavoritesManager.getInstance();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentEditFavoriteBinding binding = FragmentEditFavoriteBinding.inflate(inflater, container, false);

        final FavoriteItem favoriteItem = getFragmentContext().getItem();

        // Initialize with current name (use originalName as fallback if displayName is null or empty)
        binding.etName.setText(TextUtils.isEmpty(favoriteItem.getDisplayName()) ? favoriteItem.getOriginalName() : favoriteItem.getDisplayName());
        binding.tvAddress.setText(favoriteItem.getOriginalName());

        binding.btnSave.setOnClickListener(v -> {
            // The text is trimmed, so input made only of spaces becomes empty and falls through to
            // the original name below.
            String newName = binding.etName.getText().toString().trim();

            // If name is empty, use originalName as fallback
            if (newName.length() <= 0) {
                newName = favoriteItem.getOriginalName();
            }

            favoriteItem.setDisplayName(newName);
            // The item is changed in place before updateFavorite is called, so the shared
            // FavoriteItem object holds the new name even before the manager stores it.
            favoritesManager.updateFavorite(favoriteItem);
            MainActivity activity = MainActivity.getActivityOf(this);
            activity.onBackPressed();
        });

        binding.btnDelete.setOnClickListener(v -> {
            showDeleteConfirmation();
        });

        return binding.getRoot();
    }

    /**
     * Builds and shows the confirmation; only the positive button changes data, and the negative
     * button does nothing beyond closing the dialog.
     */
    public final void showDeleteConfirmation() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setTitle(R.string.favorites_delete)
            .setMessage(R.string.favorites_delete_confirm)
            .setPositiveButton(R.string.button_delete, (dialog, which) -> {
                // The item is read from the context again when the button is pressed, rather than
                // taken from onCreateView.
                FavoriteItem favoriteItem = getFragmentContext().getItem();
                favoritesManager.replaceItem(favoriteItem);
                MainActivity activity = MainActivity.getActivityOf(this);
                activity.onBackPressed();
            })
            .setNegativeButton(R.string.cancel, EditFavoriteFragment::onDeleteCancelled );

        Dialog alertDialog = builder.show();
        // Must run after show(), because the dialog's window exists only then; the width is set to
        // DesignUtil.getWidthUnit() and the current height is kept.
        alertDialog.getWindow().setLayout(DesignUtil.getWidthUnit(), alertDialog.getWindow().getAttributes().height);
    }

    /**
     * Empty handler for the cancel button.
     */
    public static void onDeleteCancelled(DialogInterface dialog, int which) {
        // Do nothing
    }

    public static EditFavoriteFragment newInstance(String contextId) {
        EditFavoriteFragment yourFragment = new EditFavoriteFragment();
        BaseContextFragment.setContextId(yourFragment, contextId);
        return yourFragment;
    }
}

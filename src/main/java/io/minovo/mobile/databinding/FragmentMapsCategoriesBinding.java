/*
 * Binds the fragment_maps_categories layout: a FrameLayout root with a download MaterialButton, an
 * empty-state block, a RecyclerView, and a LinearLayout for available updates. inflate builds the
 * tree and calls bind. bind resolves each child by id in order, binds the empty-state block
 * through EmptyContainerBinding, and throws a NullPointerException naming the first missing id.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentMapsCategoriesBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MaterialButton btnDownload;

    /**
     * Bound from the view with id empty; the field name and the id differ.
     */
    @NonNull
    public final EmptyContainerBinding emptyContainer;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearLayout updatesAvailable;

    public FragmentMapsCategoriesBinding(@NonNull final FrameLayout rootView,
                                         @NonNull final MaterialButton btnDownload,
                                         @NonNull final EmptyContainerBinding emptyContainer,
                                         @NonNull final RecyclerView list,
                                         @NonNull final LinearLayout updatesAvailable) {
        this.rootView = rootView;
        this.btnDownload = btnDownload;
        this.emptyContainer = emptyContainer;
        this.list = list;
        this.updatesAvailable = updatesAvailable;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMapsCategoriesBinding inflate(@NonNull final LayoutInflater inflater,
                                                        @Nullable final ViewGroup parent,
                                                        final boolean attachToParent) {
        // Not attached during inflation, so bind gets the FrameLayout root; with attachToParent
        // true, parent must be non-null or addView throws a NullPointerException.
        final View root = inflater.inflate(R.layout.fragment_maps_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMapsCategoriesBinding bind(@NonNull final View rootView) {
        int id;
        // Lookups run btn_download, empty, list, updates_available. id follows that order, so if
        // list and updates_available are both missing, the message names list.
        missingId: {
            id = R.id.btn_download;
            final MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.empty;
            final View empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }
            // Delegates to EmptyContainerBinding.bind right after the lookup, so its failure
            // propagates before list and updates_available are checked.
            final EmptyContainerBinding binding_emptyContainer = EmptyContainerBinding.bind(empty);

            id = R.id.list;
            final RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.updates_available;
            final LinearLayout updatesAvailable = ViewBindings.findChildViewById(rootView, id);
            if (updatesAvailable == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new FragmentMapsCategoriesBinding((FrameLayout) rootView, btnDownload,
                    binding_emptyContainer, list, updatesAvailable);
        }
        // Reached only after a break, when id names the first view whose lookup returned null.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

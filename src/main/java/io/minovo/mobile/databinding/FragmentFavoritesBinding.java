/*
 * Wraps the fragment_favorites layout, a NestedScrollView whose single required child, with id
 * base, is itself bound through ComponentFavoritesBinding. inflate creates the tree and calls
 * bind. bind finds that child, delegates its binding to ComponentFavoritesBinding.bind, and keeps
 * the result in base.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentFavoritesBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final ComponentFavoritesBinding base;

    public FragmentFavoritesBinding(@NonNull final NestedScrollView rootView,
                                    @NonNull final ComponentFavoritesBinding base) {
        this.rootView = rootView;
        this.base = base;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFavoritesBinding inflate(@NonNull final LayoutInflater inflater,
                                                   @Nullable final ViewGroup parent,
                                                   final boolean attachToParent) {
        // Not attached here, so bind receives the NestedScrollView root itself.
        final View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFavoritesBinding bind(@NonNull final View rootView) {
        // With only one required view, R.id.base is used directly instead of being tracked in an
        // id variable.
        final View base = ViewBindings.findChildViewById(rootView, R.id.base);
        if (base == null) {
            final String missingId = rootView.getResources().getResourceName(R.id.base);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Any failure inside ComponentFavoritesBinding.bind propagates out of this method
        // unchanged.
        final ComponentFavoritesBinding binding = ComponentFavoritesBinding.bind(base);
        // Throws ClassCastException if the root is not a NestedScrollView.
        return new FragmentFavoritesBinding((NestedScrollView) rootView, binding);
    }
}

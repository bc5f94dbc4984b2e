/*
 * Gives typed access to the fragment_dispatcher_routes layout: a LinearLayout root holding an
 * empty-state TextView and a RecyclerView of routes. inflate creates the view tree and passes its
 * root to bind. bind resolves both children by id before building the binding, so a caller gets
 * either both references or a NullPointerException naming the absent one.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentDispatcherRoutesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView routeList;

    public FragmentDispatcherRoutesBinding(@NonNull final LinearLayout rootView,
                                           @NonNull final TextView emptyText,
                                           @NonNull final RecyclerView routeList) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.routeList = routeList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDispatcherRoutesBinding inflate(@NonNull final LayoutInflater inflater,
                                                          @Nullable final ViewGroup parent,
                                                          final boolean attachToParent) {
        // parent only supplies layout params here; attaching is done below, so bind always
        // receives the inflated root and not parent.
        final View root = inflater.inflate(R.layout.fragment_dispatcher_routes, parent, false);
        // A true attachToParent with a null parent fails with a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDispatcherRoutesBinding bind(@NonNull final View rootView) {
        int id;
        // empty_text is checked before route_list, so if both are missing the message names
        // empty_text.
        missingId: {
            id = R.id.empty_text;
            final TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.route_list;
            final RecyclerView routeList = ViewBindings.findChildViewById(rootView, id);
            if (routeList == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentDispatcherRoutesBinding((LinearLayout) rootView, emptyText, routeList);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

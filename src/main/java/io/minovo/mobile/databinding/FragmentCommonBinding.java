/*
 * Holds typed references to the views of the fragment_common layout: a LinearLayout root, four
 * TextViews and a FrameLayout container. inflate builds the layout and hands its root to bind.
 * bind looks up each required child by id and either returns a filled binding or throws, naming
 * the first id it could not find. Once built, the binding only stores references, and every field
 * is final and set once in the constructor.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentCommonBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView connectingToServer;

    @NonNull
    public final TextView loadingError;

    @NonNull
    public final TextView loadingLocationExpired;

    @NonNull
    public final TextView loadingValidity;

    @NonNull
    public final FrameLayout mainContainer;

    /**
     * Stores the views as given and checks none of them; bind is the path that makes sure each one
     * was found beneath the root.
     */
    public FragmentCommonBinding(@NonNull final LinearLayout rootView,
                                 @NonNull final TextView connectingToServer,
                                 @NonNull final TextView loadingError,
                                 @NonNull final TextView loadingLocationExpired,
                                 @NonNull final TextView loadingValidity,
                                 @NonNull final FrameLayout mainContainer) {
        this.rootView = rootView;
        this.connectingToServer = connectingToServer;
        this.loadingError = loadingError;
        this.loadingLocationExpired = loadingLocationExpired;
        this.loadingValidity = loadingValidity;
        this.mainContainer = mainContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommonBinding inflate(@NonNull final LayoutInflater inflater,
                                                @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates with attachToParent false so the inflater returns the layout's own root rather
        // than parent, which is what bind needs. parent is still passed so that the root's layout
        // params come from it.
        final View root = inflater.inflate(R.layout.fragment_common, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommonBinding bind(@NonNull final View rootView) {
        // id always holds the id currently being looked up, so after a break it names the view
        // that was missing.
        int id;
        // Lookups run in a fixed order and the first null jumps out of this block. For example, if
        // loading_error is absent, connecting_to_server is found, id is left at loading_error, and
        // that name goes into the exception.
        missingId: {
            id = R.id.connecting_to_server;
            final TextView connectingToServer = ViewBindings.findChildViewById(rootView, id);
            if (connectingToServer == null) {
                break missingId;
            }

            id = R.id.loading_error;
            final TextView loadingError = ViewBindings.findChildViewById(rootView, id);
            if (loadingError == null) {
                break missingId;
            }

            id = R.id.loading_location_expired;
            final TextView loadingLocationExpired = ViewBindings.findChildViewById(rootView, id);
            if (loadingLocationExpired == null) {
                break missingId;
            }

            id = R.id.loading_validity;
            final TextView loadingValidity = ViewBindings.findChildViewById(rootView, id);
            if (loadingValidity == null) {
                break missingId;
            }

            id = R.id.main_container;
            final FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            // The cast requires the inflated root itself to be a LinearLayout; any other root type
            // throws ClassCastException here.
            return new FragmentCommonBinding((LinearLayout) rootView, connectingToServer, loadingError,
                    loadingLocationExpired, loadingValidity, mainContainer);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

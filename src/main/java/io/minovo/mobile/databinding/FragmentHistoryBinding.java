/*
 * Binds the fragment_history layout: a NestedScrollView root with an empty-state card and text,
 * plus four sections for routes, stops, trips and trip plans. Each section is found by id and then
 * bound with ComponentCardListWithHeaderBinding.bind, so those four fields are nested bindings
 * rather than plain views. inflate creates the tree and calls bind. bind either resolves all six
 * ids and builds the binding, or throws a NullPointerException naming the first id it could not
 * find.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentHistoryBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    /**
     * Found under the id container_empty.
     */
    @NonNull
    public final MaterialCardView emptyContainer;

    @NonNull
    public final ComponentCardListWithHeaderBinding containerRoute;

    @NonNull
    public final ComponentCardListWithHeaderBinding containerStop;

    @NonNull
    public final ComponentCardListWithHeaderBinding containerTrip;

    @NonNull
    public final ComponentCardListWithHeaderBinding containerTripplan;

    @NonNull
    public final TextView textEmpty;

    public FragmentHistoryBinding(@NonNull final NestedScrollView rootView,
                                  @NonNull final MaterialCardView emptyContainer,
                                  @NonNull final ComponentCardListWithHeaderBinding containerRoute,
                                  @NonNull final ComponentCardListWithHeaderBinding containerStop,
                                  @NonNull final ComponentCardListWithHeaderBinding containerTrip,
                                  @NonNull final ComponentCardListWithHeaderBinding containerTripplan,
                                  @NonNull final TextView textEmpty) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.containerRoute = containerRoute;
        this.containerStop = containerStop;
        this.containerTrip = containerTrip;
        this.containerTripplan = containerTripplan;
        this.textEmpty = textEmpty;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull final LayoutInflater inflater,
                                                 @Nullable final ViewGroup parent,
                                                 final boolean attachToParent) {
        // Attaching is done manually below, so bind always gets the NestedScrollView root; with
        // attachToParent true, parent must not be null.
        final View root = inflater.inflate(R.layout.fragment_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHistoryBinding bind(@NonNull final View rootView) {
        int id;
        // The order is container_empty, container_route, container_stop, container_trip,
        // container_tripplan, text_empty. The id variable follows that order so the error names
        // the first gap.
        missingId: {
            id = R.id.container_empty;
            final MaterialCardView emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.container_route;
            final View containerRoute = ViewBindings.findChildViewById(rootView, id);
            if (containerRoute == null) {
                break missingId;
            }
            // Each section is bound right after its lookup and before the next id is checked, so a
            // failure inside the nested bind surfaces before later ids are tested. Bindings
            // already made for earlier sections are dropped if a later step fails.
            final ComponentCardListWithHeaderBinding binding_containerRoute = ComponentCardListWithHeaderBinding.bind(containerRoute);

            id = R.id.container_stop;
            final View containerStop = ViewBindings.findChildViewById(rootView, id);
            if (containerStop == null) {
                break missingId;
            }
            final ComponentCardListWithHeaderBinding binding_containerStop = ComponentCardListWithHeaderBinding.bind(containerStop);

            id = R.id.container_trip;
            final View containerTrip = ViewBindings.findChildViewById(rootView, id);
            if (containerTrip == null) {
                break missingId;
            }
            final ComponentCardListWithHeaderBinding binding_containerTrip = ComponentCardListWithHeaderBinding.bind(containerTrip);

            id = R.id.container_tripplan;
            final View containerTripplan = ViewBindings.findChildViewById(rootView, id);
            if (containerTripplan == null) {
                break missingId;
            }
            final ComponentCardListWithHeaderBinding binding_containerTripplan = ComponentCardListWithHeaderBinding.bind(containerTripplan);

            // text_empty is checked last, so if both it and container_stop are missing, the
            // message names container_stop.
            id = R.id.text_empty;
            final TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
            if (textEmpty == null) {
                break missingId;
            }

            // The cast requires the root to be a NestedScrollView, or a ClassCastException is
            // thrown.
            return new FragmentHistoryBinding((NestedScrollView) rootView, emptyContainer,
                    binding_containerRoute, binding_containerStop, binding_containerTrip,
                    binding_containerTripplan, textEmpty);
        }
        // Reached only through a break, with id still set to the lookup that returned null.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

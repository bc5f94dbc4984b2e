/*
 * Lists route variants. Each row is a RouteView labelled with the variant's headsign and showing
 * that variant's route. When a listener was given, a row tap passes the variant to it; with a null
 * listener the rows get no tap handler. setVariants replaces the list and rebinds every row.
 */
package io.minovo.mobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.api.model.bkk.TransitRouteVariant;
import io.minovo.mobile.databinding.RowRouteVariantItemBinding;
import io.minovo.mobile.fragments.content.RouteFragmentBase;

import java.util.Collections;
import java.util.List;

public class RouteVariantListAdapter extends RecyclerView.Adapter<RouteVariantListAdapter.RouteVariantHolder> {
    /**
     * Starts as an immutable empty list and is replaced by reference in setVariants.
     */
    public List<TransitRouteVariant> variants;
    public final RouteFragmentBase.OnRouteVariantClickListener listener;

    /**
     * Holds the row's view binding, so each bind reaches the RouteView directly.
     */
    public static class RouteVariantHolder extends RecyclerView.ViewHolder {
        public final RowRouteVariantItemBinding binding;

        public RouteVariantHolder(@NonNull RowRouteVariantItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static RowRouteVariantItemBinding getBinding(RouteVariantHolder holder) {
            return holder.binding;
        }
    }

    /**
     * The listener may be null; it is final, so either every row gets a tap handler or none does.
     */
    public RouteVariantListAdapter(RouteFragmentBase.OnRouteVariantClickListener listener) {
        variants = Collections.emptyList();
        this.listener = listener;
    }

    @NonNull
    @Override
    public RouteVariantHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RouteVariantHolder(RowRouteVariantItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RouteVariantHolder holder, int i) {
        TransitRouteVariant variant = variants.get(i);
        // The flag arguments are fixed for every variant; only the headsign and route change from
        // row to row.
        RouteVariantHolder.getBinding(holder).routeContainer.setRoute(variant.getHeadsign(),
                Collections.singletonList(variant.getRoute()), false, false, false, true, false, false);

        // Because the listener never changes after construction, a recycled row cannot be left
        // with a handler that should not be there.
        if (listener != null) {
            holder.itemView.setOnClickListener((view) -> onVariantClick(variant, view));
        }
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }

    public void setVariants(List<TransitRouteVariant> variants) {
        this.variants = variants;
        // Rebinds every row, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    private void onVariantClick(TransitRouteVariant variant, View v) {
        listener.onRouteVariantClick(variant);
    }
}

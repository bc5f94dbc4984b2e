/*
 * Shows ticketing products as rows of name and price, and reports a tapped row's product to a
 * listener supplied through TicketingLocationFragment. The list starts empty and is replaced as a
 * whole by setProducts, which rebinds every row. Each bind attaches a fresh click handler, so a
 * recycled row reports the product it currently shows.
 */
package io.minovo.mobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.api.model.bkk.TransitTicketingProduct;
import io.minovo.mobile.databinding.RowTicketingProductBinding;
import io.minovo.mobile.fragments.content.TicketingLocationFragment;

import java.util.ArrayList;
import java.util.List;

public class TicketingProductAdapter extends RecyclerView.Adapter<TicketingProductAdapter.TicketingProductViewHolder> {
    public List<TransitTicketingProduct> products = new ArrayList<>();
    /**
     * Must not be null: a row click calls it without a check.
     */
    public final TicketingLocationFragment.OnTicketingProductClickListener listener;

    public TicketingProductAdapter(TicketingLocationFragment.OnTicketingProductClickListener listener) {
        this.listener = listener;
    }

    private void notifyProductClicked(TransitTicketingProduct product, View view) {
        listener.onProductClick(product);
    }

    public void setProducts(List<TransitTicketingProduct> products) {
        // The list is stored as given and rows are refreshed with notifyDataSetChanged, without
        // per-item change events.
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TicketingProductViewHolder holder, int position) {
        TransitTicketingProduct product = products.get(position);

        // The lambda captures this position's product, so a holder reused for another position
        // gets a handler for its new product.
        holder.itemView.setOnClickListener(v -> notifyProductClicked(product, v));

        holder.getBinding().name.setText(product.getName());
        holder.getBinding().price.setText(product.getPrice());
    }

    @NonNull
    @Override
    public TicketingProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowTicketingProductBinding binding = RowTicketingProductBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TicketingProductViewHolder(binding);
    }

    public static class TicketingProductViewHolder extends RecyclerView.ViewHolder {
        public final RowTicketingProductBinding binding;

        public TicketingProductViewHolder(@NonNull RowTicketingProductBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public RowTicketingProductBinding getBinding() {
            return binding;
        }
    }
}

/*
 * Lists vehicles inside generic empty list item rows. Each bind passes the holder's previous
 * content view to DesignUtil.bindVehicleRow, stores what it returns, and attaches it to the row's
 * content container if it is not yet attached. A tap reports the row position to the
 * OnItemClickListener. setVehicles swaps the whole list and rebinds every row.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.adapters.viewholders.EmptyListItemViewHolder;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.databinding.RowEmptyListItemBinding;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.utils.DesignUtil;

import java.util.Collections;
import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter<EmptyListItemViewHolder> {

    public final Context context;
    public final OnItemClickListener itemClickListener;
    /**
     * Starts as an empty list. It is replaced by reference in setVehicles and not copied.
     */
    public List<TransitVehicle> vehicles;

    public VehicleListAdapter(Context context, OnItemClickListener clickListener) {
        this.context = context;
        vehicles = Collections.emptyList();
        itemClickListener = clickListener;
    }

    @NonNull
    @Override
    public EmptyListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // false keeps the row's full padding.
        return new EmptyListItemViewHolder(RowEmptyListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), false);
    }

    @Override
    public void onBindViewHolder(@NonNull final EmptyListItemViewHolder holder, final int i) {
        final TransitVehicle vehicle = vehicles.get(i);

        // contentView is null on a holder's first bind. The parent check stops a reused view from
        // being added again, which addView rejects for a view that already has a parent.
        holder.contentView = DesignUtil.bindVehicleRow(context, vehicle, holder.contentView);
        if (holder.contentView.getParent() == null) {
            holder.binding.content.addView(holder.contentView);
        }

        // The lambda captures the position as it was at bind time.
        holder.binding.content.setOnClickListener(v -> onVehicleClick(i, v));
    }

    private void onVehicleClick(int i, View v) {
        itemClickListener.onItemClicked(i);
    }

    @Override
    public int getItemCount() {
        return this.vehicles.size();
    }

    public void setVehicles(List<TransitVehicle> vehicles) {
        this.vehicles = vehicles;
        this.notifyDataSetChanged();
    }

    /**
     * Uses List.get, so an index outside the current list throws.
     */
    public TransitVehicle getVehicle(int i) {
        return this.vehicles.get(i);
    }

}

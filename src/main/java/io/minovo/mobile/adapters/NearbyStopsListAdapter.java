/*
 * Shows a list of TransitStop rows, each built by DesignUtil.bindStopRow and placed inside a
 * rounded container. A tap on a row passes that row's adapter position to the OnItemClickListener,
 * and the stop at that position can be looked up with getStop. setStops replaces the list and
 * rebinds every row.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.adapters.viewholders.RoundedEmptyListItemViewHolder;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.databinding.RowRoundedEmptyListItemBinding;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.utils.DesignUtil;

import java.util.Collections;
import java.util.List;

public class NearbyStopsListAdapter extends RecyclerView.Adapter<RoundedEmptyListItemViewHolder> {

    public final Context context;
    public List<TransitStop> stops;
    public final OnItemClickListener itemClickListener;


    public NearbyStopsListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.stops = Collections.emptyList();
        this.itemClickListener = onItemClickListener;
    }

    private void onStopClicked(int position, View v) {
        itemClickListener.onItemClicked(position);
    }

    @NonNull
    @Override
    public RoundedEmptyListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoundedEmptyListItemViewHolder(RowRoundedEmptyListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void setStops(List<TransitStop> stops) {
        this.stops = stops;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    public TransitStop getStop(int position) {
        return stops.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RoundedEmptyListItemViewHolder holder, int position) {
        TransitStop stop = stops.get(position);

        // bindStopRow takes the holder's previous content view and returns the view to show. It is
        // added to the container only while it has no parent, so a view kept across binds isn't
        // added a second time.
        holder.contentView = DesignUtil.bindStopRow(context, stop, holder.contentView);
        if (holder.contentView.getParent() == null) {
            holder.binding.container.addView(holder.contentView);
        }

        // The lambda captures the position at bind time. setStops calls notifyDataSetChanged, and
        // the rebind that follows refreshes the captured value.
        holder.binding.container.setOnClickListener(view -> onStopClicked(position, view));
    }
}

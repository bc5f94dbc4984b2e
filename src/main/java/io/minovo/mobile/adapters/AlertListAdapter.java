/*
 * Shows transit alerts in a RecyclerView. DesignUtil.bindAlertRow builds each row from one
 * TransitAlert and the display flags fixed at construction. The row view is kept on the holder and
 * handed back to bindAlertRow on later binds of that holder. A tap forwards the alert at the row's
 * position to the click listener, and setAlerts replaces the whole list and rebinds every row.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.adapters.viewholders.EmptyListItemViewHolder;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.databinding.RowEmptyListItemBinding;
import io.minovo.mobile.listeners.OnAlertClickListener;
import io.minovo.mobile.utils.DesignUtil;

import java.util.List;

public class AlertListAdapter extends RecyclerView.Adapter<EmptyListItemViewHolder> {

    public final Context context;
    public final boolean showAlertIcon;
    public final boolean showRouteName;
    public final boolean showStopName;
    public final boolean showTimeRange;
    public final boolean compactLayout;
    public final boolean highlightActive;
    public final OnAlertClickListener clickListener;

    /**
     * Replaced wholesale by setAlerts and read directly by getItemCount and the click handler, so
     * it must not be null.
     */
    public List<TransitAlert> alerts;

    public AlertListAdapter(Context context, List<TransitAlert> alerts, boolean showAlertIcon, boolean showRouteName, boolean showStopName, boolean showTimeRange, OnAlertClickListener clickListener, boolean compactLayout, boolean highlightActive) {
        this.context = context;
        this.alerts = alerts;
        this.showAlertIcon = showAlertIcon;
        this.showRouteName = showRouteName;
        this.showStopName = showStopName;
        this.showTimeRange = showTimeRange;
        this.clickListener = clickListener;

        this.compactLayout = compactLayout;
        this.highlightActive = highlightActive;
    }

    private void onItemClick(int i, View view) {
        // Looks up the alert by the position captured when the row was bound; setAlerts calls
        // notifyDataSetChanged, which rebinds rows so captured positions follow the new list.
        clickListener.onAlertClicked(alerts.get(i));
    }

    public void setAlerts(List<TransitAlert> alerts) {
        this.alerts = alerts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyListItemViewHolder holder, int i) {
        // Clears any background left on a recycled row before its content is bound again.
        holder.itemView.setBackground(null);
        // The returned view is stored back on the holder, so the next bind of this holder passes
        // that same view into bindAlertRow.
        holder.contentView = DesignUtil.bindAlertRow(
                context, alerts.get(i), holder.contentView, showAlertIcon, showRouteName, showStopName, showTimeRange, compactLayout, highlightActive);

        // Only a view without a parent is added, because adding a view that already has a parent
        // throws, and a view reused from an earlier bind is already inside content.
        if (holder.contentView.getParent() == null) {
            holder.binding.content.addView(holder.contentView);
        }
        // With no listener no click handler is set, so taps on rows do nothing.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(view -> onItemClick(i, view));
        }
    }

    @NonNull
    @Override
    public EmptyListItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        return new EmptyListItemViewHolder(RowEmptyListItemBinding.inflate(inflater, viewGroup, false), true);
    }

}

/*
 * Lists map entities by name. Each row shows the mapType view only while PDFMapManager reports
 * that entity as busy. A row tap passes the row position to the OnItemClickListener, and
 * setEntities replaces the list and rebinds every row.
 */
package io.minovo.mobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.databinding.RowPdfMapItemBinding;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.pdfmap.PDFMapManager;
import io.minovo.mobile.pdfmap.api.entities.MapEntity;

import java.util.Collections;
import java.util.List;

public class PDFMapListAdapter extends RecyclerView.Adapter<PDFMapListAdapter.MapsListViewHolder> {
    /**
     * Starts as an immutable empty list and is replaced by reference in setEntities.
     */
    public List<MapEntity> entities;

    public final OnItemClickListener listener;

    public PDFMapListAdapter(OnItemClickListener listener) {
        entities = Collections.emptyList();

        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MapsListViewHolder holder, int position) {
        MapEntity mapEntity = entities.get(position);

        MapsListViewHolder.getBinding(holder).name.setText(mapEntity.name);

        // The busy state is read once per bind, so the indicator updates only when the row is
        // rebound, for example after setEntities.
        MapsListViewHolder.getBinding(holder).mapType.setVisibility(PDFMapManager.getInstance().isBusy(mapEntity) ? View.VISIBLE : View.GONE);

        // Captures this bind's position, which the listener must resolve against the same list.
        holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
    }

    @NonNull
    @Override
    public MapsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MapsListViewHolder(RowPdfMapItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setEntities(List<MapEntity> citylist) {
        this.entities = citylist;
        notifyDataSetChanged();
    }

    private void onItemClick(int position, View v) {
        listener.onItemClicked(position);
    }

    /**
     * Holds the row's view binding for reuse across binds.
     */
    public static class MapsListViewHolder extends RecyclerView.ViewHolder {
        public final RowPdfMapItemBinding binding;

        public MapsListViewHolder(@NonNull RowPdfMapItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static RowPdfMapItemBinding getBinding(MapsListViewHolder holder) {
            return holder.binding;
        }
    }
}

/*
 * Lists map categories. Each row shows the category name, a plural-aware count of its maps, and a
 * progress bar while PDFMapManager reports a download in that category. Taps report the row
 * position rather than the category, so the listener must look the category up in the same list
 * the adapter holds. setCategories replaces the list and rebinds every row.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.databinding.RowPdfMapCategoryBinding;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.pdfmap.PDFMapManager;
import io.minovo.mobile.pdfmap.api.entities.MapCategory;

import java.util.Collections;
import java.util.List;

public class PDFMapCategoryAdapter extends RecyclerView.Adapter<PDFMapCategoryAdapter.MapsListViewHolder> {
    public final Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly.
     */
    public List<MapCategory> categories;

    public final OnItemClickListener listener;

    public PDFMapCategoryAdapter(Context context, OnItemClickListener listener) {
        // Starts with an immutable empty list until setCategories is called.
        this(context, Collections.emptyList(), listener);
    }

    public PDFMapCategoryAdapter(Context context, List<MapCategory> categories, OnItemClickListener listener) {
        this.context = context;

        this.categories = categories;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull MapsListViewHolder holder, int position) {
        MapCategory mapCategory = categories.get(position);
        // The count is passed twice to getQuantityString: once to choose the plural form and once
        // as the format argument. For example, 1 selects the singular form showing 1, and 3
        // selects the plural form showing 3.
        int itemCount = mapCategory.items.size();

        MapsListViewHolder.getBinding(holder).name.setText(mapCategory.name);
        MapsListViewHolder.getBinding(holder).numOfMaps.setText(context
                .getResources().getQuantityString(R.plurals.maps_count,
                        itemCount, itemCount));

        // The download state is read from the singleton at bind time, so the bar changes only when
        // this row is rebound.
        MapsListViewHolder.getBinding(holder).progressBar.setVisibility(PDFMapManager.getInstance().hasDownloadedInCategory(mapCategory) ? View.VISIBLE : View.GONE) ;

        // The lambda captures the position from this bind. setCategories rebinds every row, so the
        // captured indices are refreshed whenever the list is replaced.
        holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
    }

    @NonNull
    @Override
    public MapsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MapsListViewHolder(RowPdfMapCategoryBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setCategories(List<MapCategory> citylist) {
        this.categories = citylist;
        notifyDataSetChanged();
    }

    /**
     * Only the index reaches the listener; the tapped view is not passed on.
     */
    private void onItemClick(int position, View v) {
        listener.onItemClicked(position);
    }

    /**
     * Holds the row's view binding for reuse across binds.
     */
    public static class MapsListViewHolder extends RecyclerView.ViewHolder {
        public final RowPdfMapCategoryBinding binding;

        public MapsListViewHolder(@NonNull RowPdfMapCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static RowPdfMapCategoryBinding getBinding(MapsListViewHolder holder) {
            return holder.binding;
        }
    }
}

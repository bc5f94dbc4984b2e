/*
 * Shows place items followed by one fixed attribution row. Positions 0 to size-1 are type 0 rows,
 * each bound through DesignUtil.bindPlaceLabel. Position size is the type 1 attribution row. The
 * count adds one, so the attribution row appears even when the list is empty. Taps on place rows
 * pass the position to the listener; the attribution row gets no tap handler.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.databinding.RowAttributionBinding;
import io.minovo.mobile.databinding.RowPlaceBinding;
import io.minovo.mobile.listeners.OnItemClickListener;
import io.minovo.mobile.utils.DesignUtil;

import java.util.Collections;
import java.util.List;

public class PlaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Elements are untyped; each is handed as is to DesignUtil.bindPlaceLabel.
     */
    public List<Object> items;

    public final OnItemClickListener listener;

    public PlaceListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        items = Collections.emptyList();

        this.listener = listener;
    }

    /**
     * Valid only for place positions. Passing the attribution position, which equals items.size(),
     * throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // With 3 items there are 4 rows: positions 0 to 2 are places and position 3 is the
        // attribution.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 with 3 items gives type 1; any lower position gives type 0.
        return position < items.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // LinkMovementMethod makes links in the attribution text respond to taps. The method
            // then returns early, so items is never indexed at this out-of-range position.
            PlaceAttributionViewHolder.getBinding((PlaceAttributionViewHolder) holder).text.setMovementMethod(LinkMovementMethod.getInstance());

            return;
        }

        Object item = items.get(position);

        // The cast holds because onCreateViewHolder builds a PlaceViewHolder for every type other
        // than 1.
        DesignUtil.bindPlaceLabel(context, item, PlaceViewHolder.getBinding((PlaceViewHolder) holder).text);

        holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the view type returned by getItemViewType, not a position.
        if (i == 1) {
            return new PlaceAttributionViewHolder(RowAttributionBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }

        return new PlaceViewHolder(RowPlaceBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    public void setItems(List<Object> citylist) {
        this.items = citylist;
        notifyDataSetChanged();
    }

    private void onItemClick(int position, View v) {
        listener.onItemClicked(position);
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        public final RowPlaceBinding binding;

        public PlaceViewHolder(@NonNull RowPlaceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static RowPlaceBinding getBinding(PlaceViewHolder holder) {
            return holder.binding;
        }
    }

    /**
     * Holder for the trailing attribution row.
     */
    public static class PlaceAttributionViewHolder extends RecyclerView.ViewHolder {
        public final RowAttributionBinding binding;

        public PlaceAttributionViewHolder(@NonNull RowAttributionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static RowAttributionBinding getBinding(PlaceAttributionViewHolder holder) {
            return holder.binding;
        }
    }
}

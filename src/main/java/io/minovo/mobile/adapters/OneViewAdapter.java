/*
 * Shows one prebuilt View as the only row of a RecyclerView, placed inside the content container
 * of the empty-list row layout. A View can have only one parent, and adding an attached view
 * throws IllegalStateException. For that reason the constructor and every bind first detach the
 * view from any current parent. The compact flag removes the row's top and bottom padding.
 */
package io.minovo.mobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.adapters.viewholders.EmptyListItemViewHolder;
import io.minovo.mobile.databinding.RowEmptyListItemBinding;

public class OneViewAdapter extends RecyclerView.Adapter<EmptyListItemViewHolder> {
    public final View view;
    public final boolean compact;

    /**
     * Uses normal padding.
     */
    public OneViewAdapter(@NonNull View view) {
        this(view, false);
    }

    public OneViewAdapter(@NonNull View view, boolean compact) {
        //not super beautiful way to deal with the case if the views already have parents
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        this.compact = compact;
        this.view = view;
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyListItemViewHolder emptyListItemViewHolder, int i) {
        //not super beautiful way to deal with the case if the views already have parents
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Records on the holder which view it hosts.
        emptyListItemViewHolder.contentView = view;
        emptyListItemViewHolder.binding.content.addView(view);
    }

    @NonNull
    @Override
    public EmptyListItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_empty_list_item, viewGroup, false);
        if (compact) {
            // Keeps the left and right padding and zeroes only the top and bottom.
            inflate.setPadding(inflate.getPaddingLeft(), 0, inflate.getPaddingRight(), 0);
        }
        return new EmptyListItemViewHolder(RowEmptyListItemBinding.bind(inflate), false);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever the view contains.
        return 1;
    }
}

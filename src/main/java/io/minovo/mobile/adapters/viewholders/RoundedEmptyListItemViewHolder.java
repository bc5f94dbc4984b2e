/*
 * Holds a rounded list row's binding and a contentView slot that adapters fill.
 */
package io.minovo.mobile.adapters.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.databinding.RowRoundedEmptyListItemBinding;

public class RoundedEmptyListItemViewHolder extends RecyclerView.ViewHolder {
    public final RowRoundedEmptyListItemBinding binding;
    public View contentView;

    public RoundedEmptyListItemViewHolder(@NonNull RowRoundedEmptyListItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

}

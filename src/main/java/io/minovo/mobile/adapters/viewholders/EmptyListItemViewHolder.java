/*
 * Holds a generic list row's binding plus a contentView slot that adapters fill and reuse across
 * binds, with optional tighter padding.
 */
package io.minovo.mobile.adapters.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.databinding.RowEmptyListItemBinding;

public class EmptyListItemViewHolder extends RecyclerView.ViewHolder {
    public final RowEmptyListItemBinding binding;
    public View contentView;

    public EmptyListItemViewHolder(@NonNull RowEmptyListItemBinding binding, boolean isReducePadding) {
        super(binding.getRoot());
        this.binding = binding;
        // Left and right padding become 0 and top and bottom are halved; for example, 16 becomes
        // 8.
        if(isReducePadding) {
            this.binding.getRoot().setPadding(0, this.binding.getRoot().getPaddingTop() / 2, 0, this.binding.getRoot().getPaddingBottom() / 2);
        }
    }
}

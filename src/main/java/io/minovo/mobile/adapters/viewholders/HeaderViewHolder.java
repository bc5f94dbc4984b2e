/*
 * Keeps a header row's view binding so adapters can reach its views when binding.
 */
package io.minovo.mobile.adapters.viewholders;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.databinding.RowHeaderBinding;

public class HeaderViewHolder  extends RecyclerView.ViewHolder {

    public RowHeaderBinding binding;

    public HeaderViewHolder(@NonNull RowHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

}

/*
 * Shows one checkbox per label, with its checked state read from a parallel Boolean array held by
 * reference. The array and the labels must stay index-aligned, and the array must be at least as
 * long as the list. All rows share one change listener, and clearChecked resets every state to
 * false in that same array and rebinds.
 */
package io.minovo.mobile.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.minovo.mobile.databinding.RowCheckboxBinding;

import java.util.Arrays;
import java.util.List;

public class CheckboxListAdapter extends RecyclerView.Adapter<CheckboxListAdapter.CheckBoxHolder> {

    public final List<String> labels;
    /**
     * setChecked unboxes each entry, so a null entry fails when its row is bound.
     */
    public final Boolean[] checkedStates;
    public final CompoundButton.OnCheckedChangeListener checkChangeListener;

    public CheckboxListAdapter(@NonNull List<String> labels, @NonNull Boolean[] checkedStates, @NonNull CompoundButton.OnCheckedChangeListener checkChangeListener) {
        this.labels = labels;
        this.checkedStates = checkedStates;
        this.checkChangeListener = checkChangeListener;
    }


    @Override
    public int getItemCount() {
        return this.labels.size();
    }

    public void clearChecked() {
        // Writes into the array passed to the constructor, so the caller sees the cleared states
        // too.
        Arrays.fill(checkedStates, Boolean.FALSE);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CheckBoxHolder holder, int i) {
        CheckBox checkBox = CheckBoxHolder.getBinding(holder).checkbox;
        checkBox.setText(labels.get(i));
        checkBox.setChecked(checkedStates[i]);
        // A recycled checkbox still holds the shared listener from its previous bind when
        // setChecked runs above. The listener can therefore be called by binding as well as by
        // user taps, and it receives only the button, not the row position.
        checkBox.setOnCheckedChangeListener(checkChangeListener);
    }

    @NonNull
    @Override
    public CheckBoxHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return new CheckBoxHolder(RowCheckboxBinding.inflate(layoutInflater, viewGroup, false));
    }

    public static class CheckBoxHolder extends RecyclerView.ViewHolder {

        public final RowCheckboxBinding binding;

        public CheckBoxHolder(@NonNull RowCheckboxBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static RowCheckboxBinding getBinding(CheckBoxHolder holder) {
            return holder.binding;
        }
    }
}

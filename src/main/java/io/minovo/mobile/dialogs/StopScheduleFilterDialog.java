/*
 * Lets the user pick a subset of filter values from a checkbox list and reports the chosen values
 * to a listener. newInstance stores the full item list, the currently selected values and the
 * listener. onCreateDialog derives a per-item checked array from them, and each checkbox change
 * updates that array and the enabled state of the Clear and Apply buttons. Apply passes the
 * checked items, in item-list order, to the listener and closes the dialog. Cancel closes it
 * without calling the listener.
 */
package io.minovo.mobile.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.minovo.mobile.adapters.CheckboxListAdapter;
import io.minovo.mobile.databinding.DialogSchedulelistFilterBinding;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@SuppressLint("NonConstantResourceId")
public class StopScheduleFilterDialog extends BaseDialogFragment {

    public interface FilterChangeListener {
        void onFilterChanged(@NonNull List<String> values);
    }

    public FilterChangeListener listener;

    public List<String> items;
    public List<String> selectedItems;

    /**
     * Parallel to items: index i tells whether items.get(i) is ticked. initialChecked holds the
     * state at opening and checked holds the current state.
     */
    public Boolean[] checked;
    public Boolean[] initialChecked;

    public DialogSchedulelistFilterBinding binding;

    @NonNull
    public static StopScheduleFilterDialog newInstance(@NonNull List<String> items, @NonNull List<String> selectedItems, @NonNull FilterChangeListener listener) {

        StopScheduleFilterDialog dialog = new StopScheduleFilterDialog();
        dialog.setItems(items);
        dialog.setSelectedItems(selectedItems);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system without its fields: there is nothing to show, so it closes.
        if (items == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Must run before the adapter is built, because the adapter is given the checked array.
        initializeChecked();

        Dialog dialog = new Dialog(getContext());

        binding = DialogSchedulelistFilterBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);

        CheckboxListAdapter adapter = new CheckboxListAdapter(items, checked, (compoundButton, isChecked) -> onItemCheckedChanged(compoundButton, isChecked));
        binding.list.setAdapter(adapter);

        binding.btnCancel.setOnClickListener((view) -> cancelDialog(dialog, view));
        binding.btnClear.setOnClickListener((view) -> onResetClicked(adapter, view));
        binding.btnApply.setOnClickListener((view) -> onApplyClicked(view));

        // Clear can be used only while at least one box is ticked.
        binding.btnClear.setEnabled(hasAnyChecked());
        updateApplyButton();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    public final void initializeChecked() {

        // Example: items [A, B, C] with selected [C, X] gives [false, false, true]. Selected
        // values that are not in items are ignored.
        initialChecked = new Boolean[items.size()];
        Arrays.fill(initialChecked, Boolean.FALSE);

        for (int i = 0; i < items.size(); i++) {
            if (selectedItems.contains(items.get(i))) {
                initialChecked[i] = Boolean.TRUE;
            }
        }

        // A separate array, so edits to checked leave initialChecked intact for the change test in
        // updateApplyButton.
        checked = initialChecked.clone();
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectedItems(List<String> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    private void onItemCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // The row is found by its label text, so items are expected to be distinct. With duplicate
        // labels, the first match is updated.
        int position = items.indexOf(compoundButton.getText().toString());
        checked[position] = isChecked;

        binding.btnClear.setEnabled(hasAnyChecked());
        updateApplyButton();
    }

    public final boolean hasAnyChecked() {
        return Arrays.stream(checked).filter((Boolean::booleanValue)).findFirst().isPresent();
    }

    public final void updateApplyButton() {
        // Apply is enabled only when the ticks differ from the opening state, so ticking and then
        // unticking the same box disables it again.
        boolean changed = !Arrays.equals(checked, initialChecked);
        binding.btnApply.setEnabled(changed);
    }

    public static void cancelDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    public static void onResetClicked(CheckboxListAdapter adapter, View view) {
        adapter.clearChecked();
    }

    private void onApplyClicked(View view) {
        // The reported list comes from the current ticks, not from selectedItems.
        listener.onFilterChanged(getSelectedItems());
        this.dismiss();
    }

    public final List<String> getSelectedItems() {
        // Keeps the order of items: with items [A, B, C] and B and C ticked, it returns [B, C].
        return IntStream.range(0, items.size()).filter(StopScheduleFilterDialog.this::isChecked).mapToObj(StopScheduleFilterDialog.this::getItem).collect(Collectors.toList());
    }

    private boolean isChecked(int i) {
        return checked[i];
    }

    private String getItem(int i) {
        return items.get(i);
    }
}

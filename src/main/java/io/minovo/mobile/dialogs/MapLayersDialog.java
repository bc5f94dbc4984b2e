/*
 * Shows a checkbox for each available map layer and, on OK, posts the chosen set under
 * "mapLayersDialog" with the key "layers". layers fixes the row order, and checkedStates holds the
 * working ticks at the same indexes. Only applySelection copies those ticks into selectedLayers.
 * Cancel closes without changing anything. Both sets are saved as ordinal arrays through BKKUtils
 * and rebuilt in onCreate.
 */
package io.minovo.mobile.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.minovo.mobile.adapters.CheckboxListAdapter;
import io.minovo.mobile.databinding.DialogLayersBinding;
import io.minovo.mobile.map.MapLayer;
import io.minovo.mobile.utils.BKKUtils;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

public class MapLayersDialog extends BaseDialogFragment {

    public MapLayer[] layers;
    public EnumSet<MapLayer> selectedLayers;
    /**
     * Parallel to layers: index i is the tick for layers[i]. It is rebuilt in onCreateDialog.
     */
    public Boolean[] checkedStates;

    /**
     * The selected set is stored as passed, not copied, so applying the dialog also changes the
     * caller's set.
     */
    public static MapLayersDialog newInstance(EnumSet<MapLayer> layers, EnumSet<MapLayer> selectedLayers) {
        return new MapLayersDialog(toLayerArray(layers), selectedLayers);
    }

    /**
     * The framework recreates fragments through a public no-argument constructor. The empty values
     * are then replaced in onCreate from saved state.
     */
    public MapLayersDialog() {
        this(new MapLayer[0], EnumSet.noneOf(MapLayer.class));
    }

    public MapLayersDialog(MapLayer[] layers, EnumSet<MapLayer> selectedLayers) {
        this.layers = layers;
        this.selectedLayers = selectedLayers;
    }

    /**
     * EnumSet iterates in ordinal order, so rows are listed in MapLayer declaration order, not the
     * caller's insertion order.
     */
    public static MapLayer[] toLayerArray(EnumSet<MapLayer> set) {
        MapLayer[] array = new MapLayer[set.size()];
        set.toArray(array);
        return array;
    }

    private String getLayerName(MapLayer layer) {
        return getString(layer.labelResId);
    }

    @NonNull
    public final List<String> getLayerNames() {
        return Arrays.stream(layers).map((l) -> getLayerName(l)).collect(Collectors.toList());
    }

    /**
     * Recomputed from selectedLayers each time the dialog is built, so ticks not yet applied are
     * lost on recreation.
     */
    public final void initCheckedStates() {
        checkedStates = new Boolean[layers.length];

        for (int i = 0; i < layers.length; i++) {
            checkedStates[i] = selectedLayers.contains(layers[i]);
        }
    }

    public final void applySelection() {
        // The result is posted after dismissing. The copy means later changes to selectedLayers do
        // not reach the receiver. EnumSet.copyOf on an EnumSet also accepts an empty set.
        dismiss();
        updateSelectedLayers();
        Bundle result = new Bundle();
        result.putSerializable("layers", EnumSet.copyOf(selectedLayers));
        getParentFragmentManager().setFragmentResult("mapLayersDialog", result);
    }

    public final void updateSelectedLayers() {
        for (int i = 0; i < layers.length; i++) {
            if (checkedStates[i]) {
                selectedLayers.add(layers[i]);
            } else {
                selectedLayers.remove(layers[i]);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Ordinals map back through MapLayer.values(), so restoring depends on the enum's
            // order staying the same.
            selectedLayers = BKKUtils.ordinalsToEnum(savedInstanceState.getIntArray("layers"), MapLayer.class, MapLayer.values());
            layers = toLayerArray(BKKUtils.ordinalsToEnum(savedInstanceState.getIntArray("layerList"), MapLayer.class, MapLayer.values()));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());

        DialogLayersBinding binding = DialogLayersBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        binding.btnCancel.setOnClickListener(v -> dismissDialog(dialog, v));
        binding.btnOk.setOnClickListener(this::onApplyClick);

        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));

        initCheckedStates();

        List<String> layerNames = getLayerNames();
        binding.list.setAdapter(new CheckboxListAdapter(layerNames, checkedStates, (cb, checked) -> onCheckChanged(layerNames, cb, checked)));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putIntArray("layers", BKKUtils.enumToOrdinals(selectedLayers));
        // layers is turned into a set only so that it can be saved as ordinals; the order is
        // rebuilt from the enum.
        EnumSet<MapLayer> layerSet = EnumSet.noneOf(MapLayer.class);
        layerSet.addAll(Arrays.asList(layers));
        outState.putIntArray("layerList", BKKUtils.enumToOrdinals(layerSet));
        super.onSaveInstanceState(outState);
    }

    private void onCheckChanged(List<String> items, CompoundButton checkbox, boolean checked) {
        // The row is found by matching the checkbox label against the layer names. If two layers
        // share a label, both map to the first.
        int index = items.indexOf(checkbox.getText().toString());
        checkedStates[index] = checked;
    }

    private void onApplyClick(View v) {
        applySelection();
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }
}

/*
 * Edits trip-planning options (enabled travel modes, walk profile, cycling time and safety
 * factors, wheelchair access, ticket purchase and optimisation goal) and returns them as a
 * fragment result. newInstance seeds the fields, and onCreateDialog restores them from the saved
 * bundle when one is present. createContentView then inflates the layout, pushes the field values
 * into the views through updateViews and attaches most listeners only afterwards. From then on
 * each control writes straight back into the fields, and updateControls keeps the dependent
 * controls enabled or hidden. OK dismisses the dialog and sends all fields under one result key;
 * Cancel only dismisses it.
 */
package io.minovo.mobile.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.adapters.ListAdapter;
import io.minovo.mobile.api.model.bkk.TraverseMode;
import io.minovo.mobile.databinding.DialogTripPlanSettingsBinding;

import java.util.Arrays;
import java.util.List;

public class TripPlanSettingsDialog extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener {

    public TripPlanOptimizationItem optimization;
    public TraverseMode.Set modes;
    public boolean wheelchairAccessible;

    /**
     * The three factors use -1 to mean unset. Only non-negative values are saved in
     * onSaveInstanceState, and applyTriangleProgress keeps them between 0 and 1.
     */
    public float slopeFactor = -1;
    public float safetyFactor = -1;
    public float timeFactor = -1;

    /**
     * Seek-bar progress matching WalkProfile.value (0 to 2), or -1 when unset.
     */
    public int walkProfile = -1;

    public boolean shouldBuyTickets;

    public DialogTripPlanSettingsBinding binding;

    public static TripPlanSettingsDialog newInstance(TraverseMode.Set modes,
                                                     WalkProfile walkProfile,
                                                     boolean wheelchairAccessible,
                                                     boolean shouldBuyTickets,
                                                     float slopeFactor,
                                                     float safetyFactor,
                                                     float timeFactor,
                                                     TripPlanOptimizationItem optimization) {

        TripPlanSettingsDialog dialog = new TripPlanSettingsDialog();
        dialog.setWheelchairAccessible(wheelchairAccessible);
        dialog.setShouldBuyTickets(shouldBuyTickets);

        dialog.setModes(new TraverseMode.Set(modes));
        // walkProfile must be non-null; its value becomes the stored progress.
        dialog.setWalkProfile(walkProfile.value);

        dialog.setSafetyFactor(safetyFactor);
        dialog.setSlopeFactor(slopeFactor);
        dialog.setTimeFactor(timeFactor);

        dialog.setOptimization(optimization);

        return dialog;
    }

    public final View createContentView(Bundle savedInstanceState) {

        binding = DialogTripPlanSettingsBinding.inflate(getLayoutInflater());

        // With three profiles the bar runs from 0 to 2, so each position is one WalkProfile value.
        binding.walkProfile.setMax(WalkProfile.values().length - 1);
        binding.walkProfile.setProgress(WalkProfile.MID.value);

        OptimizationSpinnerAdapter spinnerAdapter = new OptimizationSpinnerAdapter();
        spinnerAdapter.setItems(getOptimizationItems());
        binding.optimizationSpinner.setAdapter(spinnerAdapter);
        binding.optimizationSpinner.setOnItemSelectedListener(this);

        // The values are pushed into the views before the seek-bar, checkbox and radio-group
        // listeners below are attached. As a result, these programmatic changes do not run
        // updateMode or applyTriangleProgress and cannot overwrite the fields being displayed.
        updateViews();

        binding.triangleFactor.setOnSeekBarChangeListener(this);

        binding.wheelchair.setOnCheckedChangeListener(this);
        binding.noTicket.setOnCheckedChangeListener(this);
        binding.walkProfile.setOnSeekBarChangeListener(this);
        binding.streetMode.setOnCheckedChangeListener(this);

        binding.modeMetro.setOnCheckedChangeListener(this);
        binding.modeSuburbanRailway.setOnCheckedChangeListener(this);
        binding.modeRail.setOnCheckedChangeListener(this);
        binding.modeFerry.setOnCheckedChangeListener(this);
        binding.modeTram.setOnCheckedChangeListener(this);
        binding.modeTrolley.setOnCheckedChangeListener(this);
        binding.modeBus.setOnCheckedChangeListener(this);
        binding.modeCoach.setOnCheckedChangeListener(this);

        return binding.getRoot();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Values from before recreation replace the field defaults. Keys missing from the bundle
        // leave the -1 defaults, and a missing optimize key makes fromName return null.
        if (savedInstanceState != null) {
            modes = new TraverseMode.Set(savedInstanceState.getBooleanArray("modes"));
            wheelchairAccessible = savedInstanceState.getBoolean("wheelchair");
            shouldBuyTickets = savedInstanceState.getBoolean("no_ticket");
            if (savedInstanceState.containsKey("walk")) {
                walkProfile = savedInstanceState.getInt("walk");
            }
            if (savedInstanceState.containsKey("triangle_safety")) {
                safetyFactor = savedInstanceState.getFloat("triangle_safety");
            }
            if (savedInstanceState.containsKey("triangle_time")) {
                timeFactor = savedInstanceState.getFloat("triangle_time");
            }
            if (savedInstanceState.containsKey("triangle_slope")) {
                slopeFactor = savedInstanceState.getFloat("triangle_slope");
            }
            optimization = TripPlanOptimizationItem.fromName(savedInstanceState.getString("optimize"));
        }

        Dialog dialog = new Dialog(getContext());

        // Fills binding, which the button listeners and setContentView below depend on.
        createContentView(savedInstanceState);

        binding.cancelButton.setOnClickListener(view -> closeDialog(dialog, view));
        binding.okButton.setOnClickListener(view -> onApplyClicked(dialog, view));

        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * The dialog is dismissed before the result is sent; sendResult only reads the fields, which
     * still hold the edited values.
     */
    private void onApplyClicked(Dialog dialog, View view) {
        dialog.dismiss();
        sendResult();
    }

    public static void closeDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBooleanArray("modes", modes.array());
        outState.putBoolean("wheelchair", wheelchairAccessible);
        outState.putBoolean("no_ticket", shouldBuyTickets);

        // Negative values are skipped, so on restore the containsKey checks leave those fields at
        // their -1 default.
        if (walkProfile >= 0) {
            outState.putInt("walk", walkProfile);
        }
        if (safetyFactor >= 0) {
            outState.putFloat("triangle_safety", safetyFactor);
        }
        if (timeFactor >= 0) {
            outState.putFloat("triangle_time", timeFactor);
        }
        if (slopeFactor >= 0) {
            outState.putFloat("triangle_slope", slopeFactor);
        }
        if (optimization != null) {
            // Stored by key; on restore, fromName matches constant names, which equal the keys.
            outState.putString("optimize", optimization.key);
        }
    }

    /**
     * Booleans travel as the bytes 1 or 0, and an unset walk profile or factor travels as -1. The
     * receiver gets the bundle from the parent fragment manager under the key
     * tripPlanSettingsDialog.
     */
    public void sendResult() {

        Bundle bundle = new Bundle();
        bundle.putBooleanArray("modes", modes.array());
        bundle.putInt("walkProfile", walkProfile);
        bundle.putByte("wheelchairAccessible", (byte) (wheelchairAccessible ? 1 : 0));
        bundle.putByte("shouldBuyTickets", (byte) (shouldBuyTickets ? 1 : 0));
        bundle.putFloat("triangleSlopeFactor", slopeFactor);
        bundle.putFloat("triangleSafetyFactor", safetyFactor);
        bundle.putFloat("triangleTimeFactor", timeFactor);
        bundle.putString("optimize", optimization.key);

        getParentFragmentManager().setFragmentResult("tripPlanSettingsDialog", bundle);
    }

    public void setModes(TraverseMode.Set modes) {
        this.modes = modes;
    }

    public void setWheelchairAccessible(boolean wheelchairAccessible) {
        this.wheelchairAccessible = wheelchairAccessible;
    }

    public void setShouldBuyTickets(boolean shouldBuyTickets) {
        this.shouldBuyTickets = shouldBuyTickets;
    }

    public void setWalkProfile(int walkProfile) {
        this.walkProfile = walkProfile;
    }

    public void setSlopeFactor(float slopeFactor) {
        this.slopeFactor = slopeFactor;
    }

    public void setSafetyFactor(float safetyFactor) {
        this.safetyFactor = safetyFactor;
    }

    public void setTimeFactor(float timeFactor) {
        this.timeFactor = timeFactor;
    }

    public void setOptimization(TripPlanOptimizationItem optimization) {
        this.optimization = optimization;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Mode 1 is walking, mode 2 is cycling.
        switch (checkedId) {
            case R.id.modeWalk:
                updateMode(1, true);
                updateMode(2, false);
                break;
            case R.id.modeBicycle:
                updateMode(1, false);
                updateMode(2, true);
                break;
            // modeBubi enables both modes 1 and 2, which is the combination that updateControls
            // treats as hiding the ticket option.
            case R.id.modeBubi:
                updateMode(1, true);
                updateMode(2, true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each transit checkbox toggles one fixed mode number; for example, modeMetro toggles 5
        // and modeCoach toggles 11. updateViews reads the same numbers back.
        switch (compoundButton.getId()) {
            case R.id.no_ticket:
                shouldBuyTickets = isChecked;
                break;
            case R.id.wheelchair:
                wheelchairAccessible = isChecked;
                break;
            case R.id.modeMetro:
                updateMode(5, isChecked);
                break;
            case R.id.modeSuburbanRailway:
                updateMode(12, isChecked);
                break;
            case R.id.modeRail:
                updateMode(6, isChecked);
                break;
            case R.id.modeFerry:
                updateMode(9, isChecked);
                break;
            case R.id.modeTram:
                updateMode(4, isChecked);
                break;
            case R.id.modeTrolley:
                updateMode(8, isChecked);
                break;
            case R.id.modeBus:
                updateMode(7, isChecked);
                break;
            case R.id.modeCoach:
                updateMode(11, isChecked);
                break;
        }
    }

    public final void updateMode(int mode, boolean isChecked) {

        // Turning cycling on copies the current triangle bar position into the factors.
        // updateViews resets those factors to -1 when the dialog opens without mode 2.
        if (isChecked) {
            modes.add(mode);

            // Cycling uses the triangle factors.
            if (mode == 2) {
                applyTriangleProgress(binding.triangleFactor.getProgress());
            }
        } else {
            modes.remove(mode);
        }

        // Runs after each mode change, so the dependent controls follow the new set.
        updateControls();
    }

    public final void updateControls() {

        // The walk profile controls are enabled only with mode 1, and the triangle controls only
        // with mode 2.
        boolean enableWalk = modes.contains(1);
        boolean enableTriangle = modes.contains(2);

        setChildrenEnabled(binding.walkProfileContainer, enableWalk);
        setChildrenEnabled(binding.triangleFactorContainer, enableTriangle);

        // With both modes present, the ticket option is hidden and forced off. Otherwise
        // shouldBuyTickets is read again from the checkbox, so the checkbox state replaces the
        // value forced while it was hidden.
        if (enableWalk && enableTriangle) {
            shouldBuyTickets = false;
            binding.noTicket.setVisibility(View.GONE);
        } else {
            shouldBuyTickets = binding.noTicket.isChecked();
            binding.noTicket.setVisibility(View.VISIBLE);
        }

        // Choosing an optimisation is possible only for walking without cycling.
        binding.optimizationSpinner.setEnabled(modes.contains(1) && !modes.contains(2));
    }

    /**
     * Only direct children are toggled; nested views keep their own enabled state.
     */
    public final void setChildrenEnabled(ViewGroup parent, boolean enabled) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setEnabled(enabled);
        }
    }

    public static List<TripPlanOptimizationItem> getOptimizationItems() {
        return Arrays.asList(TripPlanOptimizationItem.values());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars share this listener, so the bar that fired decides which field changes.
        if (seekBar == binding.triangleFactor) {
            applyTriangleProgress(progress);
        } else if (seekBar == binding.walkProfile) {
            walkProfile = progress;
            binding.walkProfileText.setText(getWalkProfileText(WalkProfile.fromValue(progress)));
        }
    }

    /**
     * Splits the bar into complementary weights. For example, progress 30 gives time 0.3, safety
     * 0.7 and slope 0, while progress 0 puts all the weight on safety.
     */
    public final void applyTriangleProgress(int progress) {

        float beta = progress / 100f;
        float alpha = 1 - beta;

        timeFactor = beta;
        slopeFactor = 0;
        safetyFactor = alpha;
    }

    public final String getWalkProfileText(WalkProfile profile) {
        return getString(R.string.plan_trip_walk_profile, this.getString(profile.labelRes));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The reverse of applyTriangleProgress: a timeFactor of 0.3 becomes progress 30, and an unset
     * time shows progress 50.
     */
    public final void updateViews() {

        binding.wheelchair.setChecked(wheelchairAccessible);
        binding.noTicket.setChecked(shouldBuyTickets);

        // An unset profile is displayed as MID without writing MID back to walkProfile.
        if (walkProfile < 0) {
            binding.walkProfile.setProgress(WalkProfile.MID.value);
            binding.walkProfileText.setText(getWalkProfileText(WalkProfile.MID));
        } else {
            binding.walkProfile.setProgress(walkProfile);
            binding.walkProfileText.setText(getWalkProfileText(WalkProfile.fromValue(walkProfile)));
        }

        if (timeFactor >= 0) {
            binding.triangleFactor.setProgress((int) Math.round(timeFactor * 100.0));
        } else {
            binding.triangleFactor.setProgress(50);
        }

        // The street mode is derived from modes 1 and 2. When cycling is absent, the factors are
        // reset to -1, so sendResult reports them as unset unless cycling is turned on later.
        if (modes.contains(1) && modes.contains(2)) {
            binding.streetMode.check(R.id.modeBubi);
        } else if (modes.contains(2)) {
            binding.streetMode.check(R.id.modeBicycle);
        } else {
            binding.streetMode.check(R.id.modeWalk);

            safetyFactor = -1f;
            slopeFactor = -1f;
            timeFactor = -1f;
        }

        if (optimization != null) {
            SpinnerAdapter optimizationSpinnerAdapter = binding.optimizationSpinner.getAdapter();

            // Finds the spinner position holding the stored optimisation. If nothing matches, the
            // spinner's selection is left unchanged.
            int foundIndex = -1;
            for (int i = 0; i < optimizationSpinnerAdapter.getCount(); i++) {
                TripPlanOptimizationItem item = (TripPlanOptimizationItem) optimizationSpinnerAdapter.getItem(i);
                if (optimization.equals(item)) {
                    foundIndex = i;
                    break;
                }
            }

            if (foundIndex != -1) {
                binding.optimizationSpinner.setSelection(foundIndex);
            }
        }

        // Runs before the transit checkboxes are set. It reads only modes 1 and 2 and the ticket
        // box, and those are already in place.
        updateControls();

        binding.modeMetro.setChecked(modes.contains(5));
        binding.modeSuburbanRailway.setChecked(modes.contains(12));
        binding.modeRail.setChecked(modes.contains(6));
        binding.modeFerry.setChecked(modes.contains(9));
        binding.modeTram.setChecked(modes.contains(4));
        binding.modeTrolley.setChecked(modes.contains(8));
        binding.modeBus.setChecked(modes.contains(7));
        binding.modeCoach.setChecked(modes.contains(11));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's items are the enum constants in declaration order, so the position maps
        // directly to a constant.
        if (adapterView == binding.optimizationSpinner) {
            SpinnerAdapter adapter = binding.optimizationSpinner.getAdapter();
            optimization = (TripPlanOptimizationItem) adapter.getItem(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        if (adapterView == binding.optimizationSpinner) {
            optimization = null;
        }
    }

    /**
     * Renders each optimisation as a TextView showing its label resource, with one row layout for
     * the closed spinner and another for the dropdown.
     */
    public static class OptimizationSpinnerAdapter extends ListAdapter<TripPlanOptimizationItem> {

        @NonNull
        public final View inflateItemView(int position, View convertView, @NonNull ViewGroup parent, int resource) {

            TripPlanOptimizationItem item = getItem(position);
            View view;

            // A recycled row is reused when given, and a new one is inflated only when convertView
            // is null. The root of both layouts must be a TextView for the cast below.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            } else {
                view = convertView;
            }

            ((TextView) view).setText(item.labelRes);

            return view;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return inflateItemView(position, convertView, parent, R.layout.row_optimization_item);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return inflateItemView(position, convertView, parent, R.layout.row_optimization_item_dropdown);
        }
    }
}

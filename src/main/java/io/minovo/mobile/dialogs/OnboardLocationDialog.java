/*
 * Shows the location history held by LocationManager as a full-width list with divider lines,
 * closed by its OK button. The history is fetched once in onCreateDialog and handed to
 * OnboardLocationListAdapter.
 */
package io.minovo.mobile.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.minovo.mobile.adapters.OnboardLocationListAdapter;
import io.minovo.mobile.databinding.DialogOnboardLocationsBinding;
import io.minovo.mobile.location.LocationHistory;
import io.minovo.mobile.location.LocationManager;

import java.util.List;

public class OnboardLocationDialog extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getContext());

        DialogOnboardLocationsBinding binding = DialogOnboardLocationsBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        // Setting the window's layout width to MATCH_PARENT makes the dialog span the screen width
        // instead of wrapping its content.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);

        // The divider follows the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built this way.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(binding.list.getContext(), layoutManager.getOrientation());
        binding.list.addItemDecoration(itemDecoration);

        List<LocationHistory> locations = LocationManager.getInstance().getLocationHistory();
        binding.list.setAdapter(new OnboardLocationListAdapter(locations));

        binding.btnOk.setOnClickListener((view) -> dismissDialog(dialog, view));

        return dialog;
    }

    /**
     * Dismisses the given dialog; the clicked view plays no part.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }
}

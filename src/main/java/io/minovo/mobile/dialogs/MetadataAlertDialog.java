/*
 * Shows a list of transit alerts in a dialog and lets the user either close it or record every
 * shown alert as acknowledged in AlertManager. newInstance copies the alerts and sets disableApp
 * when any alert asks for it. onCreateDialog builds the view from those fields, or from the saved
 * bundle after recreation, and onSaveInstanceState writes the same two keys back. When disableApp
 * is set, the acknowledge button is hidden and closing the dialog finishes the host activity. Each
 * dismissal is passed on to the listener given to newInstance.
 */
package io.minovo.mobile.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.minovo.mobile.App;
import io.minovo.mobile.adapters.AlertListAdapter;
import io.minovo.mobile.alert.AlertItem;
import io.minovo.mobile.alert.AlertManager;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.databinding.DialogMetadataBinding;

import java.util.ArrayList;
import java.util.List;

public class MetadataAlertDialog extends BaseDialogFragment {

    /**
     * Set only by newInstance and never saved, so after the system recreates the dialog it is null
     * and onDismiss skips the callback.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public ArrayList<TransitAlert> alerts;
    public boolean disableApp;

    public static MetadataAlertDialog newInstance(List<TransitAlert> alerts, final DialogInterface.OnDismissListener onDismissListener) {

        MetadataAlertDialog dialog = new MetadataAlertDialog();
        dialog.dismissListener = onDismissListener;
        dialog.alerts = new ArrayList<>(alerts);
        // True when at least one alert has isDisableApp set; an empty list gives false.
        dialog.disableApp = alerts.stream().anyMatch(MetadataAlertDialog::isDisableAppAlert);
        return dialog;
    }

    public static boolean isDisableAppAlert(TransitAlert alert) {
        return alert.isDisableApp();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The fields set by newInstance are lost when the system recreates the fragment, so they
        // are read back under the keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            alerts = savedInstanceState.getParcelableArrayList("alerts");
            disableApp = savedInstanceState.getBoolean("disableApp");
        }

        Dialog dialog = new Dialog(getContext());

        DialogMetadataBinding binding = DialogMetadataBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        Button dontShowAgainButton = binding.btnDontShowAgain;
        // Acknowledging is offered only when none of the alerts disables the app.
        if (!disableApp) {
            dontShowAgainButton.setVisibility(View.VISIBLE);
            dontShowAgainButton.setOnClickListener((view) -> acknowledgeAllAlerts(dialog, view));
        } else {
            dontShowAgainButton.setVisibility(View.GONE);
        }

        binding.btnOk.setOnClickListener((view) -> onCloseClicked(dialog, view));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.list.setLayoutManager(layoutManager);

        // Several alerts get divider lines between rows. A single alert instead puts its header,
        // in the app's locale, into the dialog's header text. With no alerts, neither happens.
        if (alerts.size() > 1) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(binding.list.getContext(), layoutManager.getOrientation());
            binding.list.addItemDecoration(itemDecoration);
        } else if (!alerts.isEmpty()) {
            binding.textHeader.setText(alerts.get(0).getHeader(App.getInstance().getLocaleId()));
        }

        AlertListAdapter adapter = new AlertListAdapter(getActivity(), alerts, false, true, false, false, null, alerts.size() > 1, false);
        binding.list.setAdapter(adapter);

        // Touching outside does not close the dialog, so the user has to choose one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    private void onCloseClicked(Dialog dialog, View view) {
        dialog.dismiss();
        // A disabling alert leaves no way onward, so closing the dialog also ends the activity.
        if (disableApp) {
            getActivity().finish();
        }
    }

    /**
     * Each alert is recorded, and dismiss is called once per alert. With an empty list nothing is
     * recorded and the dialog stays open.
     */
    private void acknowledgeAllAlerts(Dialog dialog, View view) {
        alerts.stream().forEach((alert) -> acknowledgeAlert(dialog, alert));
    }

    public static void acknowledgeAlert(Dialog dialog, TransitAlert alert) {
        // The alert's id and its modified time are stored together in AlertManager, and then the
        // dialog is dismissed.
        AlertItem ai = new AlertItem(alert.getId(), alert.getModifiedTime());
        AlertManager.getInstance().addAlert(ai);
        dialog.dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelableArrayList("alerts", alerts);
        outState.putBoolean("disableApp", disableApp);
        super.onSaveInstanceState(outState);
    }
}

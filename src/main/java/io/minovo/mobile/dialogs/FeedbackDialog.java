/*
 * Shows a feedback menu with help, report, settings and cancel options, each of which calls
 * MainActivity and then closes the dialog. The help row appears only when the activity's help
 * overlay is showing, or when a restored flag says so. Opening the dialog marks the shake
 * delegate's feedback as shown. Pausing dismisses the dialog, and dismissal is forwarded to the
 * activity when it implements DismissListener.
 */
package io.minovo.mobile.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.databinding.DialogFeedbackBinding;
import io.minovo.mobile.listeners.DismissListener;

public class FeedbackDialog extends BaseDialogFragment {
    public boolean showHelp;

    public static FeedbackDialog newInstance() {
        return new FeedbackDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity may be null here; showHelp then defaults to false.
        MainActivity activity = MainActivity.getActivityOf(this);
        if (activity != null && activity.getShakeDelegate() != null) {
            activity.getShakeDelegate().setFeedbackShown(true);
        }

        // A saved flag takes priority, so a recreated dialog keeps the same rows even if the
        // overlay state has changed since.
        if (savedInstanceState != null && savedInstanceState.containsKey("feedbackShowHelp")) {
            showHelp = savedInstanceState.getBoolean("feedbackShowHelp");
        } else {
            showHelp = activity != null && activity.isHelpOverlayShowing();
        }

        Dialog dialog = new Dialog(getContext());

        DialogFeedbackBinding binding = DialogFeedbackBinding.inflate(getLayoutInflater());
        binding.textHelp.setVisibility(showHelp ? View.VISIBLE : View.GONE);
        // Each handler receives the activity found above rather than looking it up again when
        // clicked.
        binding.textHelp.setOnClickListener(v -> onPrimaryButtonClick(activity, dialog, v));
        binding.textReport.setOnClickListener(v -> onSecondaryButtonClick(activity, dialog, v));
        binding.textSettings.setOnClickListener(v -> onTertiaryButtonClick(activity, dialog, v));
        binding.btnCancel.setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    /**
     * Every dismissal, whether from a button, a cancel or onPause, reaches the activity through
     * this method.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();
        if (activity instanceof DismissListener) {
            ((DismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Written before super so the flag is in the bundle alongside the fragment's own state.
        bundle.putBoolean("feedbackShowHelp", showHelp);
        super.onSaveInstanceState(bundle);
    }

    public static void onPrimaryButtonClick(MainActivity activity, Dialog dialog, View view) {
        activity.setHelpOverlayVisible(true);
        dialog.dismiss();
    }

    public static void onSecondaryButtonClick(MainActivity activity, Dialog dialog, View view) {
        activity.scheduleShakeReport(100);
        dialog.dismiss();
    }

    public static void onTertiaryButtonClick(MainActivity activity, Dialog dialog, View view) {
        activity.openPreferences();
        dialog.dismiss();
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }
}

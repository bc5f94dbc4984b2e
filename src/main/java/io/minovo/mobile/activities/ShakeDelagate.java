/*
 * Connects a ShakeManager to MainActivity: a shake opens the feedback dialog and stops sensor
 * listening until the dialog is dismissed. dialogShowing is set only through setFeedbackShown()
 * and cleared in onDialogDismissed(); a shake is ignored while it is true or while the map
 * fragment is not inactive.
 */
package io.minovo.mobile.activities;

import android.content.DialogInterface;

import io.minovo.mobile.ShakeManager;
import io.minovo.mobile.dialogs.FeedbackDialog;

public class ShakeDelagate implements ShakeManager.ShakeListener {
  public final ShakeManager shakeManager;
  public MainActivity activity;
  public boolean dialogShowing = false;

  @Override
  public void onShake() {
    if (!dialogShowing && activity.isMapFragmentInactive()) {
      FeedbackDialog.newInstance().show(activity.getSupportFragmentManager(), "shake");
      // Stopping keeps further shakes from opening another dialog; onDialogDismissed() starts
      // listening again.
      shakeManager.stop();
    }
  }

  public final void updateMain() {
    activity.showShakeReport();
  }

  public void refresh() {
    updateMain();
  }

  public void detach() {
    this.activity = null;
  }

  public ShakeDelagate(MainActivity activity) {
    this.activity = activity;
    this.shakeManager = new ShakeManager(activity);
  }

  public void onDialogDismissed(DialogInterface dialog) {
    shakeManager.start();
    dialogShowing = false;
  }

  public void stopShake() {
    shakeManager.stop();
    shakeManager.setListener(null);
  }

  public void startShake() {
    shakeManager.start();
    shakeManager.setListener(this);
  }

  public void setFeedbackShown(boolean dialogShowing) {
    this.dialogShowing = dialogShowing;
  }
}

/*
 * Shows an error screen whose button relaunches the app: it starts the intent passed in the
 * original_intent extra, or MainActivity when there is none, then ends the process.
 */
package io.minovo.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.minovo.mobile.databinding.ActivityErrorBinding;

public class ErrorActivity extends BaseActivity {

  private void onRetryClicked(View view) {
    restartApp();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityErrorBinding binder = ActivityErrorBinding.inflate(getLayoutInflater());

    binder.errorRestartButton.setOnClickListener((View view) -> {
      onRetryClicked(view);
    });

    setContentView(binder.getRoot());
  }

  public final void restartApp() {
    Intent originalIntent = getIntent().getParcelableExtra("original_intent");
    if (originalIntent == null) {
      originalIntent = new Intent(this, MainActivity.class);
    }
    startActivity(originalIntent);
    // Exiting right after the launch request means no state of the current process carries into
    // the relaunch.
    System.exit(0);
  }
}

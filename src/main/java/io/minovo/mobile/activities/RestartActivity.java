/*
 * Ends the app process through a short-lived blank activity. restart() sets a static flag and
 * starts this activity with no transition; about 100 ms after onCreate() it kills the process if
 * the flag is set, and otherwise just finishes.
 */
package io.minovo.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

public class RestartActivity extends Activity {

  public static boolean restarting;

  public static void restart(Activity activity) {
    RestartActivity.restarting = true;
    activity.startActivity(new Intent(activity.getApplicationContext(), RestartActivity.class));
    activity.overridePendingTransition(0, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    View decor = getWindow().getDecorView();
    decor.postDelayed(new Runnable(){

      @Override
      public void run() {
        if (RestartActivity.isRestarting()) {
          // The flag is static, so a new process starts with it false; an instance created there
          // finishes instead of exiting.
          System.exit(0);
        } else {
          RestartActivity.this.finish();
          overridePendingTransition(0, 0);
        }
      }
    }, 100);

  }

  public static boolean isRestarting() {
    return restarting;
  }
}

package io.minovo.mobile.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import io.minovo.mobile.App;
import io.minovo.mobile.utils.AnalyticsScreenNameMap;
import io.minovo.mobile.utils.LocaleUtils;
import io.minovo.mobile.utils.RideContextWrapper;

/**
 * Base for activities: tracks the resumed state and wraps the base context with App's locale
 * language.
 */
public class BaseActivity extends AppCompatActivity {
  /**
   * True between onResume and onPause.
   */
  public boolean resumed;
  public String screenClassName = getClass().getSimpleName();
  /**
   * Null when the class's simple name has no entry in the map.
   */
  public String analyticsScreenName = AnalyticsScreenNameMap.fragmentScreenNames.get(getClass().getSimpleName());

  public BaseActivity() {
    LocaleUtils.applyLocaleToWrapper(this);
  }

  @Override
  public void attachBaseContext(Context newBase) {
    // Resources resolve in the language App reports, not the one the system passes in; an App that was not created
    // (MainActivity then shows ErrorActivity) leaves the system's.
    super.attachBaseContext(App.isCreated() ? RideContextWrapper.wrap(newBase, App.getInstance().getLocale().getLanguage()) : newBase);
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;
  }
}

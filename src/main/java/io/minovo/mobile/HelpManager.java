/*
 * Shows a help overlay above an activity's content and records, per screen key, which overlays
 * have been seen. The constructor adds a hidden overlay view; show() fills it from a Builder and
 * makes this class the overlay's listener, and each event is forwarded to the listener given to
 * show(). A visibility report records the key, clears the per-show state and makes the content
 * accessible again. The static init() must run before any method that uses prefs.
 */
package io.minovo.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.listeners.HelpOverlayListener;
import io.minovo.mobile.utils.LogUtils;
import io.minovo.mobile.widgets.HelpOverlayView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HelpManager implements HelpOverlayListener {
  public final View contentView;
  public final HelpOverlayView overlayView;
  public final WeakReference<MainActivity> activityRef;
  public HelpOverlayListener listener;
  /**
   * Set by show() and cleared on each visibility report; isShowing() reads it, so a show() with a
   * null key leaves isShowing() false.
   */
  public String currentScreenKey;
  /**
   * Static, so the seen-screen records are shared by every instance; null until init() runs.
   */
  public static SharedPreferences prefs;

  public static void init(Context context) {
    prefs = context.getSharedPreferences("help-manager", Context.MODE_PRIVATE);
  }

  public static void markScreenShown(String screenKey) {
    SharedPreferences.Editor edit = prefs.edit();
    edit.putBoolean("screen_shown_" + screenKey, true);
    edit.apply();
  }

  /**
   * Stores false instead of removing the key; shouldShowHelp() reads a missing key as false too,
   * so both count as not shown.
   */
  public static void markScreenNotShown(String screenKey) {
    SharedPreferences.Editor edit = prefs.edit();
    edit.putBoolean("screen_shown_" + screenKey, false);
    edit.apply();
  }

  public static void resetShownScreens() {
    // Only keys with the screen-shown prefix are removed; any other entry in this preferences file
    // is kept.
    Set<String> prefKeys = prefs.getAll().keySet();
    SharedPreferences.Editor edit = prefs.edit();

    for (String key : prefKeys) {
      if (key.startsWith("screen_shown_")) {
        edit.remove(key);
      }
    }

    edit.apply();
  }

  @Override
  public void onHelpLayoutReady(View layout) {
    if (listener != null) {
      listener.onHelpLayoutReady(layout);
    }
  }

  @Override
  public void onHelpStepSelected(int id) {
    // Closing also applies the never-show-again checkbox by turning off the app-wide help
    // preference, which shouldShowHelp() checks first.
    if (id == R.id.help_overlay_close) {
      activityRef.get().onHelpVisibilityChanged(true);
      closeOverlay(true, true, "close_click");
      CheckBox neverShowCheckbox = overlayView.findViewById(R.id.help_overlay_never_show_again);
      if (neverShowCheckbox != null && neverShowCheckbox.isChecked()) {
        App.getInstance().getPreferences().edit().putBoolean("pref_show_help", false).apply();
      }
    }
    // Every step id, the close button included, is still passed on to the listener.
    if (listener != null) {
      listener.onHelpStepSelected(id);
    }
  }

  public void closeOverlay(boolean animate, boolean launchBounceAnimation, String by) {
    LogUtils.logInfo("HelpManager", "Help overlay closed by: " + by);
    this.overlayView.hide(animate, launchBounceAnimation);
  }

  @Override
  public void onHelpVisibilityChanged(boolean isVisible) {
    // Only a true report with a known key records the screen as seen.
    if (isVisible && currentScreenKey != null) {
      markScreenShown(currentScreenKey);
    }

    // The listener is copied and the state cleared before it is called, so the callback can call
    // show() again without being refused as a duplicate.
    HelpOverlayListener tempListener = listener;

    currentScreenKey = null;
    listener = null;
    overlayView.clearLayout();

    contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

    if (tempListener != null) {
      tempListener.onHelpVisibilityChanged(isVisible);
    }
  }

  public boolean isShowing() {
    return this.currentScreenKey != null;
  }

  public boolean isHelpDue(String key) {
    return shouldShowHelp(key, false);
  }

  public boolean shouldShowHelp(String key, boolean forDebug) {
    // forDebug skips both stored checks, the app-wide switch (default true) and the per-screen
    // record (default false), but still refuses while an overlay is on screen.
    if (!forDebug && !App.getInstance().getPreferences().getBoolean("pref_show_help", true)) {
      return false;
    }
    if (!forDebug && prefs.getBoolean("screen_shown_" + key, false)) {
      return false;
    }
    return !this.overlayView.isShowing();
  }

  public synchronized void show(Builder builder, String key, HelpOverlayListener listener, boolean hideNeverShowAgain) {
    // A second show() is refused: its listener at once gets onHelpVisibilityChanged(false), and
    // the current overlay and listener stay as they are.
    if (isShowing()) {
      if (listener != null) {
        LogUtils.logInfo("HelpManager", "Attempted to open help overlay twice: " + key);
        listener.onHelpVisibilityChanged(false);
      }
      return;
    }
    this.listener = listener;
    currentScreenKey = key;
    int actualLayoutId = Builder.getLayoutId(builder);
    // A Builder whose layout id was never set keeps the int default 0 and gets the bottom-buttons
    // layout.
    if (actualLayoutId == 0) {
      actualLayoutId = R.layout.help_bottom_buttons;
    }
    overlayView.setListener(this);
    overlayView.setLayoutId(actualLayoutId);
    overlayView.setupTargets(Builder.getTargets(builder));
    overlayView.show();

    // Hides the underlying content and its descendants from accessibility services so only the
    // overlay is reachable; onHelpVisibilityChanged() restores this.
    contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    CheckBox neverShowAgain = overlayView.findViewById(R.id.help_overlay_never_show_again);
    neverShowAgain.setVisibility(hideNeverShowAgain ? View.INVISIBLE : View.VISIBLE);

    LogUtils.logInfo("HelpManager", "Showing help overlay " + key);
  }

  public HelpManager(MainActivity showOnActivity) {
    ViewGroup contentRoot;
    this.activityRef = new WeakReference<>(showOnActivity);
    contentRoot = showOnActivity.findViewById(android.R.id.content);
    contentView = contentRoot.getChildAt(0);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    overlayView = new HelpOverlayView(showOnActivity);
    // Added after the existing content, so it draws above it and fills the whole root; it stays
    // GONE until show().
    contentRoot.addView(overlayView, params);
    overlayView.setVisibility(View.GONE);
  }

  @Override
  public void onHelpTargetsChanged(View layout) {
    if (listener != null) {
      listener.onHelpTargetsChanged(layout);
    }
  }

  public static class Builder {
    public int layoutId;
    public final List<HelpOverlayView.OverlayTarget> targets = new ArrayList<>();

    public void setLayoutId(int layoutId) {
      this.layoutId = layoutId;
    }

    public static int getLayoutId(Builder builder) {
      return builder.layoutId;
    }

    public static List<HelpOverlayView.OverlayTarget> getTargets(Builder builder) {
      return builder.targets;
    }
  }
}

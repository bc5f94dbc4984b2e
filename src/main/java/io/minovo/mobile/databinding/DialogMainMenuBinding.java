/*
 * Binds the dialog_main_menu layout, whose root is a ScrollView, to 22 views below it: a
 * container, a close button, eight LinearLayout entries each paired with a FrameLayout container,
 * a logged-in row with its text, and login and logout rows. inflate builds the tree and passes the
 * root to bind, which looks up each id in a fixed order and throws on the first one not found. The
 * instance is built only after all 22 lookups succeed, so every field can be used without null
 * checks.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

/**
 * Field order matches the constructor's parameter order and the order in which bind searches.
 * Because the constructor is positional, adding a view means updating the field, the parameter and
 * the lookup together.
 */
public final class DialogMainMenuBinding implements ViewBinding {
  /**
   * The root here is a ScrollView, unlike the LinearLayout roots of the other dialog bindings,
   * which is why getRoot() is typed as ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout authContainer;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Each of the eight entries comes as a LinearLayout plus a FrameLayout whose name adds
   * Container. Both halves are looked up by their own ids, so if either one is absent, bind fails.
   */
  @NonNull
  public final LinearLayout mainMenuBugReport;

  @NonNull
  public final FrameLayout mainMenuBugReportContainer;

  @NonNull
  public final LinearLayout mainMenuDispatcherMaps;

  @NonNull
  public final FrameLayout mainMenuDispatcherMapsContainer;

  @NonNull
  public final LinearLayout mainMenuFavorites;

  @NonNull
  public final FrameLayout mainMenuFavoritesContainer;

  @NonNull
  public final LinearLayout mainMenuHistory;

  @NonNull
  public final FrameLayout mainMenuHistoryContainer;

  /**
   * The row and its text view are separate lookups. Because findChildViewById searches the whole
   * subtree under the root, the text is not located through the row.
   */
  @NonNull
  public final LinearLayout mainMenuLoggedIn;

  @NonNull
  public final TextView mainMenuLoggedInText;

  @NonNull
  public final LinearLayout mainMenuLogin;

  @NonNull
  public final LinearLayout mainMenuLogout;

  @NonNull
  public final LinearLayout mainMenuMaps;

  @NonNull
  public final FrameLayout mainMenuMapsContainer;

  @NonNull
  public final LinearLayout mainMenuPreferences;

  @NonNull
  public final FrameLayout mainMenuPreferencesContainer;

  @NonNull
  public final LinearLayout mainMenuTrafficChanges;

  @NonNull
  public final FrameLayout mainMenuTrafficChangesContainer;

  @NonNull
  public final LinearLayout mainMenuTripPlan;

  @NonNull
  public final FrameLayout mainMenuTripPlanContainer;

  /**
   * Takes twenty-three parameters: the root first, then the children in alphabetical field order.
   * Swapping two arguments of the same type, such as two FrameLayout containers, compiles but
   * binds the wrong views.
   */
  public DialogMainMenuBinding(@NonNull ScrollView rootView, @NonNull LinearLayout authContainer,
      @NonNull ImageButton btnClose, @NonNull LinearLayout mainMenuBugReport,
      @NonNull FrameLayout mainMenuBugReportContainer,
      @NonNull LinearLayout mainMenuDispatcherMaps,
      @NonNull FrameLayout mainMenuDispatcherMapsContainer,
      @NonNull LinearLayout mainMenuFavorites, @NonNull FrameLayout mainMenuFavoritesContainer,
      @NonNull LinearLayout mainMenuHistory, @NonNull FrameLayout mainMenuHistoryContainer,
      @NonNull LinearLayout mainMenuLoggedIn, @NonNull TextView mainMenuLoggedInText,
      @NonNull LinearLayout mainMenuLogin, @NonNull LinearLayout mainMenuLogout,
      @NonNull LinearLayout mainMenuMaps, @NonNull FrameLayout mainMenuMapsContainer,
      @NonNull LinearLayout mainMenuPreferences,
      @NonNull FrameLayout mainMenuPreferencesContainer,
      @NonNull LinearLayout mainMenuTrafficChanges,
      @NonNull FrameLayout mainMenuTrafficChangesContainer,
      @NonNull LinearLayout mainMenuTripPlan,
      @NonNull FrameLayout mainMenuTripPlanContainer) {
    this.rootView = rootView;
    this.authContainer = authContainer;
    this.btnClose = btnClose;
    this.mainMenuBugReport = mainMenuBugReport;
    this.mainMenuBugReportContainer = mainMenuBugReportContainer;
    this.mainMenuDispatcherMaps = mainMenuDispatcherMaps;
    this.mainMenuDispatcherMapsContainer = mainMenuDispatcherMapsContainer;
    this.mainMenuFavorites = mainMenuFavorites;
    this.mainMenuFavoritesContainer = mainMenuFavoritesContainer;
    this.mainMenuHistory = mainMenuHistory;
    this.mainMenuHistoryContainer = mainMenuHistoryContainer;
    this.mainMenuLoggedIn = mainMenuLoggedIn;
    this.mainMenuLoggedInText = mainMenuLoggedInText;
    this.mainMenuLogin = mainMenuLogin;
    this.mainMenuLogout = mainMenuLogout;
    this.mainMenuMaps = mainMenuMaps;
    this.mainMenuMapsContainer = mainMenuMapsContainer;
    this.mainMenuPreferences = mainMenuPreferences;
    this.mainMenuPreferencesContainer = mainMenuPreferencesContainer;
    this.mainMenuTrafficChanges = mainMenuTrafficChanges;
    this.mainMenuTrafficChangesContainer = mainMenuTrafficChangesContainer;
    this.mainMenuTripPlan = mainMenuTripPlan;
    this.mainMenuTripPlanContainer = mainMenuTripPlanContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the inflater does not apply the layout_
    // attributes on the ScrollView root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater create layout params of the parent's type for the root.
    // Passing false leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_main_menu, parent, false);
    // When true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainMenuBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is assigned before each search, so after a break
    // out of the labeled block it names the view that was not found.
    int id;
    missingId: {
      // Searches run from auth_container through main_menu_trip_plan_container in field order. For
      // example, if the login row is absent while the 12 earlier views exist, bind stops at the
      // 13th lookup and the message names main_menu_login.
      id = R.id.auth_container;
      LinearLayout authContainer = ViewBindings.findChildViewById(rootView, id);
      if (authContainer == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.main_menu_bug_report;
      LinearLayout mainMenuBugReport = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuBugReport == null) {
        break missingId;
      }

      id = R.id.main_menu_bug_report_container;
      FrameLayout mainMenuBugReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuBugReportContainer == null) {
        break missingId;
      }

      id = R.id.main_menu_dispatcher_maps;
      LinearLayout mainMenuDispatcherMaps = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuDispatcherMaps == null) {
        break missingId;
      }

      id = R.id.main_menu_dispatcher_maps_container;
      FrameLayout mainMenuDispatcherMapsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuDispatcherMapsContainer == null) {
        break missingId;
      }

      id = R.id.main_menu_favorites;
      LinearLayout mainMenuFavorites = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuFavorites == null) {
        break missingId;
      }

      id = R.id.main_menu_favorites_container;
      FrameLayout mainMenuFavoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuFavoritesContainer == null) {
        break missingId;
      }

      id = R.id.main_menu_history;
      LinearLayout mainMenuHistory = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuHistory == null) {
        break missingId;
      }

      id = R.id.main_menu_history_container;
      FrameLayout mainMenuHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuHistoryContainer == null) {
        break missingId;
      }

      // The logged-in row, its text, and the login and logout rows have no FrameLayout containers,
      // unlike the entries around them.
      id = R.id.main_menu_logged_in;
      LinearLayout mainMenuLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuLoggedIn == null) {
        break missingId;
      }

      id = R.id.main_menu_logged_in_text;
      TextView mainMenuLoggedInText = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuLoggedInText == null) {
        break missingId;
      }

      id = R.id.main_menu_login;
      LinearLayout mainMenuLogin = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuLogin == null) {
        break missingId;
      }

      id = R.id.main_menu_logout;
      LinearLayout mainMenuLogout = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuLogout == null) {
        break missingId;
      }

      id = R.id.main_menu_maps;
      LinearLayout mainMenuMaps = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuMaps == null) {
        break missingId;
      }

      id = R.id.main_menu_maps_container;
      FrameLayout mainMenuMapsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuMapsContainer == null) {
        break missingId;
      }

      id = R.id.main_menu_preferences;
      LinearLayout mainMenuPreferences = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuPreferences == null) {
        break missingId;
      }

      id = R.id.main_menu_preferences_container;
      FrameLayout mainMenuPreferencesContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuPreferencesContainer == null) {
        break missingId;
      }

      id = R.id.main_menu_traffic_changes;
      LinearLayout mainMenuTrafficChanges = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuTrafficChanges == null) {
        break missingId;
      }

      id = R.id.main_menu_traffic_changes_container;
      FrameLayout mainMenuTrafficChangesContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuTrafficChangesContainer == null) {
        break missingId;
      }

      id = R.id.main_menu_trip_plan;
      LinearLayout mainMenuTripPlan = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuTripPlan == null) {
        break missingId;
      }

      id = R.id.main_menu_trip_plan_container;
      FrameLayout mainMenuTripPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuTripPlanContainer == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException if bind receives any other root type, and
      // it does so only after all 22 child lookups have already passed.
      return new DialogMainMenuBinding((ScrollView) rootView, authContainer, btnClose,
          mainMenuBugReport, mainMenuBugReportContainer, mainMenuDispatcherMaps,
          mainMenuDispatcherMapsContainer, mainMenuFavorites, mainMenuFavoritesContainer,
          mainMenuHistory, mainMenuHistoryContainer, mainMenuLoggedIn, mainMenuLoggedInText,
          mainMenuLogin, mainMenuLogout, mainMenuMaps, mainMenuMapsContainer, mainMenuPreferences,
          mainMenuPreferencesContainer, mainMenuTrafficChanges, mainMenuTrafficChangesContainer,
          mainMenuTripPlan, mainMenuTripPlanContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

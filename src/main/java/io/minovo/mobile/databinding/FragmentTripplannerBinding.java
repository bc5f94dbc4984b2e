/*
 * Binds the trip planner layout, a linear root with four buttons and a plain View under the trip
 * plan settings change indicator id, to typed fields. inflate creates the tree and forwards it to
 * bind. bind checks the five children in order and throws naming the first absent id.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentTripplannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton arriveBy;

  @NonNull
  public final MaterialButton btnDatetime;

  @NonNull
  public final MaterialButton btnPlan;

  @NonNull
  public final MaterialButton btnSettings;

  /**
   * Typed as a plain View, so a view of any class with this id is accepted, and callers get only
   * View methods on it.
   */
  @NonNull
  public final View tripPlanSettingsChangeIndicator;

  public FragmentTripplannerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton arriveBy, @NonNull MaterialButton btnDatetime,
      @NonNull MaterialButton btnPlan, @NonNull MaterialButton btnSettings,
      @NonNull View tripPlanSettingsChangeIndicator) {
    this.rootView = rootView;
    this.arriveBy = arriveBy;
    this.btnDatetime = btnDatetime;
    this.btnPlan = btnPlan;
    this.btnSettings = btnSettings;
    this.tripPlanSettingsChangeIndicator = tripPlanSettingsChangeIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists, so a caller without a parent passes null and false.
   * Passing true with a null parent fails in addView.
   */
  @NonNull
  public static FragmentTripplannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tripplanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripplannerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the message after the block names the first missing view.
    // For example, a missing btn_plan stops the search before btn_settings is tried.
    missingId: {
      id = R.id.arrive_by;
      MaterialButton arriveBy = ViewBindings.findChildViewById(rootView, id);
      if (arriveBy == null) {
        break missingId;
      }

      id = R.id.btn_datetime;
      MaterialButton btnDatetime = ViewBindings.findChildViewById(rootView, id);
      if (btnDatetime == null) {
        break missingId;
      }

      id = R.id.btn_plan;
      MaterialButton btnPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnPlan == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.trip_plan_settings_change_indicator;
      View tripPlanSettingsChangeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tripPlanSettingsChangeIndicator == null) {
        break missingId;
      }

      // Reached after all five checks pass. rootView must be a LinearLayout, or the cast throws.
      return new FragmentTripplannerBinding((LinearLayout) rootView, arriveBy, btnDatetime, btnPlan,
          btnSettings, tripPlanSettingsChangeIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

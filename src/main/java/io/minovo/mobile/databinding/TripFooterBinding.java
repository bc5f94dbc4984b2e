/*
 * Wraps an existing trip footer view. Its LinearLayout root contains an additional-stops container
 * and button, buttons for more routes and trip planning, a service section with container,
 * description and number, and an inner label. Only bind is provided, so the caller inflates or
 * locates the view. bind looks up all eight children by id in a fixed order and constructs the
 * binding only if every lookup succeeds. Otherwise it throws, naming the first absent view.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class TripFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout additionalStopsContainer;

  @NonNull
  public final MaterialButton additionalStopsButton;

  @NonNull
  public final MaterialButton moreRoutesButton;

  @NonNull
  public final MaterialButton planTripButton;

  @NonNull
  public final TextView tripInnerInternal;

  @NonNull
  public final LinearLayout tripServiceContainer;

  @NonNull
  public final TextView tripServiceDesc;

  @NonNull
  public final TextView tripServiceNumber;

  /**
   * The constructor stores the views as given without checks; bind is the path that ensures they
   * are all present.
   */
  public TripFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout additionalStopsContainer,
      @NonNull MaterialButton additionalStopsButton, @NonNull MaterialButton moreRoutesButton,
      @NonNull MaterialButton planTripButton, @NonNull TextView tripInnerInternal,
      @NonNull LinearLayout tripServiceContainer, @NonNull TextView tripServiceDesc,
      @NonNull TextView tripServiceNumber) {
    this.rootView = rootView;
    this.additionalStopsContainer = additionalStopsContainer;
    this.additionalStopsButton = additionalStopsButton;
    this.moreRoutesButton = moreRoutesButton;
    this.planTripButton = planTripButton;
    this.tripInnerInternal = tripInnerInternal;
    this.tripServiceContainer = tripServiceContainer;
    this.tripServiceDesc = tripServiceDesc;
    this.tripServiceNumber = tripServiceNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so when the block is left by break, id holds exactly
    // the view that was missing, and later views are not searched. With eight required children, a
    // layout lacking only trip_service_number passes seven lookups and then fails on that one.
    missingId: {
      id = R.id.additional_stops_container;
      LinearLayout additionalStopsContainer = ViewBindings.findChildViewById(rootView, id);
      if (additionalStopsContainer == null) {
        break missingId;
      }

      id = R.id.btn_additional_stops;
      MaterialButton additionalStopsButton = ViewBindings.findChildViewById(rootView, id);
      if (additionalStopsButton == null) {
        break missingId;
      }

      id = R.id.btn_more_routes;
      MaterialButton moreRoutesButton = ViewBindings.findChildViewById(rootView, id);
      if (moreRoutesButton == null) {
        break missingId;
      }

      id = R.id.plan_trip_from_trip;
      MaterialButton planTripButton = ViewBindings.findChildViewById(rootView, id);
      if (planTripButton == null) {
        break missingId;
      }

      id = R.id.trip_inner_internal;
      TextView tripInnerInternal = ViewBindings.findChildViewById(rootView, id);
      if (tripInnerInternal == null) {
        break missingId;
      }

      id = R.id.trip_service_container;
      LinearLayout tripServiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripServiceContainer == null) {
        break missingId;
      }

      id = R.id.trip_service_desc;
      TextView tripServiceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tripServiceDesc == null) {
        break missingId;
      }

      id = R.id.trip_service_number;
      TextView tripServiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tripServiceNumber == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups. A wrong root type therefore
      // surfaces as ClassCastException only once every child has been found.
      return new TripFooterBinding((LinearLayout) rootView, additionalStopsContainer,
          additionalStopsButton, moreRoutesButton, planTripButton, tripInnerInternal,
          tripServiceContainer, tripServiceDesc, tripServiceNumber);
    }
    // The message joins the fixed prefix with the resource name; for example, the name ends in
    // id/btn_more_routes when that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the row_onboard_vehicle layout, whose root is a
 * MaterialCardView. inflate builds the view tree without attaching it, optionally adds it to the
 * parent, then passes the root to bind. bind finds each child by id and either returns a binding
 * holding all of them or throws naming the first id it could not find.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.RouteView;

public final class RowOnboardVehicleBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final LinearLayout debug;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView expectedDistance;

  @NonNull
  public final TextView minDistance;

  @NonNull
  public final RouteView routeContainer;

  @NonNull
  public final TextView vehicleLicense;

  @NonNull
  public final TextView vehicleModel;

  @NonNull
  public final TextView vehicleUpdated;

  /**
   * Stores the views as given, with no checks; bind is the path that ensures each one was found
   * under rootView.
   */
  public RowOnboardVehicleBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout debug, @NonNull TextView distance,
      @NonNull TextView expectedDistance, @NonNull TextView minDistance,
      @NonNull RouteView routeContainer, @NonNull TextView vehicleLicense,
      @NonNull TextView vehicleModel, @NonNull TextView vehicleUpdated) {
    this.rootView = rootView;
    this.debug = debug;
    this.distance = distance;
    this.expectedDistance = expectedDistance;
    this.minDistance = minDistance;
    this.routeContainer = routeContainer;
    this.vehicleLicense = vehicleLicense;
    this.vehicleModel = vehicleModel;
    this.vehicleUpdated = vehicleUpdated;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOnboardVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching, so attaching happens once,
    // below. With attachToParent true, parent must not be null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.row_onboard_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOnboardVehicleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run from debug to vehicle_updated in the order below, and a null breaks out with id
    // still holding the failing id; if distance and vehicle_model are both absent, the error names
    // distance.
    missingId: {
      id = R.id.debug;
      LinearLayout debug = ViewBindings.findChildViewById(rootView, id);
      if (debug == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.expected_distance;
      TextView expectedDistance = ViewBindings.findChildViewById(rootView, id);
      if (expectedDistance == null) {
        break missingId;
      }

      id = R.id.min_distance;
      TextView minDistance = ViewBindings.findChildViewById(rootView, id);
      if (minDistance == null) {
        break missingId;
      }

      id = R.id.route_container;
      RouteView routeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_license;
      TextView vehicleLicense = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLicense == null) {
        break missingId;
      }

      id = R.id.vehicle_model;
      TextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      id = R.id.vehicle_updated;
      TextView vehicleUpdated = ViewBindings.findChildViewById(rootView, id);
      if (vehicleUpdated == null) {
        break missingId;
      }

      // The cast runs only after all eight children are found, so a root that is not a
      // MaterialCardView throws ClassCastException instead of the missing-view error.
      return new RowOnboardVehicleBinding((MaterialCardView) rootView, debug, distance,
          expectedDistance, minDistance, routeContainer, vehicleLicense, vehicleModel,
          vehicleUpdated);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

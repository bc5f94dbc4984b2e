/*
 * Gives typed access to the fourteen child views of the vehicle info-window layout: a RouteView,
 * two linear layouts and eleven text views for trip and vehicle details. It has no inflate method,
 * so the caller inflates the layout itself and passes the resulting root to bind. bind resolves
 * the children in declaration order and hands them all to the constructor, or stops at the first
 * id it cannot find and throws with that resource's name. The binding keeps only these final
 * references and does no work of its own.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.RouteView;

public final class InfowindowVehicleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as the RouteView widget. If the view carrying route_container is some other class, the
   * generic lookup result fails its cast at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final RouteView routeContainer;

  @NonNull
  public final LinearLayout stopRoutes;

  @NonNull
  public final LinearLayout tripInnerInternal;

  @NonNull
  public final TextView tripServiceNumber;

  @NonNull
  public final TextView vehicleAtStop;

  @NonNull
  public final TextView vehicleBlock;

  @NonNull
  public final TextView vehicleCongestion;

  @NonNull
  public final TextView vehicleDelay;

  @NonNull
  public final TextView vehicleDeviated;

  @NonNull
  public final TextView vehicleDriver;

  @NonNull
  public final TextView vehicleIvuId;

  @NonNull
  public final TextView vehicleLicense;

  @NonNull
  public final TextView vehicleModel;

  @NonNull
  public final TextView vehicleRefreshed;

  /**
   * Stores the arguments as given. The NonNull annotations are not checked at run time, so callers
   * that bypass bind must supply real views themselves.
   */
  public InfowindowVehicleBinding(@NonNull FrameLayout rootView,
      @NonNull RouteView routeContainer, @NonNull LinearLayout stopRoutes,
      @NonNull LinearLayout tripInnerInternal, @NonNull TextView tripServiceNumber,
      @NonNull TextView vehicleAtStop, @NonNull TextView vehicleBlock,
      @NonNull TextView vehicleCongestion, @NonNull TextView vehicleDelay,
      @NonNull TextView vehicleDeviated, @NonNull TextView vehicleDriver,
      @NonNull TextView vehicleIvuId, @NonNull TextView vehicleLicense,
      @NonNull TextView vehicleModel, @NonNull TextView vehicleRefreshed) {
    this.rootView = rootView;
    this.routeContainer = routeContainer;
    this.stopRoutes = stopRoutes;
    this.tripInnerInternal = tripInnerInternal;
    this.tripServiceNumber = tripServiceNumber;
    this.vehicleAtStop = vehicleAtStop;
    this.vehicleBlock = vehicleBlock;
    this.vehicleCongestion = vehicleCongestion;
    this.vehicleDelay = vehicleDelay;
    this.vehicleDeviated = vehicleDeviated;
    this.vehicleDriver = vehicleDriver;
    this.vehicleIvuId = vehicleIvuId;
    this.vehicleLicense = vehicleLicense;
    this.vehicleModel = vehicleModel;
    this.vehicleRefreshed = vehicleRefreshed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Needs an already inflated root, since this class never inflates; a root from a different
   * layout fails at the first id it does not contain.
   */
  @NonNull
  public static InfowindowVehicleBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id for the error message.
    int id;
    // With fourteen sequential checks, order decides the diagnostic: if vehicle_delay and
    // vehicle_model were both absent, id would still hold vehicle_delay's value at the break, so
    // only that name appears in the message.
    missingId: {
      id = R.id.route_container;
      RouteView routeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeContainer == null) {
        break missingId;
      }

      id = R.id.stop_routes;
      LinearLayout stopRoutes = ViewBindings.findChildViewById(rootView, id);
      if (stopRoutes == null) {
        break missingId;
      }

      id = R.id.trip_inner_internal;
      LinearLayout tripInnerInternal = ViewBindings.findChildViewById(rootView, id);
      if (tripInnerInternal == null) {
        break missingId;
      }

      id = R.id.trip_service_number;
      TextView tripServiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tripServiceNumber == null) {
        break missingId;
      }

      id = R.id.vehicle_at_stop;
      TextView vehicleAtStop = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAtStop == null) {
        break missingId;
      }

      id = R.id.vehicle_block;
      TextView vehicleBlock = ViewBindings.findChildViewById(rootView, id);
      if (vehicleBlock == null) {
        break missingId;
      }

      id = R.id.vehicle_congestion;
      TextView vehicleCongestion = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCongestion == null) {
        break missingId;
      }

      id = R.id.vehicle_delay;
      TextView vehicleDelay = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDelay == null) {
        break missingId;
      }

      id = R.id.vehicle_deviated;
      TextView vehicleDeviated = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDeviated == null) {
        break missingId;
      }

      id = R.id.vehicle_driver;
      TextView vehicleDriver = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDriver == null) {
        break missingId;
      }

      id = R.id.vehicle_ivu_id;
      TextView vehicleIvuId = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIvuId == null) {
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

      id = R.id.vehicle_refreshed;
      TextView vehicleRefreshed = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRefreshed == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the cast requires the root
      // itself to be a FrameLayout.
      return new InfowindowVehicleBinding((FrameLayout) rootView, routeContainer, stopRoutes,
          tripInnerInternal, tripServiceNumber, vehicleAtStop, vehicleBlock, vehicleCongestion,
          vehicleDelay, vehicleDeviated, vehicleDriver, vehicleIvuId, vehicleLicense, vehicleModel,
          vehicleRefreshed);
    }
    // getResourceName gives the full package:type/entry form, so the message is the fixed prefix
    // followed by the qualified id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a departure row, rooted in a LinearLayout, to two TextViews, an app-defined RouteView and
 * an ImageView. inflate creates the row from row_departures_item and delegates to bind. bind
 * resolves the four children one by one, and the first missing child aborts with a
 * NullPointerException naming its id. When all four are present, it wraps them with the cast root.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.RouteView;

public final class RowDeparturesItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView departureTime;

  @NonNull
  public final RouteView routeContainer;

  @NonNull
  public final TextView routePlatform;

  @NonNull
  public final ImageView wheelchair;

  public RowDeparturesItemBinding(@NonNull LinearLayout rootView, @NonNull TextView departureTime,
      @NonNull RouteView routeContainer, @NonNull TextView routePlatform,
      @NonNull ImageView wheelchair) {
    this.rootView = rootView;
    this.departureTime = departureTime;
    this.routeContainer = routeContainer;
    this.routePlatform = routePlatform;
    this.wheelchair = wheelchair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDeparturesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the row rather than the parent so it can be bound; it is attached
    // afterwards only on request, and a null parent must not be combined with attachToParent true.
    View root = inflater.inflate(R.layout.row_departures_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDeparturesItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      // Order is departure time, route container, platform, wheelchair icon; for instance a
      // missing route_platform leaves id at R.id.route_platform after the first two succeed.
      id = R.id.departure_time;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      id = R.id.route_container;
      // RouteView is the app's own class; because the generic lookup result is assigned to it, a
      // different view type under route_container throws ClassCastException here.
      RouteView routeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeContainer == null) {
        break missingId;
      }

      id = R.id.route_platform;
      TextView routePlatform = ViewBindings.findChildViewById(rootView, id);
      if (routePlatform == null) {
        break missingId;
      }

      id = R.id.wheelchair;
      ImageView wheelchair = ViewBindings.findChildViewById(rootView, id);
      if (wheelchair == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views, so every field of the binding
      // is filled.
      return new RowDeparturesItemBinding((LinearLayout) rootView, departureTime, routeContainer,
          routePlatform, wheelchair);
    }
    // The resource name of the last id tried, in package:type/entry form, is what the exception
    // message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

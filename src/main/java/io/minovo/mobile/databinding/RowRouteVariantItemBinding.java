/*
 * Wraps the row_route_variant_item layout: a LinearLayout root holding one RouteView. inflate
 * creates the row unattached, optionally adds it to parent and delegates to bind, which looks up
 * route_container and returns the binding or throws a NullPointerException with that id's resource
 * name.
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

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.RouteView;

public final class RowRouteVariantItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RouteView routeContainer;

  public RowRouteVariantItemBinding(@NonNull LinearLayout rootView,
      @NonNull RouteView routeContainer) {
    this.rootView = rootView;
    this.routeContainer = routeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRouteVariantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent provide layout params without attaching; attachToParent true then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.row_route_variant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRouteVariantItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.route_container;
      // The result is typed as RouteView by assignment, so a view with this id of another class
      // fails with ClassCastException rather than returning null.
      RouteView routeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeContainer == null) {
        break missingId;
      }

      return new RowRouteVariantItemBinding((LinearLayout) rootView, routeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

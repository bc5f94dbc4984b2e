/*
 * Holds typed references to a LinearLayout row with a CustomTextView for the route name and two
 * TextView rows. Instances come from bind on a view that already exists, or from the public
 * constructor; bind resolves each child by id and throws a NullPointerException naming the first
 * one it cannot find.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.CustomTextView;

public final class RowRouteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView routeName;

  @NonNull
  public final TextView routeRow1;

  @NonNull
  public final TextView routeRow2;

  public RowRouteBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView routeName,
      @NonNull TextView routeRow1, @NonNull TextView routeRow2) {
    this.rootView = rootView;
    this.routeName = routeName;
    this.routeRow1 = routeRow1;
    this.routeRow2 = routeRow2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRouteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups go route_name, route_row1, route_row2; the first null breaks out with id still set
    // to it, so the message names that view alone.
    missingId: {
      id = R.id.route_name;
      CustomTextView routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      id = R.id.route_row1;
      TextView routeRow1 = ViewBindings.findChildViewById(rootView, id);
      if (routeRow1 == null) {
        break missingId;
      }

      id = R.id.route_row2;
      TextView routeRow2 = ViewBindings.findChildViewById(rootView, id);
      if (routeRow2 == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all three lookups succeed.
      return new RowRouteBinding((LinearLayout) rootView, routeName, routeRow1, routeRow2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an already inflated stop list row: a LinearLayout root with distance and name labels, an
 * icon and a routes container. Only bind exists, so the caller provides the view. bind finds the
 * four children by id in a fixed order and builds the binding only when every one is present.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowStopslistItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView stopDistance;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final LinearLayout stopRoutes;

  public RowStopslistItemBinding(@NonNull LinearLayout rootView, @NonNull TextView stopDistance,
      @NonNull ImageView stopIcon, @NonNull TextView stopName, @NonNull LinearLayout stopRoutes) {
    this.rootView = rootView;
    this.stopDistance = stopDistance;
    this.stopIcon = stopIcon;
    this.stopName = stopName;
    this.stopRoutes = stopRoutes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStopslistItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run stop_distance, stop_icon, stop_name, then stop_routes. Because id is set before
    // each search, breaking out reports the first missing view; for example, stop_icon is named
    // when both it and stop_name are absent.
    missingId: {
      id = R.id.stop_distance;
      TextView stopDistance = ViewBindings.findChildViewById(rootView, id);
      if (stopDistance == null) {
        break missingId;
      }

      id = R.id.stop_icon;
      ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopIcon == null) {
        break missingId;
      }

      id = R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.stop_routes;
      LinearLayout stopRoutes = ViewBindings.findChildViewById(rootView, id);
      if (stopRoutes == null) {
        break missingId;
      }

      return new RowStopslistItemBinding((LinearLayout) rootView, stopDistance, stopIcon, stopName,
          stopRoutes);
    }
    // getResourceName converts the stored id into its resource name, which the message appends. An
    // id these resources do not know would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

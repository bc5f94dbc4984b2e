/*
 * Holds typed references to the row_route_variant_stop_item layout: a LinearLayout root with a
 * distance TextView, an ImageView icon and a name TextView. inflate builds the row unattached,
 * optionally adds it to parent and calls bind, which resolves each child by id or throws naming
 * the first missing one.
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

public final class RowRouteVariantStopItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView stopDistance;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final TextView stopName;

  public RowRouteVariantStopItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stopDistance, @NonNull ImageView stopIcon, @NonNull TextView stopName) {
    this.rootView = rootView;
    this.stopDistance = stopDistance;
    this.stopIcon = stopIcon;
    this.stopName = stopName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRouteVariantStopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the row; addView below does when asked, and that needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.row_route_variant_stop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRouteVariantStopItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checks run stop_distance, stop_icon, stop_name; if stop_icon and stop_name are both absent,
    // the message names stop_icon, and stop_name is never looked up.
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

      // All three children are found by now, so the LinearLayout cast is the last point that can
      // throw.
      return new RowRouteVariantStopItemBinding((LinearLayout) rootView, stopDistance, stopIcon,
          stopName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

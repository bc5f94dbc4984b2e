/*
 * Binds the row_trip_stop_item layout: a ConstraintLayout root with platform, distance, name and
 * time labels and a stop icon. inflate inflates without attaching, optionally adds the view to
 * parent, then calls bind. bind resolves the five children by id in order and stops at the first
 * absent one, throwing with its name. The binding is built only when all five exist.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowTripStopItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView platform;

  @NonNull
  public final TextView stopDistance;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final TextView time;

  public RowTripStopItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView platform,
      @NonNull TextView stopDistance, @NonNull ImageView stopIcon, @NonNull TextView stopName,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.platform = platform;
    this.stopDistance = stopDistance;
    this.stopIcon = stopIcon;
    this.stopName = stopName;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTripStopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so parent serves only for layout parameters. attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.row_trip_stop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTripStopItemBinding bind(@NonNull View rootView) {
    int id;
    // The order is platform, stop_distance, stop_icon, stop_name, time, and each assignment to id
    // comes before its search. So if platform is present but stop_distance is missing, the message
    // names stop_distance.
    missingId: {
      id = R.id.platform;
      TextView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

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

      // time uses the id constant from androidx.loader, so the view in this layout must have that
      // numeric id.
      id = androidx.loader.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new RowTripStopItemBinding((ConstraintLayout) rootView, platform, stopDistance,
          stopIcon, stopName, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

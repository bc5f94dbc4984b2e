/*
 * Gives typed access to the views of the stop info-window layout: a frame root holding an icon,
 * name and distance texts, and two linear layouts. inflate turns the layout resource into a view
 * tree and passes its root to bind. bind checks the five children in a fixed order and either
 * builds the binding or throws on the first one absent. Callers then fill the views through the
 * public final fields.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfowindowStopBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout internalContainer;

  @NonNull
  public final TextView stopDistance;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final LinearLayout stopRoutes;

  public InfowindowStopBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout internalContainer, @NonNull TextView stopDistance,
      @NonNull TextView stopName, @NonNull LinearLayout stopRoutes) {
    this.rootView = rootView;
    this.icon = icon;
    this.internalContainer = internalContainer;
    this.stopDistance = stopDistance;
    this.stopName = stopName;
    this.stopRoutes = stopRoutes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfowindowStopBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attaching, so the root comes back detached and with no
    // layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfowindowStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so that bind gets the layout root and not the parent; when
    // attachToParent is true, the root is added afterwards with addView.
    View root = inflater.inflate(hu.webvalto.bkkfutar.disp.R.layout.infowindow_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfowindowStopBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id for the error message.
    int id;
    // Lookups follow field order, so if both the icon and stop_name were missing, the message
    // would name the icon, since it is checked first.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.internal_container;
      LinearLayout internalContainer = ViewBindings.findChildViewById(rootView, id);
      if (internalContainer == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.stop_distance;
      TextView stopDistance = ViewBindings.findChildViewById(rootView, id);
      if (stopDistance == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.stop_routes;
      LinearLayout stopRoutes = ViewBindings.findChildViewById(rootView, id);
      if (stopRoutes == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must also be a FrameLayout, or this
      // cast throws ClassCastException.
      return new InfowindowStopBinding((FrameLayout) rootView, icon, internalContainer,
          stopDistance, stopName, stopRoutes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

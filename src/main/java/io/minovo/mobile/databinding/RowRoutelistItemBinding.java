/*
 * Holds typed references to the row_routelist_item layout: a LinearLayout root with an ImageView
 * icon and a FlowLayout for the route list. inflate builds the row unattached, adds it to parent
 * when asked and passes it to bind, which resolves both children or throws naming the first
 * missing id.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.FlowLayout;

public final class RowRoutelistItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView routeIcon;

  @NonNull
  public final FlowLayout routeList;

  public RowRoutelistItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView routeIcon,
      @NonNull FlowLayout routeList) {
    this.rootView = rootView;
    this.routeIcon = routeIcon;
    this.routeList = routeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRoutelistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView below, so it happens at most once; attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.row_routelist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRoutelistItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // route_icon is checked before route_list, so when both are missing the message names
    // route_icon.
    missingId: {
      id = R.id.route_icon;
      ImageView routeIcon = ViewBindings.findChildViewById(rootView, id);
      if (routeIcon == null) {
        break missingId;
      }

      id = R.id.route_list;
      FlowLayout routeList = ViewBindings.findChildViewById(rootView, id);
      if (routeList == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed.
      return new RowRoutelistItemBinding((LinearLayout) rootView, routeIcon, routeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

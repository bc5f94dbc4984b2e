/*
 * Binds a LinearLayout row to a TextView and a LinearLayout, found by the same favorites_name and
 * favorites_subname ids as the default content row. inflate builds it from
 * row_favorites_item_content_route and calls bind. bind builds the binding only when both children
 * exist. If one is absent, it reports the first missing id in a NullPointerException.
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

import hu.webvalto.bkkfutar.disp.R;

public final class RowFavoritesItemContentRouteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout subname;

  public RowFavoritesItemContentRouteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView name, @NonNull LinearLayout subname) {
    this.rootView = rootView;
    this.name = name;
    this.subname = subname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFavoritesItemContentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the row itself comes back for binding; addView attaches it only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_favorites_item_content_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFavoritesItemContentRouteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      // name is looked up before subname, so if both are missing the report names favorites_name.
      id = R.id.favorites_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.favorites_subname;
      // Unlike the default content row, the view under favorites_subname must be a LinearLayout
      // here; a TextView with this id throws ClassCastException on assignment.
      LinearLayout subname = ViewBindings.findChildViewById(rootView, id);
      if (subname == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout fails with ClassCastException if the layout's root is
      // of another type.
      return new RowFavoritesItemContentRouteBinding((LinearLayout) rootView, name, subname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

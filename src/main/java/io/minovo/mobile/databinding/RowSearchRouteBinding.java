/*
 * Binds the row_search_route layout: a LinearLayout root with an alert ImageButton and a details
 * FrameLayout. inflate inflates unattached, optionally adds the view to parent, then passes it to
 * bind, which resolves both children by id or throws.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowSearchRouteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton alertIcon;

  @NonNull
  public final FrameLayout details;

  public RowSearchRouteBinding(@NonNull LinearLayout rootView, @NonNull ImageButton alertIcon,
      @NonNull FrameLayout details) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.details = details;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSearchRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater. A true flag with
    // a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.row_search_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSearchRouteBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it on the missing view. For example,
    // if alert_icon is present but details is not, the exception names details.
    missingId: {
      id = R.id.alert_icon;
      ImageButton alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.details;
      FrameLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException.
      return new RowSearchRouteBinding((LinearLayout) rootView, alertIcon, details);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

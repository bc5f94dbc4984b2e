/*
 * Wraps the row_route_empty layout, a FrameLayout root with a single TextView whose id is
 * fragment_route_empty. inflate builds it unattached, adds it to parent on request and passes the
 * root to bind, which returns the binding or throws naming that id.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowRouteEmptyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView fragmentRouteEmpty;

  public RowRouteEmptyBinding(@NonNull FrameLayout rootView, @NonNull TextView fragmentRouteEmpty) {
    this.rootView = rootView;
    this.fragmentRouteEmpty = fragmentRouteEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRouteEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is attached at most once, by addView below; attachToParent true with a null parent
    // fails at that call.
    View root = inflater.inflate(R.layout.row_route_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRouteEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_route_empty;
      TextView fragmentRouteEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRouteEmpty == null) {
        break missingId;
      }

      // Only a found child reaches this cast; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new RowRouteEmptyBinding((FrameLayout) rootView, fragmentRouteEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an already inflated trip route header: a linear root with a subtitle, a button and a
 * divider on each side, and a RouteView. Only bind is offered. It resolves the six children in
 * declaration order, then either returns the filled object or throws with the name of the first
 * missing id.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.RouteView;

public final class HeaderBoxTriprouteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final ImageButton leftButton;

  /**
   * The dividers are held as plain View, so a view of any type with these ids is accepted.
   */
  @NonNull
  public final View leftDivider;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final View rightDivider;

  @NonNull
  public final RouteView routeContainer;

  public HeaderBoxTriprouteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerSubtitle, @NonNull ImageButton leftButton,
      @NonNull View leftDivider, @NonNull ImageButton rightButton, @NonNull View rightDivider,
      @NonNull RouteView routeContainer) {
    this.rootView = rootView;
    this.headerSubtitle = headerSubtitle;
    this.leftButton = leftButton;
    this.leftDivider = leftDivider;
    this.rightButton = rightButton;
    this.rightDivider = rightDivider;
    this.routeContainer = routeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBoxTriprouteBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failing lookup. For example, if right_button is absent,
    // right_divider and route_container are never searched and the message names right_button.
    missingId: {
      id = R.id.header_subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.left_button;
      ImageButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.left_divider;
      View leftDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftDivider == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_divider;
      View rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
        break missingId;
      }

      id = R.id.route_container;
      // The lookup's generic result is assigned to RouteView. A view of another class under this
      // id would therefore fail with ClassCastException here, not at first use; the same holds for
      // every typed lookup above.
      RouteView routeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeContainer == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws.
      return new HeaderBoxTriprouteBinding((LinearLayout) rootView, headerSubtitle, leftButton,
          leftDivider, rightButton, rightDivider, routeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

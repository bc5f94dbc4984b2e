/*
 * Binds a trip planner place row: a LinearLayout root with cancel and favorite buttons, two
 * dividers, an inner place container, and title and subtitle texts. Only bind exists, so the
 * caller inflates the layout. bind walks seven ids in a fixed order, cancel button first and title
 * last, and either builds the binding with all of them or throws a NullPointerException naming the
 * first id that was not found.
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

import io.minovo.mobile.widgets.ToggleImageButton;

public final class ComponentTripPlannerPlaceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  /**
   * Typed as the app's ToggleImageButton widget, so the view under btn_favor must be that class or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ToggleImageButton favorButton;

  /**
   * Typed as plain View, like rightDivider; any widget class under this id is accepted.
   */
  @NonNull
  public final View leftDivider;

  @NonNull
  public final LinearLayout placeContainer;

  @NonNull
  public final View rightDivider;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ComponentTripPlannerPlaceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull ToggleImageButton favorButton,
      @NonNull View leftDivider, @NonNull LinearLayout placeContainer,
      @NonNull View rightDivider, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.favorButton = favorButton;
    this.leftDivider = leftDivider;
    this.placeContainer = placeContainer;
    this.rightDivider = rightDivider;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTripPlannerPlaceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // id is set before every lookup, so after a break it carries the missing view's id.
    missingId: {
      id = R.id.btn_cancel;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_favor;
      ToggleImageButton favorButton = ViewBindings.findChildViewById(rootView, id);
      if (favorButton == null) {
        break missingId;
      }

      id = R.id.left_divider;
      View leftDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftDivider == null) {
        break missingId;
      }

      id = R.id.place_container;
      LinearLayout placeContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeContainer == null) {
        break missingId;
      }

      id = R.id.right_divider;
      View rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The title id constant comes from the androidx.loader R class, not from the app's own R
      // class.
      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ComponentTripPlannerPlaceBinding((LinearLayout) rootView, cancelButton,
          favorButton, leftDivider, placeContainer, rightDivider, subtitle, title);
    }
    // Resolves the numeric id to its resource name so the exception text names the view; an id
    // with no name makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an already inflated header box view tree. bind checks that the header layout container
 * exists and returns an object holding it together with the constraint layout root. No inflate
 * method is offered, so the caller must build the tree itself and pass its root to bind.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class HeaderBoxBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout headerLayoutContainer;

  public HeaderBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout headerLayoutContainer) {
    this.rootView = rootView;
    this.headerLayoutContainer = headerLayoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming header_layout_container if that view is absent, and
   * ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static HeaderBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_layout_container;
      FrameLayout headerLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutContainer == null) {
        break missingId;
      }

      return new HeaderBoxBinding((ConstraintLayout) rootView, headerLayoutContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

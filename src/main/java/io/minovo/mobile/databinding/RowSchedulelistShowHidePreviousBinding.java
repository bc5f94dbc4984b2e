/*
 * Binds the row_schedulelist_show_hide_previous layout: a FrameLayout root holding one
 * MaterialButton. The root is exposed twice, as rootView and as container, and both are the same
 * object. Besides the usual inflate with a parent and attach flag, a one-argument inflate passes a
 * null parent and false, which gives a detached view.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class RowSchedulelistShowHidePreviousBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton showHideButton;

  @NonNull
  public final FrameLayout container;

  public RowSchedulelistShowHidePreviousBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton showHideButton, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.showHideButton = showHideButton;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSchedulelistShowHidePreviousBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout parameters from, so the
    // caller must supply them when adding the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSchedulelistShowHidePreviousBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_schedulelist_show_hide_previous, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSchedulelistShowHidePreviousBinding bind(@NonNull View rootView) {
    int id;
    // The button is the only required child. If it is absent, id still holds
    // button_show_hide_previous and the code after the block reports it.
    missingId: {
      id = R.id.button_show_hide_previous;
      MaterialButton showHideButton = ViewBindings.findChildViewById(rootView, id);
      if (showHideButton == null) {
        break missingId;
      }

      // No lookup is needed, because container is the root itself, cast once more to FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      return new RowSchedulelistShowHidePreviousBinding((FrameLayout) rootView, showHideButton,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

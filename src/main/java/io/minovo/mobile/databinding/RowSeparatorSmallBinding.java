/*
 * Wraps an existing view whose root is a FrameLayout, exposing it both as rootView and as
 * separator. Only bind is offered, so the caller must inflate or find the view first.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RowSeparatorSmallBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout separator;

  public RowSeparatorSmallBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout separator) {
    this.rootView = rootView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSeparatorSmallBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly, since no child lookup follows. A root that is not a FrameLayout
    // throws ClassCastException on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout separator = (FrameLayout) rootView;

    return new RowSeparatorSmallBinding((FrameLayout) rootView, separator);
  }
}

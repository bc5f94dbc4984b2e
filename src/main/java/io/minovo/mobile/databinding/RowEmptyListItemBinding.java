/*
 * Wraps a row whose root is a FrameLayout, exposing that same view both as rootView and as
 * content. bind makes no child lookups, so the only failures are a null root or a root that is not
 * a FrameLayout.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.webvalto.bkkfutar.disp.R;

public final class RowEmptyListItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  public RowEmptyListItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEmptyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_empty_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEmptyListItemBinding bind(@NonNull View rootView) {
    // With no lookups to fail first, an explicit check reports a null root by the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content and rootView are the same FrameLayout, so anything added through content goes
    // straight into the root.
    FrameLayout content = (FrameLayout) rootView;

    return new RowEmptyListItemBinding((FrameLayout) rootView, content);
  }
}

/*
 * Binds the row_schedulelist_empty layout, whose root is itself a TextView, so rootView and
 * textView hold the same object. inflate builds the view and hands it to bind, which only casts
 * the root.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.webvalto.bkkfutar.disp.R;

public final class RowSchedulelistEmptyBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textView;

  public RowSchedulelistEmptyBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSchedulelistEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below means parent only supplies layout
    // parameters. If attachToParent is true while parent is null, addView throws.
    View root = inflater.inflate(R.layout.row_schedulelist_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSchedulelistEmptyBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because no child lookup follows. A root that is not a TextView
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;

    return new RowSchedulelistEmptyBinding((TextView) rootView, textView);
  }
}

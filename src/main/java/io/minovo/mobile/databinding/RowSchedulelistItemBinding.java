/*
 * Wraps the row_schedulelist_item layout: a LinearLayout root holding an hour label, a FlowLayout
 * list and a more image. inflate creates the view tree and delegates to bind, which looks up each
 * child by id and builds the binding only once all three are found.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.FlowLayout;

public final class RowSchedulelistItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView hour;

  @NonNull
  public final FlowLayout list;

  @NonNull
  public final ImageView more;

  public RowSchedulelistItemBinding(@NonNull LinearLayout rootView, @NonNull TextView hour,
      @NonNull FlowLayout list, @NonNull ImageView more) {
    this.rootView = rootView;
    this.hour = hour;
    this.list = list;
    this.more = more;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSchedulelistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added only when attachToParent is set, so parent
    // supplies layout parameters. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.row_schedulelist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSchedulelistItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so breaking out of this block leaves id naming the
    // missing view. Lookups run hour, then list, then more, and only the first absent one is
    // reported.
    missingId: {
      id = R.id.row_schedulelist_hour;
      TextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.row_schedulelist_list;
      FlowLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.row_schedulelist_more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      return new RowSchedulelistItemBinding((LinearLayout) rootView, hour, list, more);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

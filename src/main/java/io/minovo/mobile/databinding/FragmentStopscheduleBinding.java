/*
 * Binds the fragment_stopschedule layout to typed fields, holding only the schedule RecyclerView
 * inside a LinearLayout root. inflate builds the views and calls bind, which finds the list by id.
 * bind returns a binding only if that one lookup succeeds; otherwise it throws
 * NullPointerException naming the id.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentStopscheduleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The field is named scheduleList, while the id it is bound from is fragment_schedule_list.
   */
  @NonNull
  public final RecyclerView scheduleList;

  public FragmentStopscheduleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView scheduleList) {
    this.rootView = rootView;
    this.scheduleList = scheduleList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopscheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from the parent but is attached only through addView, and only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_stopschedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopscheduleBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only report fragment_schedule_list.
    missingId: {
      id = R.id.fragment_schedule_list;
      RecyclerView scheduleList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleList == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other type throws ClassCastException.
      return new FragmentStopscheduleBinding((LinearLayout) rootView, scheduleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

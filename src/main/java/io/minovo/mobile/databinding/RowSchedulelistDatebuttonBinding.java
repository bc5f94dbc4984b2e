/*
 * Holds typed references to the row_schedulelist_datebutton layout: a LinearLayout root with four
 * MaterialButtons for the date, a filter, the next date and the previous date. inflate builds the
 * row unattached, optionally adds it to parent and hands the root to bind. bind resolves each
 * button by id and either returns a binding holding all four or throws a NullPointerException
 * naming the first id it could not find.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class RowSchedulelistDatebuttonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton fragmentScheduleDate;

  @NonNull
  public final MaterialButton fragmentScheduleFilter;

  @NonNull
  public final MaterialButton fragmentScheduleNextDate;

  @NonNull
  public final MaterialButton fragmentSchedulePrevDate;

  /**
   * Fields are set once from these arguments, with no checks; bind is the path that ensures each
   * button was found under rootView.
   */
  public RowSchedulelistDatebuttonBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton fragmentScheduleDate, @NonNull MaterialButton fragmentScheduleFilter,
      @NonNull MaterialButton fragmentScheduleNextDate,
      @NonNull MaterialButton fragmentSchedulePrevDate) {
    this.rootView = rootView;
    this.fragmentScheduleDate = fragmentScheduleDate;
    this.fragmentScheduleFilter = fragmentScheduleFilter;
    this.fragmentScheduleNextDate = fragmentScheduleNextDate;
    this.fragmentSchedulePrevDate = fragmentSchedulePrevDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSchedulelistDatebuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.row_schedulelist_datebutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSchedulelistDatebuttonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order is date, filter, next date, previous date; if filter and previous date are both
    // missing, the error names fragment_schedule_filter and the later lookups are skipped.
    missingId: {
      id = R.id.fragment_schedule_date;
      MaterialButton fragmentScheduleDate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentScheduleDate == null) {
        break missingId;
      }

      id = R.id.fragment_schedule_filter;
      MaterialButton fragmentScheduleFilter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentScheduleFilter == null) {
        break missingId;
      }

      id = R.id.fragment_schedule_next_date;
      MaterialButton fragmentScheduleNextDate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentScheduleNextDate == null) {
        break missingId;
      }

      id = R.id.fragment_schedule_prev_date;
      MaterialButton fragmentSchedulePrevDate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSchedulePrevDate == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all four buttons are found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new RowSchedulelistDatebuttonBinding((LinearLayout) rootView, fragmentScheduleDate,
          fragmentScheduleFilter, fragmentScheduleNextDate, fragmentSchedulePrevDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

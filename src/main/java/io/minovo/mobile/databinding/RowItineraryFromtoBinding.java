/*
 * Binds an existing RelativeLayout to four TextViews found by the fragment_tripplan ids. There is
 * no inflate, so the layout must already be in a view tree and its root passed to bind. bind looks
 * the four children up in order and returns the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowItineraryFromtoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView to;

  public RowItineraryFromtoBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull TextView from, @NonNull TextView icon, @NonNull TextView to) {
    this.rootView = rootView;
    this.date = date;
    this.from = from;
    this.icon = icon;
    this.to = to;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Callers must pass the RelativeLayout root itself; passing any other view fails the lookups or
   * the root cast.
   */
  @NonNull
  public static RowItineraryFromtoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      // Order is date, from, icon, to; if date and from are found but fragment_tripplan_icon is
      // not, id stays at that id and it is reported.
      id = R.id.fragment_tripplan_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.fragment_tripplan_from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.fragment_tripplan_icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.fragment_tripplan_to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout.
      return new RowItineraryFromtoBinding((RelativeLayout) rootView, date, from, icon, to);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a no-trips itinerary row whose layout is a single TextView, so the root and the text field
 * are the same view. Both inflate overloads end in bind; the one-argument form inflates with no
 * parent and does not attach.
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

public final class RowItineraryNoTripsBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView text;

  public RowItineraryNoTripsBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItineraryNoTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowItineraryNoTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_itinerary_no_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItineraryNoTripsBinding bind(@NonNull View rootView) {
    // The explicit null check throws NullPointerException with the message rootView instead of
    // failing inside the cast. A root that is not a TextView throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new RowItineraryNoTripsBinding((TextView) rootView, text);
  }
}

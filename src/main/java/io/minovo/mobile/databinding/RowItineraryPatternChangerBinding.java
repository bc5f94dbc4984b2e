/*
 * Binds a row with two MaterialButtons, earlier and later, inside a LinearLayout root. Only bind
 * is offered, so the caller must inflate the view tree itself before handing its root here. bind
 * looks up the earlier button first, then the later one, and reports the first id it does not
 * find.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class RowItineraryPatternChangerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton earlier;

  @NonNull
  public final MaterialButton later;

  public RowItineraryPatternChangerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton earlier, @NonNull MaterialButton later) {
    this.rootView = rootView;
    this.earlier = earlier;
    this.later = later;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItineraryPatternChangerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      id = R.id.itinerary_pattern_earlier;
      MaterialButton earlier = ViewBindings.findChildViewById(rootView, id);
      if (earlier == null) {
        break missingId;
      }

      id = R.id.itinerary_pattern_later;
      MaterialButton later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      // Both buttons must exist before the root is cast. A missing button is therefore reported by
      // name even when the root is not a LinearLayout.
      return new RowItineraryPatternChangerBinding((LinearLayout) rootView, earlier, later);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

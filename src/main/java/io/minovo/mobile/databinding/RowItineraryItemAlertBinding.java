/*
 * Binds a LinearLayout row whose single child, found by row_alert_container, is turned into a
 * nested RowAlertBinding and kept as the alert field. inflate builds the row from
 * row_itinerary_item_alert and passes it to bind. If the container is absent, bind throws a
 * NullPointerException naming that id.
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

import hu.webvalto.bkkfutar.disp.R;

public final class RowItineraryItemAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RowAlertBinding alert;

  public RowItineraryItemAlertBinding(@NonNull LinearLayout rootView,
      @NonNull RowAlertBinding alert) {
    this.rootView = rootView;
    this.alert = alert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItineraryItemAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached so its LinearLayout root is returned for binding; attachment
    // happens afterwards only when attachToParent is true, with a non-null parent.
    View root = inflater.inflate(R.layout.row_itinerary_item_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItineraryItemAlertBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      id = R.id.row_alert_container;
      // Kept as a plain View because it is handed whole to RowAlertBinding.bind rather than used
      // directly.
      View alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }
      // This line is reached only after the null check, so RowAlertBinding.bind always receives a
      // found view; its result, not the raw view, is stored as alert.
      RowAlertBinding binding_alert = RowAlertBinding.bind(alert);

      return new RowItineraryItemAlertBinding((LinearLayout) rootView, binding_alert);
    }
    // Only row_alert_container can be reported here, as it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an alert card whose only required child is the included alert row, wrapping the card root
 * and a nested RowAlertBinding for that row.
 */
package io.minovo.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.webvalto.bkkfutar.disp.R;

public final class RowAlertCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final RowAlertBinding alert;

  public RowAlertCardBinding(@NonNull MaterialCardView rootView, @NonNull RowAlertBinding alert) {
    this.rootView = rootView;
    this.alert = alert;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAlertCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alert;
      View alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      // Delegates to the nested bind, which throws its own error naming an inner id, so a missing
      // view inside the row is not reported as alert.
      RowAlertBinding binding_alert = RowAlertBinding.bind(alert);

      return new RowAlertCardBinding((MaterialCardView) rootView, binding_alert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

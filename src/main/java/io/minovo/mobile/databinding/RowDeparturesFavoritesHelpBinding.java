/*
 * Binds a card-shaped row, rooted in a MaterialCardView, to four typed children: a TextView, an
 * ImageButton, an ImageView and a ConstraintLayout. inflate builds the card from
 * row_departures_favorites_help and delegates to bind. bind looks the children up in a fixed order
 * and stops at the first one that is absent. It then throws a NullPointerException naming that id,
 * so a partly matching layout never yields a binding.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.webvalto.bkkfutar.disp.R;

public final class RowDeparturesFavoritesHelpBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView heartIcon;

  @NonNull
  public final ConstraintLayout favoritesHelpLayout;

  public RowDeparturesFavoritesHelpBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView alertText, @NonNull ImageButton closeButton, @NonNull ImageView heartIcon,
      @NonNull ConstraintLayout favoritesHelpLayout) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.closeButton = closeButton;
    this.heartIcon = heartIcon;
    this.favoritesHelpLayout = favoritesHelpLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDeparturesFavoritesHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the card itself, which bind needs to cast to
    // MaterialCardView; attaching is done separately and only when attachToParent is set.
    View root = inflater.inflate(R.layout.row_departures_favorites_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDeparturesFavoritesHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      // Order is alert text, close button, heart icon, then the inner layout; if the first two are
      // found but heart_icon is not, id is left at R.id.heart_icon and that is what gets reported.
      id = R.id.alert_alert_text;
      TextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.btn_close_favorites_help;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.heart_icon;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
        break missingId;
      }

      // This id is searched among the card's descendants, not matched against the card itself, so
      // the ConstraintLayout must sit inside the root for the lookup to find it.
      id = R.id.row_departures_favorites_help;
      ConstraintLayout favoritesHelpLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoritesHelpLayout == null) {
        break missingId;
      }

      return new RowDeparturesFavoritesHelpBinding((MaterialCardView) rootView, alertText,
          closeButton, heartIcon, favoritesHelpLayout);
    }
    // getResourceName returns the id in package:type/entry form, such as a name ending in
    // id/heart_icon, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

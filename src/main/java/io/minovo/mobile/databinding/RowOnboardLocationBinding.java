/*
 * Binds an onboard location row of four TextViews for latitude, longitude, speed and timestamp
 * under a LinearLayout root. Either inflate overload builds the view and sends it to bind. bind
 * finds the four texts in order and throws with the resource name of the first missing one. The
 * class only holds references and sets no text itself.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowOnboardLocationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textLat;

  @NonNull
  public final TextView textLon;

  @NonNull
  public final TextView textSpeed;

  @NonNull
  public final TextView textTimestamp;

  public RowOnboardLocationBinding(@NonNull LinearLayout rootView, @NonNull TextView textLat,
      @NonNull TextView textLon, @NonNull TextView textSpeed, @NonNull TextView textTimestamp) {
    this.rootView = rootView;
    this.textLat = textLat;
    this.textLon = textLon;
    this.textSpeed = textSpeed;
    this.textTimestamp = textTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOnboardLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached, so
    // the caller adds it wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOnboardLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_onboard_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOnboardLocationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      id = R.id.text_lat;
      TextView textLat = ViewBindings.findChildViewById(rootView, id);
      if (textLat == null) {
        break missingId;
      }

      id = R.id.text_lon;
      TextView textLon = ViewBindings.findChildViewById(rootView, id);
      if (textLon == null) {
        break missingId;
      }

      id = R.id.text_speed;
      TextView textSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed == null) {
        break missingId;
      }

      id = R.id.text_timestamp;
      TextView textTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (textTimestamp == null) {
        break missingId;
      }

      // The root is cast only after all four texts are found. For example, a root missing
      // text_speed reports text_speed even if the root is not a LinearLayout.
      return new RowOnboardLocationBinding((LinearLayout) rootView, textLat, textLon, textSpeed,
          textTimestamp);
    }
    // When the block is left by a break, id still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

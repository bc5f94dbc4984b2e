/*
 * Gives typed access to the views of one alert row: a LinearLayout root holding start and end
 * duration texts, the alert text, a content text, an icon and a DisabledRecyclerView. There is no
 * inflate counterpart here, so callers pass an already inflated root to bind. bind resolves six
 * children by id and reuses the root as a seventh reference. RowAlertCardBinding calls this bind
 * on its included alert view, so failures here also surface through that binding.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.DisabledRecyclerView;

public final class RowAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView alertDurationEnd;

  @NonNull
  public final TextView alertDurationStart;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final DisabledRecyclerView alertRoutes;

  @NonNull
  public final TextView fragmentAlertContent;

  @NonNull
  public final ImageView icon;

  /**
   * Refers to the same object as rootView, because bind fills it from the root, so both fields
   * change the same layout.
   */
  @NonNull
  public final LinearLayout container;

  public RowAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView alertDurationEnd,
      @NonNull TextView alertDurationStart, @NonNull TextView alertText,
      @NonNull DisabledRecyclerView alertRoutes, @NonNull TextView fragmentAlertContent,
      @NonNull ImageView icon, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.alertDurationEnd = alertDurationEnd;
    this.alertDurationStart = alertDurationStart;
    this.alertText = alertText;
    this.alertRoutes = alertRoutes;
    this.fragmentAlertContent = fragmentAlertContent;
    this.icon = icon;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only six ids are looked up; the container needs no lookup because it is the root the caller
   * passed in.
   */
  @NonNull
  public static RowAlertBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.alert_alert_duration_end;
      TextView alertDurationEnd = ViewBindings.findChildViewById(rootView, id);
      if (alertDurationEnd == null) {
        break missingId;
      }

      id = R.id.alert_alert_duration_start;
      TextView alertDurationStart = ViewBindings.findChildViewById(rootView, id);
      if (alertDurationStart == null) {
        break missingId;
      }

      id = R.id.alert_alert_text;
      TextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.alert_routes;
      DisabledRecyclerView alertRoutes = ViewBindings.findChildViewById(rootView, id);
      if (alertRoutes == null) {
        break missingId;
      }

      id = R.id.fragment_alert_content;
      TextView fragmentAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAlertContent == null) {
        break missingId;
      }

      id = androidx.loader.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root layout doubles as the container.
      LinearLayout container = (LinearLayout) rootView;

      // Passes the root twice, once as rootView and once as container, so both fields are the same
      // LinearLayout; either cast failing means the root is not one.
      return new RowAlertBinding((LinearLayout) rootView, alertDurationEnd, alertDurationStart,
          alertText, alertRoutes, fragmentAlertContent, icon, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

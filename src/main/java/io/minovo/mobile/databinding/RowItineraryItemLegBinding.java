/*
 * Gives typed access to the views of an itinerary leg row: an icon, a text, and a wait-time alert
 * made of a layout, an icon and a text. inflate creates the tree from the leg layout and always
 * routes through bind. bind checks each required child in a fixed order and stops at the first one
 * that is absent. The container field is not looked up separately; it is the root LinearLayout
 * itself.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.minovo.mobile.widgets.CustomTextView;

public final class RowItineraryItemLegBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView waitTimeAlertIcon;

  @NonNull
  public final LinearLayout waitTimeAlertLayout;

  @NonNull
  public final TextView waitTimeAlertText;

  public RowItineraryItemLegBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView icon,
      @NonNull LinearLayout container, @NonNull TextView text,
      @NonNull ImageView waitTimeAlertIcon, @NonNull LinearLayout waitTimeAlertLayout,
      @NonNull TextView waitTimeAlertText) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.text = text;
    this.waitTimeAlertIcon = waitTimeAlertIcon;
    this.waitTimeAlertLayout = waitTimeAlertLayout;
    this.waitTimeAlertText = waitTimeAlertText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItineraryItemLegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource comes from the application's R class, written in full because the
    // imported R is a different class, the one used here for the icon and text ids.
    View root = inflater.inflate(hu.webvalto.bkkfutar.disp.R.layout.row_itinerary_item_leg, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItineraryItemLegBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      id = R.id.icon;
      CustomTextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // container and rootView refer to the same object, so changes made through either one reach
      // the same view.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.waitTimeAlertIcon;
      ImageView waitTimeAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (waitTimeAlertIcon == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.waitTimeAlertLayout;
      LinearLayout waitTimeAlertLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitTimeAlertLayout == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.waitTimeAlertText;
      TextView waitTimeAlertText = ViewBindings.findChildViewById(rootView, id);
      if (waitTimeAlertText == null) {
        break missingId;
      }

      return new RowItineraryItemLegBinding((LinearLayout) rootView, icon, container, text,
          waitTimeAlertIcon, waitTimeAlertLayout, waitTimeAlertText);
    }
    // id still holds the last id tried. So if the icon and text are found but waitTimeAlertIcon is
    // not, the message names waitTimeAlertIcon's resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

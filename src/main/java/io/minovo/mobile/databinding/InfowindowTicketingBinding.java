/*
 * Gives typed access to the views of the ticketing info-window layout: a frame root holding an
 * icon and five text views for title, subtitle, description, distance and opening. inflate builds
 * the tree from the layout resource and hands its root to bind. bind resolves the six children in
 * order and passes them to the constructor, or throws on the first missing id. Nothing is computed
 * here; the fields only save repeated lookups.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfowindowTicketingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textOpening;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  public InfowindowTicketingBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextView textDesc, @NonNull TextView textDistance, @NonNull TextView textOpening,
      @NonNull TextView textSubtitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.textDesc = textDesc;
    this.textDistance = textDistance;
    this.textOpening = textOpening;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfowindowTicketingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, yielding a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfowindowTicketingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view equal to the layout root, which bind
    // expects; the optional addView then attaches it to parent.
    View root = inflater.inflate(hu.webvalto.bkkfutar.disp.R.layout.infowindow_ticketing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfowindowTicketingBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id for the error message.
    int id;
    // Each step overwrites id before its lookup, so at the break id holds the first absent child;
    // with text_opening and text_title both gone, the message names text_opening.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.text_desc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.text_distance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.text_opening;
      TextView textOpening = ViewBindings.findChildViewById(rootView, id);
      if (textOpening == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new InfowindowTicketingBinding((FrameLayout) rootView, icon, textDesc, textDistance,
          textOpening, textSubtitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

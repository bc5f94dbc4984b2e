/*
 * Binds the bike info window layout, a frame root with an icon and four text views, to typed
 * fields. The one-argument inflate delegates to the three-argument form with no parent, which
 * inflates the layout and passes the tree to bind. bind checks the five children in order and
 * returns the filled object, or throws naming the first missing id.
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

public final class InfowindowBikeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textId;

  @NonNull
  public final TextView textTitle;

  public InfowindowBikeBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextView textDesc, @NonNull TextView textDistance, @NonNull TextView textId,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.textDesc = textDesc;
    this.textDistance = textDistance;
    this.textId = textId;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root gets no layout parameters from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static InfowindowBikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfowindowBikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and leaves attaching to the check below. addView runs only
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(hu.webvalto.bkkfutar.disp.R.layout.infowindow_bike, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfowindowBikeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go icon, text_desc, text_distance, text_id, text_title. id holds the current one, so
    // a failure message names the first absent view and later ones are not checked.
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

      id = hu.webvalto.bkkfutar.disp.R.id.text_id;
      TextView textId = ViewBindings.findChildViewById(rootView, id);
      if (textId == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all five views were found. rootView must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new InfowindowBikeBinding((FrameLayout) rootView, icon, textDesc, textDistance, textId,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

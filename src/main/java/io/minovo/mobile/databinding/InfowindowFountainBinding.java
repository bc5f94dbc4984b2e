/*
 * Gives typed access to the views of the fountain info-window layout: a frame root with an icon
 * and three text views for title, description and distance. Both inflate overloads build the tree
 * from the layout resource and pass its root to bind. bind looks up every required child by id and
 * either stores them through the constructor or throws naming the first one it could not find. The
 * binding holds only these final view references and does no work after creation.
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

public final class InfowindowFountainBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to FrameLayout, so a layout whose root is
   * another class fails there with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textTitle;

  public InfowindowFountainBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextView textDesc, @NonNull TextView textDistance, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.textDesc = textDesc;
    this.textDistance = textDistance;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfowindowFountainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root comes back detached and without layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfowindowFountainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is asked for, because inflate with attach true would
    // return the parent rather than the layout root that bind needs; addView then attaches the
    // root when requested.
    View root = inflater.inflate(hu.webvalto.bkkfutar.disp.R.layout.infowindow_fountain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfowindowFountainBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id for the error message.
    int id;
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

      id = hu.webvalto.bkkfutar.disp.R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new InfowindowFountainBinding((FrameLayout) rootView, icon, textDesc, textDistance,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

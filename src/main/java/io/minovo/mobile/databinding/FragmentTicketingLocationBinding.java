/*
 * Holds typed references to the views of the ticketing location layout: a scroll root, an icon,
 * two lists and five text views. Callers either use inflate, which builds the view tree and hands
 * it to bind, or call bind on a tree they already have. bind looks up each required child by id in
 * a fixed order. It builds the object only when all eight are found, and otherwise throws naming
 * the first missing id. All fields are final, so one instance maps one view tree for its whole
 * lifetime.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.loader.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTicketingLocationBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView periodList;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textOpeningStatus;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Stores the given views as they are. bind is the usual caller, and it has already checked every
   * view for null before calling here.
   */
  public FragmentTicketingLocationBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView icon, @NonNull RecyclerView periodList, @NonNull RecyclerView productList,
      @NonNull TextView textDesc, @NonNull TextView textDistance,
      @NonNull TextView textOpeningStatus, @NonNull TextView textSubtitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.periodList = periodList;
    this.productList = productList;
    this.textDesc = textDesc;
    this.textDistance = textDistance;
    this.textOpeningStatus = textOpeningStatus;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketingLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's layout parameters be applied to
    // the root without adding it. Adding is done just below, and only when attachToParent is true;
    // that case needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(hu.webvalto.bkkfutar.disp.R.layout.fragment_ticketing_location,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketingLocationBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the most recent lookup, so breaking out of this block leaves it
    // set to the first view that was not found. The lookups run in the same order the fields are
    // declared.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.period_list;
      RecyclerView periodList = ViewBindings.findChildViewById(rootView, id);
      if (periodList == null) {
        break missingId;
      }

      id = hu.webvalto.bkkfutar.disp.R.id.product_list;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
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

      id = hu.webvalto.bkkfutar.disp.R.id.text_opening_status;
      TextView textOpeningStatus = ViewBindings.findChildViewById(rootView, id);
      if (textOpeningStatus == null) {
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

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if
      // rootView is not a NestedScrollView.
      return new FragmentTicketingLocationBinding((NestedScrollView) rootView, icon, periodList,
          productList, textDesc, textDistance, textOpeningStatus, textSubtitle, textTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // example, a missing text_title view is reported by that name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a favorites panel: a LinearLayout root with an empty-state FrameLayout, a nested help
 * layout, and two containers, each paired with a RecyclerView, one for places and stops and one
 * for routes. Only bind exists, so the caller supplies an already inflated root. bind checks the
 * six ids in a fixed order, wraps the help view in its own binding on the way, and throws a
 * NullPointerException naming the first missing id instead of returning a partial binding.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class ComponentFavoritesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout empty;

  /**
   * Holds a binding wrapped around the view found under empty_container, not that view itself.
   */
  @NonNull
  public final RowDeparturesFavoritesHelpBinding emptyContainer;

  @NonNull
  public final LinearLayout placeAndStopFavoritesContainer;

  @NonNull
  public final RecyclerView placeList;

  @NonNull
  public final LinearLayout routeFavoritesContainer;

  @NonNull
  public final RecyclerView routeList;

  /**
   * Values are stored as passed; bind calls this only after every lookup has returned a view.
   */
  public ComponentFavoritesBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout empty,
      @NonNull RowDeparturesFavoritesHelpBinding emptyContainer,
      @NonNull LinearLayout placeAndStopFavoritesContainer, @NonNull RecyclerView placeList,
      @NonNull LinearLayout routeFavoritesContainer, @NonNull RecyclerView routeList) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyContainer = emptyContainer;
    this.placeAndStopFavoritesContainer = placeAndStopFavoritesContainer;
    this.placeList = placeList;
    this.routeFavoritesContainer = routeFavoritesContainer;
    this.routeList = routeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFavoritesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // Each step writes id before searching, so after a break id names the view that was absent,
    // and only the earliest missing one in this order is reported.
    missingId: {
      id = R.id.empty;
      FrameLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_container;
      View emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }
      // Wrapping happens here, mid-sequence, so it runs before place_and_stop_favorites_container
      // and the later ids are checked.
      RowDeparturesFavoritesHelpBinding binding_emptyContainer = RowDeparturesFavoritesHelpBinding.bind(emptyContainer);

      id = R.id.place_and_stop_favorites_container;
      LinearLayout placeAndStopFavoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeAndStopFavoritesContainer == null) {
        break missingId;
      }

      id = R.id.place_list;
      RecyclerView placeList = ViewBindings.findChildViewById(rootView, id);
      if (placeList == null) {
        break missingId;
      }

      id = R.id.route_favorites_container;
      LinearLayout routeFavoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeFavoritesContainer == null) {
        break missingId;
      }

      id = R.id.route_list;
      RecyclerView routeList = ViewBindings.findChildViewById(rootView, id);
      if (routeList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ComponentFavoritesBinding((LinearLayout) rootView, empty, binding_emptyContainer,
          placeAndStopFavoritesContainer, placeList, routeFavoritesContainer, routeList);
    }
    // The numeric id is resolved to its package:type/entry resource name so the exception message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

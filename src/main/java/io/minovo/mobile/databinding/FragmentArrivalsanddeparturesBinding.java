/*
 * Binds a NestedScrollView layout with two parallel sets of views, favorites and other, each made
 * up of a RecyclerView, a MaterialCardView and a header. bind resolves each set by id and turns
 * each header view into a nested RowHeaderBinding, so callers reach a header's own children
 * through favoritesHeader and otherHeader instead of through raw views. inflate builds the tree
 * from R.layout.fragment_arrivalsanddepartures and ends in bind.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentArrivalsanddeparturesBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RecyclerView favoritesList;

  @NonNull
  public final MaterialCardView favoritesContainer;

  /**
   * Holds the RowHeaderBinding built from the view with id list_favorites_header, not that view
   * itself; otherHeader does the same for list_other_header.
   */
  @NonNull
  public final RowHeaderBinding favoritesHeader;

  @NonNull
  public final RecyclerView otherList;

  @NonNull
  public final MaterialCardView otherContainer;

  @NonNull
  public final RowHeaderBinding otherHeader;

  public FragmentArrivalsanddeparturesBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView favoritesList, @NonNull MaterialCardView favoritesContainer,
      @NonNull RowHeaderBinding favoritesHeader, @NonNull RecyclerView otherList,
      @NonNull MaterialCardView otherContainer, @NonNull RowHeaderBinding otherHeader) {
    this.rootView = rootView;
    this.favoritesList = favoritesList;
    this.favoritesContainer = favoritesContainer;
    this.favoritesHeader = favoritesHeader;
    this.otherList = otherList;
    this.otherContainer = otherContainer;
    this.otherHeader = otherHeader;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArrivalsanddeparturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_arrivalsanddepartures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run through the favorites views first and then the other views, each in the order
   * list, container, header. A missing id stops the sequence and is reported by name.
   */
  @NonNull
  public static FragmentArrivalsanddeparturesBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.list_favorites;
      RecyclerView favoritesList = ViewBindings.findChildViewById(rootView, id);
      if (favoritesList == null) {
        break missingId;
      }

      id = R.id.list_favorites_container;
      MaterialCardView favoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoritesContainer == null) {
        break missingId;
      }

      id = R.id.list_favorites_header;
      // Kept as a plain View because it is only handed on to RowHeaderBinding.bind.
      View favoritesHeader = ViewBindings.findChildViewById(rootView, id);
      if (favoritesHeader == null) {
        break missingId;
      }
      // The header is bound right after its lookup, so any failure raised by RowHeaderBinding.bind
      // happens before any list_other id is examined.
      RowHeaderBinding binding_favoritesHeader = RowHeaderBinding.bind(favoritesHeader);

      id = R.id.list_other;
      RecyclerView otherList = ViewBindings.findChildViewById(rootView, id);
      if (otherList == null) {
        break missingId;
      }

      id = R.id.list_other_container;
      MaterialCardView otherContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherContainer == null) {
        break missingId;
      }

      id = R.id.list_other_header;
      View otherHeader = ViewBindings.findChildViewById(rootView, id);
      if (otherHeader == null) {
        break missingId;
      }
      RowHeaderBinding binding_otherHeader = RowHeaderBinding.bind(otherHeader);

      // The header arguments are the nested bindings, not the views that were found. The root is
      // cast to NestedScrollView, which throws ClassCastException for any other root type.
      return new FragmentArrivalsanddeparturesBinding((NestedScrollView) rootView, favoritesList,
          favoritesContainer, binding_favoritesHeader, otherList, otherContainer,
          binding_otherHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

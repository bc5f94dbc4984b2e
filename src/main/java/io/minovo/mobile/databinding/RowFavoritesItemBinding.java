/*
 * Binds a favorites row, rooted in a FrameLayout, to six children: two LinearLayouts, a
 * FrameLayout and three ImageViews. inflate builds the row from row_favorites_item and calls bind.
 * bind resolves the children in declaration order and builds the binding only when all six exist.
 * The first one missing is reported by resource name in a NullPointerException.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowFavoritesItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout descriptionContainer;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final LinearLayout favoritesButton;

  @NonNull
  public final ImageView favoritesImage;

  public RowFavoritesItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout descriptionContainer, @NonNull ImageView dragHandle,
      @NonNull ImageView edit, @NonNull LinearLayout favoritesButton,
      @NonNull ImageView favoritesImage) {
    this.rootView = rootView;
    this.container = container;
    this.descriptionContainer = descriptionContainer;
    this.dragHandle = dragHandle;
    this.edit = edit;
    this.favoritesButton = favoritesButton;
    this.favoritesImage = favoritesImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFavoritesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row's FrameLayout root so it can be bound; when
    // attachToParent is true it is added to parent afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.row_favorites_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFavoritesItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      // Lookups run container, description container, drag handle, edit, favorites button,
      // favorites image; if the first four succeed and favorites_button is absent, id stays at
      // R.id.favorites_button.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description_container;
      FrameLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.favorites_button;
      // favorites_button is bound as a LinearLayout, not a Button; a view of another class with
      // this id throws ClassCastException on assignment.
      LinearLayout favoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesButton == null) {
        break missingId;
      }

      id = R.id.favorites_image;
      ImageView favoritesImage = ViewBindings.findChildViewById(rootView, id);
      if (favoritesImage == null) {
        break missingId;
      }

      // Only reached once all six children are non-null; the root cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new RowFavoritesItemBinding((FrameLayout) rootView, container, descriptionContainer,
          dragHandle, edit, favoritesButton, favoritesImage);
    }
    // The resource name of whichever id stopped the search is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

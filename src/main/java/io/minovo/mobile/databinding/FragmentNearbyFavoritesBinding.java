/*
 * Binds the fragment_nearby_favorites layout to typed fields. inflate creates the views and calls
 * bind, which finds the included favorites component and the edit button under the root, in that
 * order. The included view is wrapped through ComponentFavoritesBinding.bind, so that binding's
 * own required-view checks also run here. If a required id is not found, bind throws
 * NullPointerException naming that id.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentNearbyFavoritesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ComponentFavoritesBinding base;

  @NonNull
  public final MaterialButton edit;

  public FragmentNearbyFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentFavoritesBinding base, @NonNull MaterialButton edit) {
    this.rootView = rootView;
    this.base = base;
    this.edit = edit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearbyFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to build layout params here. A true attachToParent makes addView run
    // on the parent, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_nearby_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearbyFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Since id is set before each lookup, on a break it names the view that was not found; base is
    // checked before edit.
    missingId: {
      id = R.id.base;
      View base = ViewBindings.findChildViewById(rootView, id);
      if (base == null) {
        break missingId;
      }
      ComponentFavoritesBinding binding_base = ComponentFavoritesBinding.bind(base);

      id = R.id.edit;
      MaterialButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // rootView must be the LinearLayout root of this layout, or the cast throws
      // ClassCastException.
      return new FragmentNearbyFavoritesBinding((LinearLayout) rootView, binding_base, edit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

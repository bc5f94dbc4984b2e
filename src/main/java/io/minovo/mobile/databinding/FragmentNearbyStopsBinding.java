/*
 * Binds the fragment_nearby_stops layout to typed fields. inflate builds the tree and calls bind,
 * which first finds the included empty view and binds it through RowDeparturesEmptyBinding, then
 * finds the RecyclerView with the id fragment_nearby_list. A constructed instance always holds
 * both views. If either lookup finds nothing, bind throws NullPointerException with that id's
 * resource name instead of returning.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentNearbyStopsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RowDeparturesEmptyBinding empty;

  @NonNull
  public final RecyclerView fragmentNearbyList;

  /**
   * The list parameter is stored as fragmentNearbyList, matching the id fragment_nearby_list
   * rather than a shorter field name.
   */
  public FragmentNearbyStopsBinding(@NonNull LinearLayout rootView, @NonNull RowDeparturesEmptyBinding empty,
      @NonNull RecyclerView fragmentNearbyList) {
    this.rootView = rootView;
    this.empty = empty;
    this.fragmentNearbyList = fragmentNearbyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearbyStopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added with addView afterwards,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_nearby_stops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearbyStopsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view last looked up, so the message after a break names the missing one:
    // empty first, then fragment_nearby_list.
    missingId: {
      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      RowDeparturesEmptyBinding binding_empty = RowDeparturesEmptyBinding.bind(empty);

      id = R.id.fragment_nearby_list;
      RecyclerView fragmentNearbyList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNearbyList == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout, so bind fails with ClassCastException on any
      // other root.
      return new FragmentNearbyStopsBinding((LinearLayout) rootView, binding_empty,
          fragmentNearbyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_nearbydepartures layout to typed fields. Its structure mirrors the
 * nearby-stops binding, but the RecyclerView id is list. inflate creates the views and calls bind,
 * which wraps the included empty view in RowDeparturesEmptyBinding and then finds the list. A
 * NullPointerException naming the id reports the first required view that is missing.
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

public final class FragmentNearbydeparturesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RowDeparturesEmptyBinding empty;

  @NonNull
  public final RecyclerView list;

  public FragmentNearbydeparturesBinding(@NonNull LinearLayout rootView,
      @NonNull RowDeparturesEmptyBinding empty, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearbydeparturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater never attaches the root; addView does
    // that only when attachToParent is true, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_nearbydepartures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearbydeparturesBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so on a break it names the missing view, with empty
    // checked before list.
    missingId: {
      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      RowDeparturesEmptyBinding binding_empty = RowDeparturesEmptyBinding.bind(empty);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentNearbydeparturesBinding((LinearLayout) rootView, binding_empty, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

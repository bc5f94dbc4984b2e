/*
 * Binds the trip layout: a scroll root, a TripListView, and a footer that is wrapped in its own
 * binding. inflate creates the tree and calls bind. bind resolves the list first, then the footer,
 * and fails with the name of the first id it cannot find.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.TripListView;

public final class FragmentTripBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TripListView list;

  /**
   * Holds the footer's binding rather than its root view, so the footer's children are reached
   * through this object.
   */
  @NonNull
  public final TripFooterBinding tripFooter;

  public FragmentTripBinding(@NonNull NestedScrollView rootView, @NonNull TripListView list,
      @NonNull TripFooterBinding tripFooter) {
    this.rootView = rootView;
    this.list = list;
    this.tripFooter = tripFooter;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      TripListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The footer is looked up as a plain View because only its presence is checked here. If it
      // is absent, the break happens before TripFooterBinding.bind is ever called.
      id = R.id.trip_footer;
      View tripFooter = ViewBindings.findChildViewById(rootView, id);
      if (tripFooter == null) {
        break missingId;
      }
      TripFooterBinding binding_tripFooter = TripFooterBinding.bind(tripFooter);

      // Reached only after both lookups passed. rootView must be a NestedScrollView, or the cast
      // throws.
      return new FragmentTripBinding((NestedScrollView) rootView, list, binding_tripFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated itinerary row layout holding two text views, smalltime and text, and gives
 * typed access to them. inflate builds the view tree from the layout resource and hands it to
 * bind, which looks up both children and fails with the missing id's resource name if either is
 * absent.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowItineraryItemIntermediateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView smalltime;

  @NonNull
  public final TextView text;

  public RowItineraryItemIntermediateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView smalltime, @NonNull TextView text) {
    this.rootView = rootView;
    this.smalltime = smalltime;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItineraryItemIntermediateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout parameters without adding
    // the view. The view is added only afterwards, so a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.row_itinerary_item_intermediate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItineraryItemIntermediateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    missingId: {
      id = R.id.smalltime;
      TextView smalltime = ViewBindings.findChildViewById(rootView, id);
      if (smalltime == null) {
        break missingId;
      }

      id = androidx.loader.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other type throws
      // ClassCastException rather than the missing-view error.
      return new RowItineraryItemIntermediateBinding((LinearLayout) rootView, smalltime, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

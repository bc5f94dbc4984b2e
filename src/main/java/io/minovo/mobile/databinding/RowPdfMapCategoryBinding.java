/*
 * Holds typed references to the row_pdf_map_category layout: a LinearLayout root with two
 * TextViews and a ProgressBar. inflate creates the row unattached, adds it to parent when asked
 * and delegates to bind, which resolves each child by id or throws a NullPointerException naming
 * the missing one.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowPdfMapCategoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView numOfMaps;

  @NonNull
  public final ProgressBar progressBar;

  public RowPdfMapCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView numOfMaps, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.name = name;
    this.numOfMaps = numOfMaps;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPdfMapCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it without a
    // check.
    View root = inflater.inflate(R.layout.row_pdf_map_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPdfMapCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Children are checked in the order name, num_of_maps, progress_bar; the first null exits with
    // id set to that view, so only one missing id is reported per call.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.num_of_maps;
      TextView numOfMaps = ViewBindings.findChildViewById(rootView, id);
      if (numOfMaps == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting after the lookups means a root that is not a LinearLayout surfaces as
      // ClassCastException.
      return new RowPdfMapCategoryBinding((LinearLayout) rootView, name, numOfMaps, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

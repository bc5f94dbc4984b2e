/*
 * Holds typed references to the row_pdf_map_item layout: a LinearLayout root with map_type and
 * name TextViews and a ProgressBar. inflate builds the row unattached, optionally adds it to
 * parent, then calls bind, which resolves every child by id and throws naming the first one
 * absent.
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

public final class RowPdfMapItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView mapType;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progressBar;

  public RowPdfMapItemBinding(@NonNull LinearLayout rootView, @NonNull TextView mapType,
      @NonNull TextView name, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.mapType = mapType;
    this.name = name;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPdfMapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the row is attached at most once, by the addView below; that call
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_pdf_map_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPdfMapItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order matters only for the error: with map_type present but both name and progress_bar
    // missing, the message names name.
    missingId: {
      id = R.id.map_type;
      TextView mapType = ViewBindings.findChildViewById(rootView, id);
      if (mapType == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All three children exist by this point; a root of a type other than LinearLayout throws
      // ClassCastException here.
      return new RowPdfMapItemBinding((LinearLayout) rootView, mapType, name, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a footer row, rooted in a FrameLayout, to a Button, an app-defined MaterialProgressBar and
 * a TextView. inflate builds it from row_departures_footer and then calls bind. bind fetches the
 * three children in order and returns a binding only when all exist. If one is absent, it throws
 * with that view's resource name.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.MaterialProgressBar;

public final class RowDeparturesFooterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button loadMoreButton;

  @NonNull
  public final MaterialProgressBar loadingProgress;

  @NonNull
  public final TextView moreNotAvailable;

  public RowDeparturesFooterBinding(@NonNull FrameLayout rootView, @NonNull Button loadMoreButton,
      @NonNull MaterialProgressBar loadingProgress, @NonNull TextView moreNotAvailable) {
    this.rootView = rootView;
    this.loadMoreButton = loadMoreButton;
    this.loadingProgress = loadingProgress;
    this.moreNotAvailable = moreNotAvailable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDeparturesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached so the FrameLayout root comes back for binding; addView
    // attaches it only when attachToParent is true, and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.row_departures_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDeparturesFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      // Children are resolved as load button, progress bar, then text; the first absent one ends
      // the block with id pointing at it.
      id = R.id.btn_load_more;
      Button loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      // The lookup is generic, so assigning its result to MaterialProgressBar throws
      // ClassCastException if a view of another class carries this id.
      MaterialProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.more_not_available;
      TextView moreNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (moreNotAvailable == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the footer layout's root is not a
      // FrameLayout.
      return new RowDeparturesFooterBinding((FrameLayout) rootView, loadMoreButton, loadingProgress,
          moreNotAvailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of one itinerary summary row: a ConstraintLayout root holding
 * top and bottom images, a wait image, a time text, a custom description text, a line view and a
 * line layout. inflate builds the row from its layout resource and passes the root to bind. bind
 * resolves the seven children in order and constructs the binding, or throws naming the first
 * missing id. No state is kept beyond the final view references.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.CustomTextView;

public final class ItinerarySummaryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomView;

  @NonNull
  public final CustomTextView description;

  /**
   * Declared as plain View, so a widget of any class with this id passes; the other fields need
   * their declared type or a subclass.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout lineLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView topView;

  @NonNull
  public final ImageView wait;

  public ItinerarySummaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomView, @NonNull CustomTextView description, @NonNull View line,
      @NonNull LinearLayout lineLayout, @NonNull TextView time, @NonNull ImageView topView,
      @NonNull ImageView wait) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.description = description;
    this.line = line;
    this.lineLayout = lineLayout;
    this.time = time;
    this.topView = topView;
    this.wait = wait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload, so callers always pass a parent argument; with a null parent,
   * attachToParent has to be false, since true calls addView on parent.
   */
  @NonNull
  public static ItinerarySummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the row root instead of the parent, then attached
    // only on request.
    View root = inflater.inflate(R.layout.itinerary_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItinerarySummaryItemBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.bottomView;
      ImageView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.description;
      CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lineLayout;
      LinearLayout lineLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineLayout == null) {
        break missingId;
      }

      id = androidx.loader.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.topView;
      ImageView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.wait;
      ImageView wait = ViewBindings.findChildViewById(rootView, id);
      if (wait == null) {
        break missingId;
      }

      // All seven views were found; the root must be a ConstraintLayout for this cast to succeed.
      return new ItinerarySummaryItemBinding((ConstraintLayout) rootView, bottomView, description,
          line, lineLayout, time, topView, wait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout row holding a Button and a TextView to typed fields. inflate creates the
 * row from row_departures_empty and hands it to bind. bind resolves each child in turn and builds
 * the binding only once both are found; otherwise it reports the first id that could not be found.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowDeparturesEmptyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button zoomButton;

  @NonNull
  public final TextView emptyText;

  public RowDeparturesEmptyBinding(@NonNull LinearLayout rootView, @NonNull Button zoomButton,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.zoomButton = zoomButton;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDeparturesEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated row, not the parent, is returned and bound; the
    // manual addView then attaches it when asked, and a null parent would fail there.
    View root = inflater.inflate(R.layout.row_departures_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDeparturesEmptyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported below.
    int id;
    missingId: {
      // Lookups run in field order and the first miss stops the search, so id still holds that
      // view's id. For example, if button_zoom is found but text_empty is not, id ends as
      // R.id.text_empty and the exception names it.
      id = R.id.button_zoom;
      Button zoomButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomButton == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new RowDeparturesEmptyBinding((LinearLayout) rootView, zoomButton, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

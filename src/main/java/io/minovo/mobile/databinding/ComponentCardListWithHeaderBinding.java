/*
 * Binds a list section made of a LinearLayout root, a header TextView and a RecyclerView. Only
 * bind is offered, so the caller inflates the layout and passes its root; bind finds both children
 * in order and either returns the binding or throws a NullPointerException naming the first id not
 * found.
 */
package io.minovo.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class ComponentCardListWithHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView list;

  public ComponentCardListWithHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerText, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCardListWithHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Reached only after the header was found, so a layout lacking both views reports
      // header_text.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ComponentCardListWithHeaderBinding((LinearLayout) rootView, headerText, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the trip plan layout to typed fields. It covers the paging buttons and their container, a
 * date text, an edit button, the result list, three icons, an interval text, and the from and to
 * place components, each of which is wrapped in its own binding. inflate creates the tree and
 * calls bind. bind looks up the twelve required children in declaration order, turning the two
 * place containers into ComponentTripPlannerPlaceBinding as it goes. It either returns a complete
 * instance or throws naming the first missing id.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentTripplanBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnNextPage;

  @NonNull
  public final MaterialButton btnPreviousPage;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final ImageButton edit;

  @NonNull
  public final RecyclerView fragmentTripplanList;

  /**
   * fromContainer and toContainer have the same binding type and are built by the same bind method
   * from different container views. Keep them apart by field, not by type.
   */
  @NonNull
  public final ComponentTripPlannerPlaceBinding fromContainer;

  @NonNull
  public final ImageView iconBike;

  @NonNull
  public final ImageView iconLowfloor;

  @NonNull
  public final ImageView iconTicket;

  @NonNull
  public final LinearLayout pagerContainer;

  @NonNull
  public final ComponentTripPlannerPlaceBinding toContainer;

  @NonNull
  public final TextView tvInterval;

  /**
   * Takes thirteen views or bindings in declaration order, and bind passes them in exactly this
   * order. Adding a view means updating both this parameter list and the call at the end of bind.
   */
  public FragmentTripplanBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnNextPage, @NonNull MaterialButton btnPreviousPage,
      @NonNull TextView datetime, @NonNull ImageButton edit,
      @NonNull RecyclerView fragmentTripplanList,
      @NonNull ComponentTripPlannerPlaceBinding fromContainer, @NonNull ImageView iconBike,
      @NonNull ImageView iconLowfloor, @NonNull ImageView iconTicket,
      @NonNull LinearLayout pagerContainer,
      @NonNull ComponentTripPlannerPlaceBinding toContainer, @NonNull TextView tvInterval) {
    this.rootView = rootView;
    this.btnNextPage = btnNextPage;
    this.btnPreviousPage = btnPreviousPage;
    this.datetime = datetime;
    this.edit = edit;
    this.fragmentTripplanList = fragmentTripplanList;
    this.fromContainer = fromContainer;
    this.iconBike = iconBike;
    this.iconLowfloor = iconLowfloor;
    this.iconTicket = iconTicket;
    this.pagerContainer = pagerContainer;
    this.toContainer = toContainer;
    this.tvInterval = tvInterval;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripplanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still supply layout parameters. attachToParent
    // true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_tripplan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripplanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id into id. A break at any check skips every later lookup, so
    // the error names only the first gap: if edit and icon_bike were both absent, only edit is
    // reported.
    missingId: {
      id = R.id.btn_next_page;
      MaterialButton btnNextPage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextPage == null) {
        break missingId;
      }

      id = R.id.btn_previous_page;
      MaterialButton btnPreviousPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousPage == null) {
        break missingId;
      }

      id = R.id.datetime;
      TextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.fragment_tripplan_list;
      RecyclerView fragmentTripplanList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTripplanList == null) {
        break missingId;
      }

      // The container is found as a plain View and wrapped only afterwards. If it is absent, the
      // break happens before ComponentTripPlannerPlaceBinding.bind is called; the same holds for
      // to_container below.
      id = R.id.from_container;
      View fromContainer = ViewBindings.findChildViewById(rootView, id);
      if (fromContainer == null) {
        break missingId;
      }
      ComponentTripPlannerPlaceBinding binding_fromContainer =
          ComponentTripPlannerPlaceBinding.bind(fromContainer);

      id = R.id.icon_bike;
      ImageView iconBike = ViewBindings.findChildViewById(rootView, id);
      if (iconBike == null) {
        break missingId;
      }

      id = R.id.icon_lowfloor;
      ImageView iconLowfloor = ViewBindings.findChildViewById(rootView, id);
      if (iconLowfloor == null) {
        break missingId;
      }

      id = R.id.icon_ticket;
      ImageView iconTicket = ViewBindings.findChildViewById(rootView, id);
      if (iconTicket == null) {
        break missingId;
      }

      id = R.id.pager_container;
      LinearLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = R.id.to_container;
      View toContainer = ViewBindings.findChildViewById(rootView, id);
      if (toContainer == null) {
        break missingId;
      }
      ComponentTripPlannerPlaceBinding binding_toContainer =
          ComponentTripPlannerPlaceBinding.bind(toContainer);

      id = R.id.tv_interval;
      TextView tvInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvInterval == null) {
        break missingId;
      }

      // All twelve lookups passed. rootView must be a NestedScrollView, or the cast throws
      // ClassCastException.
      return new FragmentTripplanBinding((NestedScrollView) rootView, btnNextPage,
          btnPreviousPage, datetime, edit, fragmentTripplanList, binding_fromContainer, iconBike,
          iconLowfloor, iconTicket, pagerContainer, binding_toContainer, tvInterval);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

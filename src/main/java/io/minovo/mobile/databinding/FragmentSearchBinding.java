/*
 * Binds the fragment_search layout, under a NestedScrollView root, to typed fields. inflate builds
 * the tree and calls bind, which resolves ten children in a fixed order. Three of them are
 * included rows wrapped in RowPlaceBinding, one is a plain LinearLayout, and six are included card
 * lists wrapped in ComponentCardListWithHeaderBinding. Each nested bind call also checks its own
 * children. A binding is returned only when every lookup succeeds; otherwise the first missing id
 * is thrown as a NullPointerException.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * btnCurrentLocation, btnCurrentSettlement and btnPlanFromVehicle are all RowPlaceBinding
   * instances, each bound to a different included row, so the field name is the only thing that
   * tells them apart.
   */
  @NonNull
  public final RowPlaceBinding btnCurrentLocation;

  @NonNull
  public final RowPlaceBinding btnCurrentSettlement;

  @NonNull
  public final RowPlaceBinding btnPlanFromVehicle;

  /**
   * planOptionsContainer is the only child here kept as a plain view rather than a nested binding.
   */
  @NonNull
  public final LinearLayout planOptionsContainer;

  /**
   * The six card-list fields share one binding type; each is bound from its own container id, such
   * as search_favorites_container or search_history_container.
   */
  @NonNull
  public final ComponentCardListWithHeaderBinding searchFavoritesContainer;

  @NonNull
  public final ComponentCardListWithHeaderBinding searchHistoryContainer;

  @NonNull
  public final ComponentCardListWithHeaderBinding searchPlaceContainer;

  @NonNull
  public final ComponentCardListWithHeaderBinding searchRouteContainer;

  @NonNull
  public final ComponentCardListWithHeaderBinding searchStopContainer;

  @NonNull
  public final ComponentCardListWithHeaderBinding searchVehicleContainer;

  /**
   * Nine of the parameters share just two types, so only this positional order ties each binding
   * to its field; a reordered call would still compile.
   */
  public FragmentSearchBinding(@NonNull NestedScrollView rootView,
      @NonNull RowPlaceBinding btnCurrentLocation, @NonNull RowPlaceBinding btnCurrentSettlement,
      @NonNull RowPlaceBinding btnPlanFromVehicle, @NonNull LinearLayout planOptionsContainer,
      @NonNull ComponentCardListWithHeaderBinding searchFavoritesContainer,
      @NonNull ComponentCardListWithHeaderBinding searchHistoryContainer,
      @NonNull ComponentCardListWithHeaderBinding searchPlaceContainer,
      @NonNull ComponentCardListWithHeaderBinding searchRouteContainer,
      @NonNull ComponentCardListWithHeaderBinding searchStopContainer,
      @NonNull ComponentCardListWithHeaderBinding searchVehicleContainer) {
    this.rootView = rootView;
    this.btnCurrentLocation = btnCurrentLocation;
    this.btnCurrentSettlement = btnCurrentSettlement;
    this.btnPlanFromVehicle = btnPlanFromVehicle;
    this.planOptionsContainer = planOptionsContainer;
    this.searchFavoritesContainer = searchFavoritesContainer;
    this.searchHistoryContainer = searchHistoryContainer;
    this.searchPlaceContainer = searchPlaceContainer;
    this.searchRouteContainer = searchRouteContainer;
    this.searchStopContainer = searchStopContainer;
    this.searchVehicleContainer = searchVehicleContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; addView attaches the root when attachToParent is
    // true, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the view that failed. For
    // example, if search_history_container is absent, the first five views resolve, id becomes
    // that container's id, the block exits, and the message reports its resource name.
    missingId: {
      id = R.id.btn_current_location;
      View btnCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentLocation == null) {
        break missingId;
      }
      // Wrapping the row right after its lookup means a failure inside RowPlaceBinding.bind
      // surfaces before the later lookups run.
      RowPlaceBinding binding_btnCurrentLocation = RowPlaceBinding.bind(btnCurrentLocation);

      id = R.id.btn_current_settlement;
      View btnCurrentSettlement = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentSettlement == null) {
        break missingId;
      }
      RowPlaceBinding binding_btnCurrentSettlement = RowPlaceBinding.bind(btnCurrentSettlement);

      id = R.id.btn_plan_from_vehicle;
      View btnPlanFromVehicle = ViewBindings.findChildViewById(rootView, id);
      if (btnPlanFromVehicle == null) {
        break missingId;
      }
      RowPlaceBinding binding_btnPlanFromVehicle = RowPlaceBinding.bind(btnPlanFromVehicle);

      id = R.id.plan_options_container;
      // This lookup is typed directly as LinearLayout, so it receives no nested bind call.
      LinearLayout planOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (planOptionsContainer == null) {
        break missingId;
      }

      id = R.id.search_favorites_container;
      View searchFavoritesContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchFavoritesContainer == null) {
        break missingId;
      }
      // From this step on, each included container gets its own
      // ComponentCardListWithHeaderBinding, created in the same order as the fields.
      ComponentCardListWithHeaderBinding binding_searchFavoritesContainer = ComponentCardListWithHeaderBinding.bind(searchFavoritesContainer);

      id = R.id.search_history_container;
      View searchHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryContainer == null) {
        break missingId;
      }
      ComponentCardListWithHeaderBinding binding_searchHistoryContainer = ComponentCardListWithHeaderBinding.bind(searchHistoryContainer);

      id = R.id.search_place_container;
      View searchPlaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchPlaceContainer == null) {
        break missingId;
      }
      ComponentCardListWithHeaderBinding binding_searchPlaceContainer = ComponentCardListWithHeaderBinding.bind(searchPlaceContainer);

      id = R.id.search_route_container;
      View searchRouteContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchRouteContainer == null) {
        break missingId;
      }
      ComponentCardListWithHeaderBinding binding_searchRouteContainer = ComponentCardListWithHeaderBinding.bind(searchRouteContainer);

      id = R.id.search_stop_container;
      View searchStopContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchStopContainer == null) {
        break missingId;
      }
      ComponentCardListWithHeaderBinding binding_searchStopContainer = ComponentCardListWithHeaderBinding.bind(searchStopContainer);

      id = R.id.search_vehicle_container;
      View searchVehicleContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchVehicleContainer == null) {
        break missingId;
      }
      ComponentCardListWithHeaderBinding binding_searchVehicleContainer = ComponentCardListWithHeaderBinding.bind(searchVehicleContainer);

      // The cast requires the root to be a NestedScrollView; the arguments follow the
      // constructor's order exactly.
      return new FragmentSearchBinding((NestedScrollView) rootView, binding_btnCurrentLocation,
          binding_btnCurrentSettlement, binding_btnPlanFromVehicle, planOptionsContainer,
          binding_searchFavoritesContainer, binding_searchHistoryContainer,
          binding_searchPlaceContainer, binding_searchRouteContainer, binding_searchStopContainer,
          binding_searchVehicleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into a readable name for the message, which is why id had
    // to survive past the labeled block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a nearby-departures card: a stop header with an icon and a name, a route view, and three
 * text views named soon, sooner and soonest, each paired with a wheelchair image. inflate creates
 * the card from its layout resource and passes the root to bind. bind resolves eleven child views
 * in a fixed order and throws NullPointerException with the resource name of the first missing id.
 * The root must be a MaterialCardView for the final cast to succeed.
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

import com.google.android.material.card.MaterialCardView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.widgets.RouteView;

public final class RowNearbyDeparturesItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout departuresContainer;

  @NonNull
  public final RouteView routeContainer;

  @NonNull
  public final TextView soon;

  @NonNull
  public final ImageView soonWheelchair;

  @NonNull
  public final TextView sooner;

  @NonNull
  public final ImageView soonerWheelchair;

  @NonNull
  public final TextView soonest;

  @NonNull
  public final ImageView soonestWheelchair;

  @NonNull
  public final LinearLayout stop;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final TextView stopName;

  /**
   * The constructor only stores references and does no lookup or checking; bind is the path that
   * makes sure every child exists.
   */
  public RowNearbyDeparturesItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout departuresContainer, @NonNull RouteView routeContainer,
      @NonNull TextView soon, @NonNull ImageView soonWheelchair, @NonNull TextView sooner,
      @NonNull ImageView soonerWheelchair, @NonNull TextView soonest,
      @NonNull ImageView soonestWheelchair, @NonNull LinearLayout stop,
      @NonNull ImageView stopIcon, @NonNull TextView stopName) {
    this.rootView = rootView;
    this.departuresContainer = departuresContainer;
    this.routeContainer = routeContainer;
    this.soon = soon;
    this.soonWheelchair = soonWheelchair;
    this.sooner = sooner;
    this.soonerWheelchair = soonerWheelchair;
    this.soonest = soonest;
    this.soonestWheelchair = soonestWheelchair;
    this.stop = stop;
    this.stopIcon = stopIcon;
    this.stopName = stopName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNearbyDeparturesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. Attaching happens separately when
    // attachToParent is true, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_nearby_departures_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNearbyDeparturesItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    // Lookups run strictly in declaration order, and id is reassigned before each one, so after a
    // break it names exactly the child that was not found.
    missingId: {
      id = R.id.departures_container;
      ConstraintLayout departuresContainer = ViewBindings.findChildViewById(rootView, id);
      if (departuresContainer == null) {
        break missingId;
      }

      id = R.id.route_container;
      RouteView routeContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeContainer == null) {
        break missingId;
      }

      // The three text views and three wheelchair images are each required on their own. A layout
      // that lacks any one of them, for example soonerWheelchair, fails binding even if the other
      // five exist.
      id = R.id.soon;
      TextView soon = ViewBindings.findChildViewById(rootView, id);
      if (soon == null) {
        break missingId;
      }

      id = R.id.soonWheelchair;
      ImageView soonWheelchair = ViewBindings.findChildViewById(rootView, id);
      if (soonWheelchair == null) {
        break missingId;
      }

      id = R.id.sooner;
      TextView sooner = ViewBindings.findChildViewById(rootView, id);
      if (sooner == null) {
        break missingId;
      }

      id = R.id.soonerWheelchair;
      ImageView soonerWheelchair = ViewBindings.findChildViewById(rootView, id);
      if (soonerWheelchair == null) {
        break missingId;
      }

      id = R.id.soonest;
      TextView soonest = ViewBindings.findChildViewById(rootView, id);
      if (soonest == null) {
        break missingId;
      }

      id = R.id.soonestWheelchair;
      ImageView soonestWheelchair = ViewBindings.findChildViewById(rootView, id);
      if (soonestWheelchair == null) {
        break missingId;
      }

      // The stop id is read from an R class in another package rather than the app's; the lookup
      // still searches only under rootView.
      id = com.syvinor.shake.R.id.stop;
      LinearLayout stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.stop_icon;
      ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopIcon == null) {
        break missingId;
      }

      id = R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      return new RowNearbyDeparturesItemBinding((MaterialCardView) rootView, departuresContainer,
          routeContainer, soon, soonWheelchair, sooner, soonerWheelchair, soonest, soonestWheelchair,
          stop, stopIcon, stopName);
    }
    // getResourceName turns the integer id back into its full name, and that name follows the
    // fixed prefix in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the alert detail layout, a NestedScrollView holding a title, status, dates, details text,
 * an affected-routes text with separator, a routes RecyclerView, a pill, two overlays and several
 * containers. inflate builds the tree from R.layout.fragment_alert without attaching it and passes
 * the root to bind. bind resolves fifteen child ids in a fixed order and only then constructs the
 * holder. Callers fill in the screen through the holder's public final fields.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentAlertBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView affectedRoutes;

  /**
   * Typed as plain View, like detailsOverlay and timeOverlay, so any widget class under this id
   * satisfies the lookup. The TextView, LinearLayout, RecyclerView and FrameLayout fields instead
   * throw ClassCastException if their id sits on a widget of another class.
   */
  @NonNull
  public final View affectedRoutesSeparator;

  @NonNull
  public final TextView dateModified;

  @NonNull
  public final TextView details;

  @NonNull
  public final LinearLayout detailsContainer;

  /**
   * Resolved from id alert_details_translucent_overlay, and timeOverlay from
   * alert_time_translucent_overlay, so these shorter field names do not match their ids.
   */
  @NonNull
  public final View detailsOverlay;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final View timeOverlay;

  @NonNull
  public final TextView title;

  /**
   * Bound from id list_routes and pill from id pill, while most other fields drop the alert_
   * prefix of their ids.
   */
  @NonNull
  public final RecyclerView routesList;

  @NonNull
  public final FrameLayout pill;

  @NonNull
  public final LinearLayout topContentContainer;

  /**
   * Plain assignment of each reference. Parameter order matches the field order and the call in
   * bind, so adding a view means updating the fields, this list and that call together.
   */
  public FragmentAlertBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView affectedRoutes, @NonNull View affectedRoutesSeparator,
      @NonNull TextView dateModified, @NonNull TextView details,
      @NonNull LinearLayout detailsContainer, @NonNull View detailsOverlay,
      @NonNull TextView endDate, @NonNull TextView startDate, @NonNull TextView status,
      @NonNull LinearLayout timeContainer, @NonNull View timeOverlay, @NonNull TextView title,
      @NonNull RecyclerView routesList, @NonNull FrameLayout pill,
      @NonNull LinearLayout topContentContainer) {
    this.rootView = rootView;
    this.affectedRoutes = affectedRoutes;
    this.affectedRoutesSeparator = affectedRoutesSeparator;
    this.dateModified = dateModified;
    this.details = details;
    this.detailsContainer = detailsContainer;
    this.detailsOverlay = detailsOverlay;
    this.endDate = endDate;
    this.startDate = startDate;
    this.status = status;
    this.timeContainer = timeContainer;
    this.timeOverlay = timeOverlay;
    this.title = title;
    this.routesList = routesList;
    this.pill = pill;
    this.topContentContainer = topContentContainer;
  }

  /**
   * Returns the root typed as NestedScrollView; it is the same object bind received.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * false is passed to LayoutInflater so it returns the layout root itself, and a non-null parent
   * still supplies layout parameters. When attachToParent is set, addView attaches the root
   * afterwards, and the binding still refers to the root, not the parent.
   */
  @NonNull
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views below rootView. The first id not found ends the search and is
   * the only one reported, so a layout lacking several ids shows only the earliest in this order,
   * which starts with alert_affected_routes.
   */
  @NonNull
  public static FragmentAlertBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.alert_affected_routes;
      TextView affectedRoutes = ViewBindings.findChildViewById(rootView, id);
      if (affectedRoutes == null) {
        break missingId;
      }

      id = R.id.alert_affected_routes_separator;
      View affectedRoutesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (affectedRoutesSeparator == null) {
        break missingId;
      }

      id = R.id.alert_date_modified;
      TextView dateModified = ViewBindings.findChildViewById(rootView, id);
      if (dateModified == null) {
        break missingId;
      }

      id = R.id.alert_details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.alert_details_container;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.alert_details_translucent_overlay;
      View detailsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (detailsOverlay == null) {
        break missingId;
      }

      id = R.id.alert_end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.alert_start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.alert_status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.alert_time_container;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.alert_time_translucent_overlay;
      View timeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (timeOverlay == null) {
        break missingId;
      }

      id = R.id.alert_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.list_routes;
      RecyclerView routesList = ViewBindings.findChildViewById(rootView, id);
      if (routesList == null) {
        break missingId;
      }

      id = R.id.pill;
      FrameLayout pill = ViewBindings.findChildViewById(rootView, id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.top_content_container;
      LinearLayout topContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContentContainer == null) {
        break missingId;
      }

      // All fifteen views are non-null here. The cast to NestedScrollView throws
      // ClassCastException if bind was handed a root of another type.
      return new FragmentAlertBinding((NestedScrollView) rootView, affectedRoutes,
          affectedRoutesSeparator, dateModified, details, detailsContainer, detailsOverlay, endDate,
          startDate, status, timeContainer, timeOverlay, title, routesList, pill,
          topContentContainer);
    }
    // getResourceName converts the int id into a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an itinerary place row: name and subname texts, a stop icon, a platform number, and date
 * and time texts, grouped in several inner LinearLayouts. inflate builds the view from its layout
 * resource and passes it to bind. bind resolves ten child views in a fixed sequence and throws
 * NullPointerException naming the first one it cannot find. The returned object keeps the root
 * both as rootView and as container.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.webvalto.bkkfutar.disp.R;

public final class RowItineraryItemPlaceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout lineDatetime;

  @NonNull
  public final LinearLayout lineIcon;

  @NonNull
  public final LinearLayout linePlatform;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView platformNumber;

  @NonNull
  public final TextView smalltime;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final TextView subname;

  @NonNull
  public final TextView time;

  public RowItineraryItemPlaceBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull LinearLayout container, @NonNull LinearLayout lineDatetime,
      @NonNull LinearLayout lineIcon, @NonNull LinearLayout linePlatform, @NonNull TextView name,
      @NonNull TextView platformNumber, @NonNull TextView smalltime, @NonNull ImageView stopIcon,
      @NonNull TextView subname, @NonNull TextView time) {
    this.rootView = rootView;
    this.date = date;
    this.container = container;
    this.lineDatetime = lineDatetime;
    this.lineIcon = lineIcon;
    this.linePlatform = linePlatform;
    this.name = name;
    this.platformNumber = platformNumber;
    this.smalltime = smalltime;
    this.stopIcon = stopIcon;
    this.subname = subname;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItineraryItemPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent to LayoutInflater with attachToParent false lets the root take layout
    // parameters from that parent. When the flag is true, the view is added by hand, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.row_itinerary_item_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItineraryItemPlaceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that failed. Leaving the block without a break is impossible because its last
    // statement returns.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // container is the root view itself, cast rather than searched for, so it needs no id and
      // cannot trigger the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.line_datetime;
      LinearLayout lineDatetime = ViewBindings.findChildViewById(rootView, id);
      if (lineDatetime == null) {
        break missingId;
      }

      id = R.id.line_icon;
      LinearLayout lineIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineIcon == null) {
        break missingId;
      }

      id = R.id.line_platform;
      LinearLayout linePlatform = ViewBindings.findChildViewById(rootView, id);
      if (linePlatform == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.platform_number;
      TextView platformNumber = ViewBindings.findChildViewById(rootView, id);
      if (platformNumber == null) {
        break missingId;
      }

      id = R.id.smalltime;
      TextView smalltime = ViewBindings.findChildViewById(rootView, id);
      if (smalltime == null) {
        break missingId;
      }

      id = R.id.stop_icon;
      ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopIcon == null) {
        break missingId;
      }

      id = R.id.subname;
      TextView subname = ViewBindings.findChildViewById(rootView, id);
      if (subname == null) {
        break missingId;
      }

      // The time id is taken from the androidx.loader R class rather than the app's R class
      // imported here. The lookup succeeds only if a child carries that exact id.
      id = androidx.loader.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new RowItineraryItemPlaceBinding((LinearLayout) rootView, date, container, lineDatetime,
          lineIcon, linePlatform, name, platformNumber, smalltime, stopIcon, subname, time);
    }
    // For example, if every view up to subname exists but no child has the time id, the message
    // reads "Missing required view with ID: " followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

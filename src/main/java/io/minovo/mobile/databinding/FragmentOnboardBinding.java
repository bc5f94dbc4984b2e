/*
 * Binds the fragment_onboard layout to typed fields: a button, two text views and a RecyclerView
 * inside a LinearLayout root. inflate builds the tree and calls bind, which looks up the four
 * children in a fixed order and builds the binding only when all of them exist. The first id not
 * found is turned into its resource name and thrown as a NullPointerException. No nested bindings
 * are involved; each field is a direct view reference.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentOnboardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDebugLocation;

  @NonNull
  public final TextView emptyVehicle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView textRefreshed;

  public FragmentOnboardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDebugLocation, @NonNull TextView emptyVehicle,
      @NonNull RecyclerView list, @NonNull TextView textRefreshed) {
    this.rootView = rootView;
    this.btnDebugLocation = btnDebugLocation;
    this.emptyVehicle = emptyVehicle;
    this.list = list;
    this.textRefreshed = textRefreshed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; attaching happens via addView, so
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btn_debug_location, empty_vehicle, list, text_refreshed. Because id is set
    // before each lookup, a break reports the first one missing. For example, if only
    // text_refreshed is absent, the first three succeed and the message names text_refreshed.
    missingId: {
      id = R.id.btn_debug_location;
      MaterialButton btnDebugLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugLocation == null) {
        break missingId;
      }

      id = R.id.empty_vehicle;
      TextView emptyVehicle = ViewBindings.findChildViewById(rootView, id);
      if (emptyVehicle == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.text_refreshed;
      TextView textRefreshed = ViewBindings.findChildViewById(rootView, id);
      if (textRefreshed == null) {
        break missingId;
      }

      // The constructor takes the views in this order; emptyVehicle and textRefreshed share the
      // TextView type, so swapping them would still compile.
      return new FragmentOnboardBinding((LinearLayout) rootView, btnDebugLocation, emptyVehicle,
          list, textRefreshed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to an OK button and a RecyclerView below the LinearLayout root of
 * dialog_onboard_locations. inflate creates the tree, and bind resolves the two ids. If either is
 * absent, bind fails with a NullPointerException that names the first one it could not find.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class DialogOnboardLocationsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final RecyclerView list;

  public DialogOnboardLocationsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOk, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnboardLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut with no parent, so the inflater does not apply the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnboardLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the explicit addView does it. With attachToParent
    // true and a null parent, the addView call throws.
    View root = inflater.inflate(R.layout.dialog_onboard_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnboardLocationsBinding bind(@NonNull View rootView) {
    int id;
    // btn_ok is checked before list, so a layout missing both reports btn_ok.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new DialogOnboardLocationsBinding((LinearLayout) rootView, btnOk, list);
    }
    // id still holds the failed lookup, because nothing reassigns it after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

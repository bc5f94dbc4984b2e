/*
 * Maps three buttons (apply, cancel, clear) and a RecyclerView under the LinearLayout root of
 * dialog_schedulelist_filter. inflate turns the layout into views and passes the root to bind.
 * bind resolves all four ids in order and constructs the holder only if every one exists;
 * otherwise it throws.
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

public final class DialogSchedulelistFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * All three buttons are MaterialButton, so passing them to the constructor in the wrong order
   * still compiles. bind keeps the order apply, cancel, clear.
   */
  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final RecyclerView list;

  public DialogSchedulelistFilterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnApply, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnClear, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSchedulelistFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSchedulelistFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout params but left unattached. The addView below
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_schedulelist_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSchedulelistFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that lookup. For example, with btn_apply and
    // btn_cancel present but btn_clear absent, the message ends in id/btn_clear and list is never
    // searched.
    missingId: {
      id = R.id.btn_apply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root given to bind is not a LinearLayout.
      return new DialogSchedulelistFilterBinding((LinearLayout) rootView, btnApply, btnCancel,
          btnClear, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

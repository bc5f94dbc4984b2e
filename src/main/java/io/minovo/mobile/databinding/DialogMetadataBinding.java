/*
 * Attaches typed fields to the dialog_metadata layout. inflate creates its LinearLayout root and
 * hands it to bind, which finds a don't-show-again button, an OK button, a RecyclerView and a
 * header, and throws on the first one it cannot find. The fields are final and come only from
 * those lookups, so they always refer to views inside this root.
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

public final class DialogMetadataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Uses its own id, btn_dont_show_again. The OK button uses btn_ok, which other dialog layouts
   * also use; it still resolves to this layout's button because each search is limited to this
   * root.
   */
  @NonNull
  public final MaterialButton btnDontShowAgain;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView textHeader;

  public DialogMetadataBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDontShowAgain, @NonNull MaterialButton btnOk,
      @NonNull RecyclerView list, @NonNull TextView textHeader) {
    this.rootView = rootView;
    this.btnDontShowAgain = btnDontShowAgain;
    this.btnOk = btnOk;
    this.list = list;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMetadataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached only through addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_metadata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMetadataBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout lacking only text_header passes the first three checks, leaves id at
    // R.id.text_header, and ends in an exception that names that id.
    missingId: {
      id = R.id.btn_dont_show_again;
      MaterialButton btnDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnDontShowAgain == null) {
        break missingId;
      }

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

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogMetadataBinding((LinearLayout) rootView, btnDontShowAgain, btnOk, list,
          textHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

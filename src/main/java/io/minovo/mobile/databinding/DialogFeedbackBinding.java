/*
 * Turns the dialog_feedback layout into typed view references. inflate builds the view tree and
 * hands its root to bind, which looks up one button and four text views under that root and stops
 * at the first one it cannot find. Callers reach those views through the fields and put getRoot()
 * wherever the dialog content belongs.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

/**
 * Every field is assigned once in the constructor and none is null, because bind constructs an
 * instance only after each lookup has succeeded.
 */
public final class DialogFeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textHelp;

  @NonNull
  public final TextView textReport;

  @NonNull
  public final TextView textSettings;

  public DialogFeedbackBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull TextView textDesc, @NonNull TextView textHelp, @NonNull TextView textReport,
      @NonNull TextView textSettings) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.textDesc = textDesc;
    this.textHelp = textHelp;
    this.textReport = textReport;
    this.textSettings = textSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the layout_ attributes of the root LinearLayout,
    // so the container it later goes into decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params. The explicit addView
    // below does the attach, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break leaves id holding the first id in this
    // order that was not found. For example, with btn_cancel and text_desc present but text_help
    // absent, the message names text_help even if later views are also absent.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.text_desc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_help;
      TextView textHelp = ViewBindings.findChildViewById(rootView, id);
      if (textHelp == null) {
        break missingId;
      }

      id = R.id.text_report;
      TextView textReport = ViewBindings.findChildViewById(rootView, id);
      if (textReport == null) {
        break missingId;
      }

      id = R.id.text_settings;
      TextView textSettings = ViewBindings.findChildViewById(rootView, id);
      if (textSettings == null) {
        break missingId;
      }

      return new DialogFeedbackBinding((LinearLayout) rootView, btnCancel, textDesc, textHelp,
          textReport, textSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

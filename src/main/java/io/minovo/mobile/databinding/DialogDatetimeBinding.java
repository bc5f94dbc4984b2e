/*
 * Binds a date and time dialog: a LinearLayout root with cancel, now and OK buttons, buttons that
 * add or subtract a day, a date TextView and a TimePicker. Both inflate overloads end in bind,
 * which looks up the seven views in a fixed order and either returns a binding holding all of them
 * or throws a NullPointerException naming the first id not found. The binding only hands out
 * views; no listeners or values are set here.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class DialogDatetimeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field and the next two come from btn_cancel, btn_now and btn_ok; a view of another class
   * under those ids fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton nowButton;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final ImageButton addDayButton;

  @NonNull
  public final ImageButton subtractDayButton;

  @NonNull
  public final TextView date;

  /**
   * The picker is only exposed here; reading or setting its hour and minute is left to the code
   * holding the binding.
   */
  @NonNull
  public final TimePicker timePicker;

  /**
   * Values are stored as given; bind calls this only after all seven lookups have returned a view.
   */
  public DialogDatetimeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton cancelButton,
      @NonNull MaterialButton nowButton, @NonNull MaterialButton okButton,
      @NonNull ImageButton addDayButton, @NonNull ImageButton subtractDayButton,
      @NonNull TextView date, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.nowButton = nowButton;
    this.okButton = okButton;
    this.addDayButton = addDayButton;
    this.subtractDayButton = subtractDayButton;
    this.date = date;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the dialog's root is inflated without container layout params and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand below, so a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_datetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatetimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // Lookups run in a fixed order, btn_cancel first and timePicker last, and id is set before
    // each one, so with several views missing only the earliest is named.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_now;
      MaterialButton nowButton = ViewBindings.findChildViewById(rootView, id);
      if (nowButton == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.button_add_day;
      ImageButton addDayButton = ViewBindings.findChildViewById(rootView, id);
      if (addDayButton == null) {
        break missingId;
      }

      id = R.id.button_subtract_day;
      ImageButton subtractDayButton = ViewBindings.findChildViewById(rootView, id);
      if (subtractDayButton == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the dialog's root is not a LinearLayout.
      return new DialogDatetimeBinding((LinearLayout) rootView, cancelButton, nowButton, okButton,
          addDayButton, subtractDayButton, date, timePicker);
    }
    // getResourceName turns the id into its package:type/entry name for the message; an id with no
    // name makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

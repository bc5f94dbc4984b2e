/*
 * Binds the trip plan settings dialog layout to typed fields. inflate builds the view tree from
 * R.layout.dialog_trip_plan_settings without attaching it, then hands the root to bind. bind looks
 * up twenty-three required children by id and passes them, with the root, to the constructor. The
 * resulting object only holds those references, and callers read its public fields to work with
 * the dialog's buttons, check boxes, radio buttons, spinner and seek bars. Both inflate overloads
 * end in bind, so a layout lacking any expected id fails when the binding is created, with a
 * NullPointerException naming that id, not later when a field is used.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

/**
 * Every field is final and is set once in the constructor, so binding a freshly inflated layout
 * needs a new call to bind or inflate.
 */
public final class DialogTripPlanSettingsBinding implements ViewBinding {
  /**
   * The inflated root itself, typed as ScrollView because bind casts it; getRoot returns this same
   * reference.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * Found under id btn_cancel. Field names differ from ids here, for okButton (btn_ok) and for
   * noTicket (no_ticket), so search by id when editing the layout.
   */
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final LinearLayout checkBoxContainer;

  /**
   * modeBicycle, modeBubi and modeWalk are typed RadioButton while the other mode fields are
   * CheckBox, so the two groups are read through different widget types despite the shared prefix.
   */
  @NonNull
  public final RadioButton modeBicycle;

  @NonNull
  public final RadioButton modeBubi;

  @NonNull
  public final CheckBox modeBus;

  @NonNull
  public final CheckBox modeCoach;

  @NonNull
  public final CheckBox modeFerry;

  @NonNull
  public final CheckBox modeMetro;

  @NonNull
  public final CheckBox modeRail;

  @NonNull
  public final CheckBox modeSuburbanRailway;

  @NonNull
  public final CheckBox modeTram;

  @NonNull
  public final CheckBox modeTrolley;

  @NonNull
  public final RadioButton modeWalk;

  @NonNull
  public final CheckBox noTicket;

  @NonNull
  public final Spinner optimizationSpinner;

  @NonNull
  public final RadioGroup streetMode;

  /**
   * Both this SeekBar and triangleFactorContainer are required by bind, as are walkProfile and its
   * container, so removing either the bar or its container from the layout makes binding fail.
   */
  @NonNull
  public final SeekBar triangleFactor;

  @NonNull
  public final LinearLayout triangleFactorContainer;

  @NonNull
  public final SeekBar walkProfile;

  @NonNull
  public final LinearLayout walkProfileContainer;

  @NonNull
  public final TextView walkProfileText;

  @NonNull
  public final CheckBox wheelchair;

  /**
   * Stores the references exactly as given, with no lookups or checks; bind is the path that
   * ensures they are non-null, so a direct caller must supply every view itself.
   */
  public DialogTripPlanSettingsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton okButton,
      @NonNull LinearLayout checkBoxContainer, @NonNull RadioButton modeBicycle,
      @NonNull RadioButton modeBubi, @NonNull CheckBox modeBus, @NonNull CheckBox modeCoach,
      @NonNull CheckBox modeFerry, @NonNull CheckBox modeMetro, @NonNull CheckBox modeRail,
      @NonNull CheckBox modeSuburbanRailway, @NonNull CheckBox modeTram,
      @NonNull CheckBox modeTrolley, @NonNull RadioButton modeWalk, @NonNull CheckBox noTicket,
      @NonNull Spinner optimizationSpinner, @NonNull RadioGroup streetMode,
      @NonNull SeekBar triangleFactor, @NonNull LinearLayout triangleFactorContainer,
      @NonNull SeekBar walkProfile, @NonNull LinearLayout walkProfileContainer,
      @NonNull TextView walkProfileText, @NonNull CheckBox wheelchair) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.checkBoxContainer = checkBoxContainer;
    this.modeBicycle = modeBicycle;
    this.modeBubi = modeBubi;
    this.modeBus = modeBus;
    this.modeCoach = modeCoach;
    this.modeFerry = modeFerry;
    this.modeMetro = modeMetro;
    this.modeRail = modeRail;
    this.modeSuburbanRailway = modeSuburbanRailway;
    this.modeTram = modeTram;
    this.modeTrolley = modeTrolley;
    this.modeWalk = modeWalk;
    this.noTicket = noTicket;
    this.optimizationSpinner = optimizationSpinner;
    this.streetMode = streetMode;
    this.triangleFactor = triangleFactor;
    this.triangleFactorContainer = triangleFactorContainer;
    this.walkProfile = walkProfile;
    this.walkProfileContainer = walkProfileContainer;
    this.walkProfileText = walkProfileText;
    this.wheelchair = wheelchair;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView so callers can use scroll methods without a
   * cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout parameters from a container and is
   * not attached; the caller places it, for example as a dialog's content.
   */
  @NonNull
  public static DialogTripPlanSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached by passing false to LayoutInflater, so the returned view is the layout root
   * and not the parent, while a non-null parent still supplies layout parameters; addView attaches
   * it afterwards only when requested.
   */
  @NonNull
  public static DialogTripPlanSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_trip_plan_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, or the cast in the final return throws ClassCastException after
   * all lookups have succeeded. The lookups search the views below the root in a fixed order, so
   * only the first missing id is ever reported.
   */
  @NonNull
  public static DialogTripPlanSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        // Example: if btn_cancel exists but btn_ok does not, id still holds R.id.btn_ok when
        // control leaves the block, so the message names btn_ok and none of the later ids are
        // checked.
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.checkBoxContainer;
      LinearLayout checkBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxContainer == null) {
        break missingId;
      }

      id = R.id.modeBicycle;
      RadioButton modeBicycle = ViewBindings.findChildViewById(rootView, id);
      if (modeBicycle == null) {
        break missingId;
      }

      id = R.id.modeBubi;
      RadioButton modeBubi = ViewBindings.findChildViewById(rootView, id);
      if (modeBubi == null) {
        break missingId;
      }

      id = R.id.modeBus;
      CheckBox modeBus = ViewBindings.findChildViewById(rootView, id);
      if (modeBus == null) {
        break missingId;
      }

      id = R.id.modeCoach;
      CheckBox modeCoach = ViewBindings.findChildViewById(rootView, id);
      if (modeCoach == null) {
        break missingId;
      }

      id = R.id.modeFerry;
      CheckBox modeFerry = ViewBindings.findChildViewById(rootView, id);
      if (modeFerry == null) {
        break missingId;
      }

      id = R.id.modeMetro;
      CheckBox modeMetro = ViewBindings.findChildViewById(rootView, id);
      if (modeMetro == null) {
        break missingId;
      }

      id = R.id.modeRail;
      CheckBox modeRail = ViewBindings.findChildViewById(rootView, id);
      if (modeRail == null) {
        break missingId;
      }

      id = R.id.modeSuburbanRailway;
      CheckBox modeSuburbanRailway = ViewBindings.findChildViewById(rootView, id);
      if (modeSuburbanRailway == null) {
        break missingId;
      }

      id = R.id.modeTram;
      CheckBox modeTram = ViewBindings.findChildViewById(rootView, id);
      if (modeTram == null) {
        break missingId;
      }

      id = R.id.modeTrolley;
      CheckBox modeTrolley = ViewBindings.findChildViewById(rootView, id);
      if (modeTrolley == null) {
        break missingId;
      }

      id = R.id.modeWalk;
      RadioButton modeWalk = ViewBindings.findChildViewById(rootView, id);
      if (modeWalk == null) {
        break missingId;
      }

      id = R.id.no_ticket;
      CheckBox noTicket = ViewBindings.findChildViewById(rootView, id);
      if (noTicket == null) {
        break missingId;
      }

      id = R.id.optimizationSpinner;
      Spinner optimizationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (optimizationSpinner == null) {
        break missingId;
      }

      id = R.id.streetMode;
      RadioGroup streetMode = ViewBindings.findChildViewById(rootView, id);
      if (streetMode == null) {
        break missingId;
      }

      id = R.id.triangleFactor;
      SeekBar triangleFactor = ViewBindings.findChildViewById(rootView, id);
      if (triangleFactor == null) {
        break missingId;
      }

      id = R.id.triangleFactorContainer;
      LinearLayout triangleFactorContainer = ViewBindings.findChildViewById(rootView, id);
      if (triangleFactorContainer == null) {
        break missingId;
      }

      id = R.id.walkProfile;
      SeekBar walkProfile = ViewBindings.findChildViewById(rootView, id);
      if (walkProfile == null) {
        break missingId;
      }

      id = R.id.walkProfileContainer;
      LinearLayout walkProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (walkProfileContainer == null) {
        break missingId;
      }

      id = R.id.walkProfileText;
      TextView walkProfileText = ViewBindings.findChildViewById(rootView, id);
      if (walkProfileText == null) {
        break missingId;
      }

      id = R.id.wheelchair;
      CheckBox wheelchair = ViewBindings.findChildViewById(rootView, id);
      if (wheelchair == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so all arguments meet the constructor's
      // non-null annotations.
      return new DialogTripPlanSettingsBinding((ScrollView) rootView, cancelButton, okButton,
          checkBoxContainer, modeBicycle, modeBubi, modeBus, modeCoach, modeFerry, modeMetro,
          modeRail, modeSuburbanRailway, modeTram, modeTrolley, modeWalk, noTicket,
          optimizationSpinner, streetMode, triangleFactor, triangleFactorContainer, walkProfile,
          walkProfileContainer, walkProfileText, wheelchair);
    }
    // Turns the numeric id into its resource name, of the form package:id/btn_ok, so the error
    // names the view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

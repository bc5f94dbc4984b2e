/*
 * Exposes a SwitchMaterial as the binding root through a public mutable field; getRoot returns
 * whatever view has been assigned to that field.
 */
package io.minovo.mobile.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class RowItineraryPatternSwitchBinding implements ViewBinding {
  @NonNull
  public SwitchMaterial patternSwitch;

  @Override
  @NonNull
  public SwitchMaterial getRoot() {
    return patternSwitch;
  }
}

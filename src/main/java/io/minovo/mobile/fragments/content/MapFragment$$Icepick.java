/*
 * Stores MapFragment's metadataAlertsShown flag in a Bundle and reads it back through Icepick's
 * helper, so that flag survives recreation of the fragment.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MapFragment$$Icepick<T extends MapFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER= new Injector.Helper("io.minovo.mobile.fragments.content.MapFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state: the field keeps its current value and the
    // superclass restore is skipped.
    if (state == null) return;
    target.metadataAlertsShown = HELPER.getBoolean(state, "metadataAlertsShown");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putBoolean(state, "metadataAlertsShown", target.metadataAlertsShown);
  }
}

/*
 * Saves the firstLoad flag of a TripFragment into a Bundle and restores it from one, under a key
 * built from this class name. Restore does nothing for a null bundle, and both directions also
 * call the parent injector.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TripFragment$$Icepick<T extends TripFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("io.minovo.mobile.fragments.content.TripFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.firstLoad = H.getBoolean(state, "firstLoad");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "firstLoad", target.firstLoad);
  }
}

/*
 * Copies the fragment's savedSearchTerm field into a Bundle on save and back out on restore,
 * through an Injector.Helper built with this class's name prefix and a bundler map that stays
 * empty.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SearchFragment$$Icepick<T extends SearchFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper helper;

  static {
    helper = new Injector.Helper("io.minovo.mobile.fragments.content.SearchFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the field keeps its current value and
    // super.restore is skipped as well.
    if (state == null) {
      return;
    }
    target.savedSearchTerm = helper.getString(state, "savedSearchTerm");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putString(state, "savedSearchTerm", target.savedSearchTerm);
  }
}

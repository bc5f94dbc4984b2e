/*
 * Saves the fragment's @State items list into a Bundle and restores it from one, keyed under this
 * helper's class-name prefix. restore does nothing when there is no saved state and sets items
 * before calling super. save calls super first and then writes the list. The fragment's Icepick
 * calls drive both methods.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PDFMapCategoriesFragment$$Icepick<T extends PDFMapCategoriesFragment> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper helper = new Injector.Helper("io.minovo.mobile.fragments.content.PDFMapCategoriesFragment$$Icepick.", BUNDLERS);

    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.items = helper.getParcelableArrayList(state, "items");
        super.restore(target, state);
    }

    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putParcelableArrayList(state, "items", target.items);
    }

}

/*
 * Saves the fragment's @State category and pendingOpen as Parcelables and restores them with casts
 * back to MapCategory and MapEntity. restore skips a null state and sets both fields before
 * calling super, while save calls super before writing. The fragment's onCreate runs restore
 * before it reads the "category" argument, so the argument wins.
 */
package io.minovo.mobile.fragments.content;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import io.minovo.mobile.pdfmap.api.entities.MapCategory;
import io.minovo.mobile.pdfmap.api.entities.MapEntity;

import java.util.HashMap;
import java.util.Map;

public class PDFMapListFragment$$Icepick<T extends PDFMapListFragment> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper helper = new Injector.Helper("io.minovo.mobile.fragments.content.PDFMapListFragment$$Icepick.", BUNDLERS);

    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.category = (MapCategory) helper.getParcelable(state, "category");
        target.pendingOpen = (MapEntity) helper.getParcelable(state, "pendingOpen");
        super.restore(target, state);
    }

    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putParcelable(state, "category", target.category);
        helper.putParcelable(state, "pendingOpen", target.pendingOpen);
    }

}

/*
 * Defines the persistent, single-page screen that lists map categories, titled and tagged with the
 * same maps menu string. It holds no state of its own beyond BaseContext. As a result, any two
 * instances are equal, the hash is the constant 1, and only the superclass data is parceled.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.PDFMapCategoriesFragment;

import java.util.ArrayList;
import java.util.List;

public class PDFMapCategoriesContext extends BaseContext {

    public static final Parcelable.Creator<PDFMapCategoriesContext> CREATOR = new Parcelable.Creator<PDFMapCategoriesContext>() {
        @Override
        public PDFMapCategoriesContext createFromParcel(Parcel source) {
            return new PDFMapCategoriesContext(source);
        }

        @Override
        public PDFMapCategoriesContext[] newArray(int size) {
            return new PDFMapCategoriesContext[size];
        }
    };

    public PDFMapCategoriesContext() {
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public String getTypeKey() {
        // Returns the same type key string as PDFMapListContext.
        return "MapsListContext";
    }

    public String getSubtitle() {
        return "";
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.main_menu_maps);
    }

    @Override
    public List<String> getPageTags(Context context) {
        // Uses a single tag, matching the single fragment from getPageFragments.
        List<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.main_menu_maps));
        return titles;
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> fragments = new ArrayList<>();
        // The fragment receives this context's id so it can look the context up again.
        fragments.add(PDFMapCategoriesFragment.newInstance(getId()));
        return fragments;
    }

    public boolean canEqual(Object other) {
        return other instanceof PDFMapCategoriesContext;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PDFMapCategoriesContext)) {
            return false;
        }
        return ((PDFMapCategoriesContext) o).canEqual(this);
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public String toString() {
        return "PDFMapCategoriesContext()";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public PDFMapCategoriesContext(Parcel in) {
        super(in);
    }
}

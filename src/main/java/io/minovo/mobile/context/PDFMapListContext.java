/*
 * Represents a persistent screen listing the maps of one MapCategory, whose name serves as both
 * the title and the only page tag. It can return to a PDFMapCategoriesContext. The category drives
 * equality, hashing and the parcel, and is passed to the single fragment together with the context
 * id.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.PDFMapListFragment;
import io.minovo.mobile.pdfmap.api.entities.MapCategory;

import java.util.ArrayList;
import java.util.List;

public class PDFMapListContext extends BaseContext {

    public static final Parcelable.Creator<PDFMapListContext> CREATOR = new Parcelable.Creator<PDFMapListContext>() {
        @Override
        public PDFMapListContext createFromParcel(Parcel source) {
            return new PDFMapListContext(source);
        }

        @Override
        public PDFMapListContext[] newArray(int size) {
            return new PDFMapListContext[size];
        }
    };

    /**
     * Must be non-null before getTitle or getPageTags runs, since both read its name directly.
     */
    public MapCategory category;

    public PDFMapListContext(MapCategory category) {
        this.category = category;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public String getTypeKey() {
        return "MapsListContext";
    }

    @Override
    public String getTitle(Context context) {
        return category.name;
    }

    public String getSubtitle() {
        return "";
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public boolean canReturnTo(BaseContext context) {
        return context instanceof PDFMapCategoriesContext;
    }

    @Override
    public List<String> getPageTags(Context context) {
        List<String> titles = new ArrayList<>();
        titles.add(category.name);
        return titles;
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        List<BaseContextFragment> fragments = new ArrayList<>();
        // Passes both the context id and the category object to the fragment.
        fragments.add(PDFMapListFragment.newInstance(getId(), category));
        return fragments;
    }

    public boolean canEqual(Object other) {
        return other instanceof PDFMapListContext;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PDFMapListContext)) {
            return false;
        }
        PDFMapListContext other = (PDFMapListContext) o;
        if (!other.canEqual(this)) {
            return false;
        }
        MapCategory thisCategory = this.category;
        MapCategory otherCategory = other.category;
        // Null-safe comparison: two null categories count as equal, while null against non-null
        // does not.
        if (thisCategory == null ? otherCategory != null : !thisCategory.equals(otherCategory)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        MapCategory thisCategory = this.category;
        // A null category gives 59 + 43 = 102; otherwise the result is 59 plus the category's own
        // hash.
        return 59 + (thisCategory == null ? 43 : thisCategory.hashCode());
    }

    @Override
    public String toString() {
        return "PDFMapListContext(category=" + category + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written with flags 0 after the superclass state. The Parcel constructor reads it in the
        // same position using MapCategory's class loader.
        dest.writeParcelable(this.category, 0);
    }

    public PDFMapListContext(Parcel in) {
        super(in);
        this.category = in.readParcelable(MapCategory.class.getClassLoader());
    }
}

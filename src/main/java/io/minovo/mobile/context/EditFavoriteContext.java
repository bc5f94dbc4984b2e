/*
 * Holds one FavoriteItem for the favorite editor screen. Its title and single page tag both come
 * from favorite_editor, its header is hidden, and its only page is an EditFavoriteFragment created
 * with this context's id. The item is set once at construction and is parceled after the base
 * fields.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.EditFavoriteFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = false)
public class EditFavoriteContext extends BaseContext {

    public static final Parcelable.Creator<EditFavoriteContext> CREATOR = new Parcelable.Creator<EditFavoriteContext>() {
        @Override
        public EditFavoriteContext createFromParcel(Parcel parcel) {
            return new EditFavoriteContext(parcel);
        }

        @Override
        public EditFavoriteContext[] newArray(int size) {
            return new EditFavoriteContext[size];
        }
    };

    @Getter
    public final FavoriteItem item;

    /**
     * The item is final, so editing a different favorite needs a new context.
     */
    public EditFavoriteContext(FavoriteItem item) {
        this.item = item;
    }

    public EditFavoriteContext(Parcel parcel) {
        super(parcel);
        // FavoriteItem's class loader lets the parcel create the item; reading it after super
        // matches the order in writeToParcel.
        item = parcel.readParcelable(FavoriteItem.class.getClassLoader());
    }

    @Override
    public List<String> getPageTags(Context context) {
        List<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.favorite_editor));
        return labels;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.favorite_editor);
    }

    @Override
    public boolean hidesHeader() {
        return true;
    }

    @Override
    public String getEntityKey() {
        return "";
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public String getTypeKey() {
        return "EditFavoriteContext";
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        // The fragment gets only the context id, not the item.
        return Collections.singletonList((BaseContextFragment) EditFavoriteFragment.newInstance(getId()));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the base fields, the position the parcel constructor reads it from.
        parcel.writeParcelable(item, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

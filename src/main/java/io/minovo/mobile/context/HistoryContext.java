/*
 * Describes the history screen, a context with no state of its own. Its title and single page tag
 * both come from history_title, and its header is hidden. Its only page is a HistoryFragment
 * created with this context's id. Parceling covers only the base fields.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.content.HistoryFragment;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = false)
public class HistoryContext extends BaseContext {

    public static final Parcelable.Creator<HistoryContext> CREATOR = new Parcelable.Creator<HistoryContext>() {
        @Override
        public HistoryContext createFromParcel(Parcel parcel) {
            return new HistoryContext(parcel);
        }

        @Override
        public HistoryContext[] newArray(int size) {
            return new HistoryContext[size];
        }
    };

    public HistoryContext() {}

    /**
     * Reads only the base fields; a field added here needs a matching write at the same position
     * in writeToParcel.
     */
    public HistoryContext(Parcel parcel) {
        super(parcel);
    }

    @Override
    public List<String> getPageTags(Context context) {
        List<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.history_title));
        return labels;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.history_title);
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
        return "HistoryContext";
    }

    @Override
    public List<BaseContextFragment> getPageFragments() {
        // Builds a new mutable list and a new fragment on every call.
        List<BaseContextFragment> fragments = new ArrayList<>();
        fragments.add(HistoryFragment.newInstance(getId()));
        return fragments;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only delegates, keeping it in step with the parcel constructor.
        super.writeToParcel(parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

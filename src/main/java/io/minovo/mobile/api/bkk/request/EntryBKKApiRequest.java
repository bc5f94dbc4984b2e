/*
 * Base for requests whose response is a single TransitEntryWithReferences wrapping T. It passes
 * false and the element class to BKKApiRequest, where ListBKKApiRequest passes true, and adds no
 * parcelled state of its own.
 */
package io.minovo.mobile.api.bkk.request;

import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;

public abstract class EntryBKKApiRequest<T extends Parcelable>
        extends BKKApiRequest<TransitEntryWithReferences<T>> {

    public EntryBKKApiRequest(Class<T> clazz) {
        super(false, clazz);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public EntryBKKApiRequest(Parcel in) {
        super(in);
    }

}

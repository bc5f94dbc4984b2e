/*
 * Base for requests whose response is a TransitListEntryWithReferences of T. It passes true and
 * the element class to BKKApiRequest, where EntryBKKApiRequest passes false, and parcels nothing
 * beyond the superclass.
 */
package io.minovo.mobile.api.bkk.request;

import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;

public abstract class ListBKKApiRequest<T extends Parcelable>
        extends BKKApiRequest<TransitListEntryWithReferences<T>> {

    public ListBKKApiRequest(Class<T> clazz) {
        super(true, clazz);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ListBKKApiRequest(Parcel in) {
        super(in);
    }

}

/*
 * A place subclass that adds no fields, so its parcel layout is exactly AbstractPlace's. The
 * CREATOR lets typed lists of these places, as in GeocodePlaces, be rebuilt from a parcel.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

public class BKKPlace extends AbstractPlace {

    public static final Parcelable.Creator<BKKPlace> CREATOR = new Parcelable.Creator<BKKPlace>() {
        @Override
        public BKKPlace createFromParcel(Parcel in) {
            return new BKKPlace(in);
        }

        @Override
        public BKKPlace[] newArray(int size) {
            return new BKKPlace[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }
    public BKKPlace(){

    }

    public BKKPlace(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

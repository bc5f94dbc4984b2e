/*
 * Holds a search hit that points at a transit stop by stopId, along with its own id and a score.
 * resolveReference fills the stop from MobileTransitReferences. The stop is not written to the
 * parcel or to JSON, so it must be resolved again after either round trip.
 */
package io.minovo.mobile.api.model.places;

import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitStop;

public class PlacesStopId implements ITransitApiReferenceResolver, Parcelable, IPlaceResult {
    public static final Parcelable.Creator<PlacesStopId> CREATOR = new Parcelable.Creator<PlacesStopId>() {
        public PlacesStopId createFromParcel(Parcel source) {
            return new PlacesStopId(source);
        }

        public PlacesStopId[] newArray(int size) {
            return new PlacesStopId[size];
        }
    };
    public String id;
    public int score;
    /**
     * Null until resolveReference has been called.
     */
    public transient TransitStop stop;
    public String stopId;

    public PlacesStopId() {}

    public int getScore() {
        return this.score;
    }

    public void resolveReference(MobileTransitReferences refs) {
        this.stop = refs.getStop(this.stopId);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order of id, stopId and score must match the Parcel constructor, and stop is not
     * written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.stopId);
        dest.writeInt(this.score);
    }

    public PlacesStopId(Parcel in) {
        this.id = in.readString();
        this.stopId = in.readString();
        this.score = in.readInt();
    }
}

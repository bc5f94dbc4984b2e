/*
 * Holds paging data for a trip-plan result: start and end values of the current page, plus
 * optional cursors for the previous and next pages. It is a Parcelable for passing between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class TransitTripPlanMetadata implements Parcelable {
    public long startOfCurrentPage;
    public long endOfCurrentPage;
    /**
     * Null means no cursor. Parcel's writeString and readString carry null through unchanged.
     */
    public String previousPageCursor = null;
    public String nextPageCursor = null;

    public TransitTripPlanMetadata() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startOfCurrentPage);
        dest.writeLong(this.endOfCurrentPage);
        dest.writeString(this.previousPageCursor);
        dest.writeString(this.nextPageCursor);
    }

    /**
     * Must mirror writeToParcel's order: two longs, then previousPageCursor before nextPageCursor.
     */
    public TransitTripPlanMetadata(Parcel in) {
        this.startOfCurrentPage = in.readLong();
        this.endOfCurrentPage = in.readLong();
        this.previousPageCursor = in.readString();
        this.nextPageCursor = in.readString();
    }

    public static final Creator<TransitTripPlanMetadata> CREATOR = new Creator<TransitTripPlanMetadata>() {
        @Override
        public TransitTripPlanMetadata createFromParcel(Parcel source) {
            return new TransitTripPlanMetadata(source);
        }

        @Override
        public TransitTripPlanMetadata[] newArray(int size) {
            return new TransitTripPlanMetadata[size];
        }
    };
}

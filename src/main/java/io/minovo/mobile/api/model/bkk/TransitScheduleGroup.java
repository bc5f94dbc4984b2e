/*
 * Carries a schedule group's id, headsign and description as plain strings and passes them between
 * Android components through a Parcel; the Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class TransitScheduleGroup implements Parcelable {
    public String groupId;
    public String headsign;
    public String description;

    public TransitScheduleGroup() {}

    // region Parcelation

    public TransitScheduleGroup(Parcel in) {
        // Order here must match writeToParcel: groupId, headsign, description, any of which may be
        // null.
        groupId = in.readString();
        headsign = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(headsign);
        dest.writeString(description);
    }

    public static final Creator<TransitScheduleGroup> CREATOR = new Creator<TransitScheduleGroup>() {
        @Override
        public TransitScheduleGroup createFromParcel(Parcel in) {
            return new TransitScheduleGroup(in);
        }

        @Override
        public TransitScheduleGroup[] newArray(int size) {
            return new TransitScheduleGroup[size];
        }
    };
    // endregion
}

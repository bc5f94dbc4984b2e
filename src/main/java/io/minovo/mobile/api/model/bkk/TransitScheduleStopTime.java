/*
 * Extends TransitStopTime with a trip id, service date, wheelchair flag and group ids, and carries
 * them through a Parcel after the superclass's own fields. route, next, departed and aGroup are
 * never written to the Parcel, so a copy read back has them unset. next and departed still take
 * part in equals and hashCode, while route and aGroup do not.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TransitScheduleStopTime extends TransitStopTime {
    public String tripId;
    public String serviceDate;
    public boolean wheelchairAccessible;

    public List<String> groupIds;

    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private TransitRoute route;

    @ToString.Exclude
    private boolean next;
    @ToString.Exclude
    private boolean departed;

    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private TransitScheduleGroup aGroup;

    public TransitScheduleStopTime() {
        super();
    }

    /**
     * Adds nothing beyond the superclass, so route and aGroup are not filled here.
     */
    @Override
    public void resolveReference(MobileTransitReferences references) {
        super.resolveReference(references);
    }

    // region Parcelation

    public TransitScheduleStopTime(Parcel in) {
        // The superclass reads first, matching writeToParcel, which writes the superclass's fields
        // before these.
        super(in);
        tripId = in.readString();
        serviceDate = in.readString();
        // The flag travels as one byte: 1 for true, 0 for false.
        wheelchairAccessible = in.readByte() != 0;
        groupIds = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tripId);
        dest.writeString(serviceDate);
        dest.writeByte((byte) (wheelchairAccessible ? 1 : 0));
        dest.writeStringList(groupIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TransitScheduleStopTime> CREATOR = new Parcelable.Creator<TransitScheduleStopTime>() {
        @Override
        public TransitScheduleStopTime createFromParcel(Parcel in) {
            return new TransitScheduleStopTime(in);
        }

        @Override
        public TransitScheduleStopTime[] newArray(int size) {
            return new TransitScheduleStopTime[size];
        }
    };
    // endregion
}

/*
 * Holds one direction of a route schedule: its schedule groups keyed by id and its list of stop
 * times. resolveReference resolves groups and stop times against the shared references, then links
 * each stop time to a group. Groups are parcelled as a map and read back into a fresh HashMap.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TransitRouteScheduleForDirection implements ITransitApiReferenceResolver, Parcelable {

    public String directionId;

    public HashMap<String, TransitScheduleGroup> groups;

    public List<TransitScheduleStopTime> stopTimes;


    @Override
    public void resolveReference(MobileTransitReferences references) {
        TransitApiReferenceResolver.resolveReferences(groups.values(), references);
        TransitApiReferenceResolver.resolveReferences(stopTimes, references);

        for(TransitScheduleStopTime stopTime:stopTimes) {
            // Only the first of a stop time's group ids is used; an id absent from the map leaves
            // the group null.
            stopTime.setAGroup(groups.get(stopTime.getGroupIds().get(0)));
        }
    }

    public static final Parcelable.Creator<TransitRouteScheduleForDirection> CREATOR = new Parcelable.Creator<TransitRouteScheduleForDirection>() {

        @Override
        public TransitRouteScheduleForDirection createFromParcel(final Parcel source) {
            return new TransitRouteScheduleForDirection(source);
        }

        @Override
        public TransitRouteScheduleForDirection[] newArray(final int size) {
            return new TransitRouteScheduleForDirection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.directionId);
        dest.writeMap(this.groups);
        dest.writeTypedList(this.stopTimes);
    }

    public TransitRouteScheduleForDirection(final Parcel in) {
        this.directionId = in.readString();
        this.groups = new HashMap<>();
        // The group class loader lets readMap recreate the TransitScheduleGroup values.
        in.readMap(this.groups, TransitScheduleGroup.class.getClassLoader());
        this.stopTimes = in.createTypedArrayList(TransitScheduleStopTime.CREATOR);
    }
}

/*
 * Groups stop times that share a route and headsign. It also keeps the resolved route object,
 * which is looked up from the shared references. Equality, hash code and toString use only routeId
 * and headsign, so two groups with different stop times compare equal. Parcel transport carries
 * routeId, headsign and stopTimes, but not the resolved route.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * An arrival/departure object with resolved/parsed references
 */
@Data()
@NoArgsConstructor
@EqualsAndHashCode(of = {"routeId", "headsign"})
@ToString(callSuper = true, of = {"routeId", "headsign"})
public class TransitDepartureGroup implements ITransitApiReferenceResolver, Parcelable {
    public String routeId;
    private TransitRoute route;
    public String headsign;
    public List<TransitArrivalDepartureStopTime> stopTimes;

    // Shallow copy: the new group shares the same stopTimes list and route instance with the
    // source.
    public TransitDepartureGroup(TransitDepartureGroup departure) {
        this.routeId = departure.routeId;
        this.route = departure.route;
        this.headsign = departure.headsign;
        this.stopTimes = departure.stopTimes;
    }

    public boolean hasAlerts() {
        // Looks only at the first stop time, and requires stopTimes to be non-null. An empty list
        // gives false.
        return !getStopTimes().isEmpty() && getStopTimes().get(0).hasAlerts();
    }

    @Override
    public void resolveReference(MobileTransitReferences references) {
        // Resolves each stop time against the references first, then replaces route with the
        // lookup for routeId.
        TransitApiReferenceResolver.resolveReferences(this.stopTimes, references);
        this.route = references.getRoute(this.routeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeId);
        dest.writeString(this.headsign);
        // The route is not written, so a group rebuilt from a Parcel has a null route until
        // resolveReference runs again.
        dest.writeTypedList(this.stopTimes);
    }

    public TransitDepartureGroup(Parcel in) {
        this.routeId = in.readString();
        this.headsign = in.readString();
        this.stopTimes = in.createTypedArrayList(TransitArrivalDepartureStopTime.CREATOR);
    }

    public static final Parcelable.Creator<TransitDepartureGroup> CREATOR = new Parcelable.Creator<TransitDepartureGroup>() {
        @Override
        public TransitDepartureGroup createFromParcel(Parcel source) {
            return new TransitDepartureGroup(source);
        }

        @Override
        public TransitDepartureGroup[] newArray(int size) {
            return new TransitDepartureGroup[size];
        }
    };
}

/*
 * Holds one stop time in an arrivals-and-departures result and adds stop, trip, service date,
 * platform and alert ids to the base stop time. resolveReference turns those ids into objects
 * through MobileTransitReferences. The Parcelable methods write only the base fields and the five
 * added fields, so after unparcelling the resolved objects stay empty until resolveReference runs
 * again.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@Data
public class TransitArrivalDepartureStopTime extends TransitStopTime {

    public String stopId;
    public String tripId;
    public String serviceDate;
    public List<String> alertIds;
    public String platformCode;
    /**
     * Filled by resolveReference and kept out of equality and toString, so two stop times with the
     * same ids compare equal whether or not they were resolved.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private List<TransitAlert> alerts;
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private TransitTrip trip;
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private TransitRoute route;
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private TransitStop stop;

    public boolean hasAlerts() {
        return alerts != null && !alerts.isEmpty();
    }

    /**
     * The base class resolves its own references first. The trip is looked up before the route
     * because the route is taken from it, and when no trip is found the route is not assigned.
     */
    @Override
    public void resolveReference(MobileTransitReferences references) {
        super.resolveReference(references);
        alerts = TransitApiReferenceResolver.resolveAlertReferences(alertIds, references);
        trip = references.getTrip(tripId);
        stop = references.getStop(stopId);
        if (trip != null) {
            route = trip.getRoute();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, and the Parcel constructor reads everything back in this same
        // order; any change on one side must be matched on the other.
        super.writeToParcel(dest, flags);
        dest.writeString(this.stopId);
        dest.writeString(this.tripId);
        dest.writeString(this.serviceDate);
        dest.writeStringList(this.alertIds);
        dest.writeString(this.platformCode);
    }

    public TransitArrivalDepartureStopTime(Parcel in) {
        super(in);
        this.stopId = in.readString();
        this.tripId = in.readString();
        this.serviceDate = in.readString();
        this.alertIds = in.createStringArrayList();
        this.platformCode = in.readString();
    }

    public static final Parcelable.Creator<TransitArrivalDepartureStopTime> CREATOR = new Parcelable.Creator<TransitArrivalDepartureStopTime>() {
        @Override
        public TransitArrivalDepartureStopTime createFromParcel(Parcel source) {
            return new TransitArrivalDepartureStopTime(source);
        }

        @Override
        public TransitArrivalDepartureStopTime[] newArray(int size) {
            return new TransitArrivalDepartureStopTime[size];
        }
    };
}

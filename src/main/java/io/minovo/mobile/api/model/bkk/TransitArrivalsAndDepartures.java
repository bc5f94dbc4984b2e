/*
 * Holds the arrivals and departures for one stop: its id, alert ids, nearby stop ids and stop
 * times. resolveReference fills the stop and the alerts, then each stop time. Only the ids and
 * stop times pass through a Parcel, so the resolved objects must be looked up again afterwards.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@Data
public class TransitArrivalsAndDepartures implements ITransitApiReferenceResolver, Parcelable {

    public String stopId;
    public List<String> alertIds;
    public List<String> nearbyStopIds;
    public List<TransitArrivalDepartureStopTime> stopTimes;
    /**
     * Kept out of equality and toString because these objects only mirror the ids once they have
     * been resolved.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private List<TransitAlert> alerts;
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private TransitStop stop;

    /**
     * references must be non-null. nearbyStopIds stay as ids because nothing here resolves them.
     */
    @Override
    public void resolveReference(MobileTransitReferences references) {
        stop = references.getStop(stopId);
        alerts = TransitApiReferenceResolver.resolveAlertReferences(alertIds, references);
        TransitApiReferenceResolver.resolveReferences(stopTimes, references);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this same order. Stop times are written by
        // their own writeToParcel and rebuilt through their CREATOR.
        dest.writeString(this.stopId);
        dest.writeStringList(this.alertIds);
        dest.writeStringList(this.nearbyStopIds);
        dest.writeTypedList(this.stopTimes);
    }

    public TransitArrivalsAndDepartures(Parcel in) {
        this.stopId = in.readString();
        this.alertIds = in.createStringArrayList();
        this.nearbyStopIds = in.createStringArrayList();
        this.stopTimes = in.createTypedArrayList(TransitArrivalDepartureStopTime.CREATOR);
    }

    public static final Creator<TransitArrivalsAndDepartures> CREATOR = new Creator<TransitArrivalsAndDepartures>() {
        @Override
        public TransitArrivalsAndDepartures createFromParcel(Parcel source) {
            return new TransitArrivalsAndDepartures(source);
        }

        @Override
        public TransitArrivalsAndDepartures[] newArray(int size) {
            return new TransitArrivalsAndDepartures[size];
        }
    };
}

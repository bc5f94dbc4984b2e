/*
 * Holds the live details of one trip: the vehicle, its ordered stop times, the shape polyline and
 * alert ids. resolveReference turns the trip, next block trip and alert ids into objects, then
 * resolves the stop times and vehicle the same way. From the vehicle's reported stop and sequence,
 * the getters work out where the vehicle sits in the stop list, which stop to show first and the
 * map line. Only raw ids and values are parceled, so resolveReference must run again after
 * unparceling, before getPolylineOptions reads the trip's route.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.PolylineOptions;

import io.minovo.mobile.utils.BKKUtils;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(exclude = {"trip", "nextBlockTrip", "alerts"})
@ToString(exclude = {"trip", "nextBlockTrip", "alerts"})
@NoArgsConstructor
public class TransitTripDetailsOTP implements Parcelable, ITransitApiReferenceResolver {
    public String tripId;
    public String serviceDate;

    public TransitVehicle vehicle;
    public TransitPolyline polyline;
    public List<String> alertIds;

    public List<TransitStopTime> stopTimes;
    public String nextBlockTripId;
    public String vertex;

    // These three are filled only by resolveReference and are left out of parceling, equality and
    // toString.
    private TransitTrip trip;
    private TransitTrip nextBlockTrip;
    private List<TransitAlert> alerts;

    // A pair counts only when both of its sides are non-null. When both pairs count, both must
    // match; when just one counts, that one decides. For example, stops equal but sequences 3 and
    // 4 gives false, and two null pairs give false.
    private static boolean vehicleIsAtStop(TransitStop stopA, Integer stopSequenceA, TransitStop stopB, Integer stopSequenceB) {
        boolean hasStopA = stopA != null && stopB != null;
        boolean hasStopSequenceA = stopSequenceA != null && stopSequenceB != null;

        if (hasStopA && hasStopSequenceA)
            return BKKUtils.equalsSafe(stopA, stopB) && BKKUtils.equalsSafe(stopSequenceA, stopSequenceB);
        if (hasStopA)
            return BKKUtils.equalsSafe(stopA, stopB);
        if (hasStopSequenceA)
            return BKKUtils.equalsSafe(stopSequenceA, stopSequenceB);
        return false;
    }

    private String getPolylinePoints() {
        return this.getPolyline() != null ? this.getPolyline().getPoints() : null;
    }


    // Linear scan that returns the first matching stop time, so with duplicate stops the earliest
    // wins; -1 when nothing matches.
    private int findStopIndexForVehicle(TransitStop stop, Integer stopSequence) {
        for (int i = 0; i < stopTimes.size(); i++) {
            TransitStopTime stopTime = stopTimes.get(i);

            if (vehicleIsAtStop(stop, stopSequence,
                    stopTime.getStop(), stopTime.getStopSequence())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches the index of the vehicle's stop, then adds it's percentage traveled towards it's next stop
     * Eg.: Stop1 is the last stop before vehicle, the traveled distance is 0.4 between the two stops
     * metric: 1.4
     *
     * @return The position of the vehicle in the stopList, represented by an integer + a percentage
     */
    public float getVehiclePosition() {
        // With no vehicle there is no position, -1. A vehicle with neither stop nor sequence is
        // placed at the last stop.
        if (vehicle == null) return -1;
        if (vehicle.getStop() == null && vehicle.getStopSequence() == null) {
            return stopTimes.size() - 1;
        }

        float foundStopIndex = findStopIndexForVehicle(vehicle.getStop(), vehicle.getStopSequence());

        // For status 1 or 3 the reported stop is the one ahead, so the index moves back by the
        // share not yet travelled. Found index 2 at 40% gives 2 + 0.4 - 1 = 1.4. The share is
        // capped at 1, so 150% stays 2.
        if (foundStopIndex > -1 &&
                (vehicle.status == 1
                        || vehicle.status == 3)) {

            foundStopIndex += Math.min(vehicle.stopDistancePercent / 100f, 1) - 1;
        }

        return foundStopIndex;
    }

    public int getCurrentOrNextStopIndex() {
        if (vehicle == null) return -1;
        if (vehicle.getStop() == null && vehicle.getStopSequence() == null)
            return stopTimes.size() - 1;
        return findStopIndexForVehicle(vehicle.getStop(), vehicle.getStopSequence());
    }

    public int getFirstInterestingStopIndex() {
        // The cast truncates toward zero, so 1.4 becomes 1 and -0.6 becomes 0. Only a not-found -1
        // falls through to the timetable scan.
        int vehiclePosition = (int) getVehiclePosition();
        if (vehiclePosition >= 0) {
            return vehiclePosition;
        }

        // Corrected time is divided by 1000 to get seconds, which are compared with each stop
        // time's value. The method returns the stop just before the first one still in the future.
        // It gives -1 when the first stop is already ahead or every stop has passed.
        long now = BKKUtils.getCorrectedTime() / 1000;
        for (int i = 0; i < stopTimes.size(); i++) {
            TransitStopTime transitStopTime = stopTimes.get(i);
            if (now < transitStopTime.getSomeTime()) {
                return i - 1;
            }
        }

        return -1;
    }

    public boolean isVehicleInTransit() {
        return vehicle != null && !vehicle.isStopped();
    }

    // Reads the raw id list, so it works before resolveReference runs.
    public boolean hasAlerts() {
        return !alertIds.isEmpty();
    }

    public boolean hasSomeAlert() {
        return vehicle != null && (vehicle.isCongested() || vehicle.isDeviated());
    }

    public PolylineOptions getPolylineOptions() {
        String points = getPolylinePoints();
        if (points == null)
            return null;

        PolylineOptions options = new PolylineOptions();
        options.addAll(BKKUtils.parseCoordinates(points));
        // Relies on trip and its route already being resolved.
        options.color(trip.getRoute().getBackgroundColor());
        options.width(10);
        return options;
    }

    ///////////////////////
    /// Parcelable Init ///
    ///////////////////////

    public TransitTripDetailsOTP(Parcel in) {
        tripId = in.readString();
        serviceDate = in.readString();
        vehicle = in.readParcelable(TransitVehicle.class.getClassLoader());
        polyline = in.readParcelable(TransitPolyline.class.getClassLoader());
        alertIds = in.createStringArrayList();
        stopTimes = in.createTypedArrayList(TransitStopTime.CREATOR);
        nextBlockTripId = in.readString();
        vertex = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tripId);
        dest.writeString(serviceDate);
        dest.writeParcelable(vehicle, 0);
        dest.writeParcelable(polyline, 0);
        dest.writeStringList(alertIds);
        dest.writeTypedList(stopTimes);
        dest.writeString(nextBlockTripId);
        dest.writeString(vertex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TransitTripDetailsOTP> CREATOR = new Parcelable.Creator<TransitTripDetailsOTP>() {
        @Override
        public TransitTripDetailsOTP createFromParcel(Parcel in) {
            return new TransitTripDetailsOTP(in);
        }

        @Override
        public TransitTripDetailsOTP[] newArray(int size) {
            return new TransitTripDetailsOTP[size];
        }
    };

    @Override
    public void resolveReference(MobileTransitReferences references) {
        // An unknown id simply gives whatever the references return for it. Stop times and vehicle
        // resolve their own nested ids.
        trip = references.getTrip(tripId);
        this.nextBlockTrip = references.getTrip(nextBlockTripId);
        this.alerts = TransitApiReferenceResolver.resolveAlertReferences(alertIds, references);

        TransitApiReferenceResolver.resolveReferences(stopTimes, references);
        TransitApiReferenceResolver.resolveReferences(vehicle, references);
    }
}

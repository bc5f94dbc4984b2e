/*
 * Builds a batched request for live vehicle records from two parallel lists of trip ids and
 * service dates, plus an optional ifModifiedSince timestamp. addTrip fills the lists in step.
 * appendQueryParameters repeats the tripId and date parameters once per entry. The parcel methods
 * carry the lists and the timestamp across Android components.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.exceptions.EmptyListApiResponseException;
import io.minovo.mobile.api.model.bkk.TransitVehicle;

import java.util.LinkedList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Retrieve realtime vehicle location records for a batch of trips. <p>
 * Endpoint:              'ws/mobile/api/where/vehicle-for-trip.json'
 *
 * <li>Available Parameters:</li>
 * <ul>
 *    <li>tripId - the trip to request vehicle for, one per trip.
 *    <strong><sub>required. 40_2034562</sub></strong></li>
 *    <li>date - the service date of the trip instance, one per trip.
 *    <strong><sub>required. 20140829</sub></strong></li>
 *    <li>ifModifiedSince - optional</li>
 * </ul>
 */
@Getter @ToString @EqualsAndHashCode(callSuper = false)
@SuppressWarnings(value = "squid:S1643")
public class VehicleForTripApiRequest extends ListBKKApiRequest<TransitVehicle> {

    public static final Parcelable.Creator<VehicleForTripApiRequest> CREATOR =
            new Parcelable.Creator<VehicleForTripApiRequest>() {
                @Override
                public VehicleForTripApiRequest createFromParcel(Parcel source) {
                    return new VehicleForTripApiRequest(source);
                }

                @Override
                public VehicleForTripApiRequest[] newArray(int size) {
                    return new VehicleForTripApiRequest[size];
                }
            };

    /**
     * addTrip appends to both lists at once, so the nth trip id and the nth date were added
     * together.
     */
    public List<String> tripIds = new LinkedList<>();
    public List<String> serviceDates = new LinkedList<>();
    public Long ifModifiedSince;

    public VehicleForTripApiRequest() {
        super(TransitVehicle.class);
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/vehicle-for-trip.json";
    }

    @Override
    public String getName() {
        return "vehicle-for-trip";
    }

    @Override
    public void appendQueryParameters(Uri.Builder builder) {
        // A null or empty trip list means no request at all; the unchecked
        // EmptyListApiResponseException takes the place of a server call.
        if (tripIds == null || tripIds.isEmpty()) {
            throw new EmptyListApiResponseException("Not requesting data missing trips.");
        }
        // Uri.Builder appends repeated keys instead of replacing them. After addTrip("A",
        // "20140829") and addTrip("B", "20140830"), the query reads
        // tripId=A&tripId=B&date=20140829&date=20140830: all ids first, then all dates.
        for (String tripId : tripIds) {
            builder.appendQueryParameter("tripId", tripId);
        }
        for (String date : serviceDates) {
            builder.appendQueryParameter("date", date);
        }
        // The timestamp is sent as its decimal Long string, only when set.
        if (ifModifiedSince != null) {
            builder.appendQueryParameter("ifModifiedSince",
                    ifModifiedSince.toString());
        }
    }

    /**
     * Keeps the pairing by position: each call adds exactly one id and one date, even when the
     * date is null.
     */
    public void addTrip(String tripId, String serviceDate) {
        tripIds.add(tripId);
        serviceDates.add(serviceDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the superclass state, the lists and the timestamp are written in the order the
        // Parcel constructor reads them. Rebuilt lists come back as ArrayList from
        // createStringArrayList, not LinkedList.
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.tripIds);
        dest.writeStringList(this.serviceDates);
        dest.writeValue(this.ifModifiedSince);
    }

    public VehicleForTripApiRequest(Parcel in) {
        super(in);
        this.tripIds = in.createStringArrayList();
        this.serviceDates = in.createStringArrayList();
        this.ifModifiedSince = (Long) in.readValue(Long.class.getClassLoader());
    }
}

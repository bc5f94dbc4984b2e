/*
 * Describes the bicycle-rental list request. It fixes the endpoint path, the name and a 60-second
 * timeout, and carries a single valid flag that gates the call. When the flag is false,
 * appendQueryParameters throws before adding anything, so the request ends with an empty-list
 * exception instead of query parameters. The flag also travels through a Parcel, after the
 * superclass state.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.exceptions.EmptyListApiResponseException;
import io.minovo.mobile.api.model.bkk.TransitBikeRentalStation;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BicycleRentalApiRequest extends ListBKKApiRequest<TransitBikeRentalStation> {

    /**
     * Defaults to false, so a new request refuses to run until the Lombok-generated setValid(true)
     * is called.
     */
    private boolean valid;

    public BicycleRentalApiRequest() {
        super(TransitBikeRentalStation.class);
    }

    @Override
    public int getTimeoutMillis() {
        return 60_000;
    }

    @Override
    public String getName() {
        return "bicycle-rental";
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/bicycle-rental.json";
    }

    @Override
    public void appendQueryParameters(Uri.Builder builder) {
        if (!valid) {
            throw new EmptyListApiResponseException("Not requesting data because the map is not zoomed in.");
        }
    }

    @Override
    public String toString() {
        return "BicycleRentalApiRequest(isValid=" + isValid() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields; the Parcel constructor must read in the same order,
        // and any nonzero byte reads back as true.
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
    }

    public BicycleRentalApiRequest(Parcel in) {
        super(in);
        this.valid = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BicycleRentalApiRequest> CREATOR =
            new Parcelable.Creator<BicycleRentalApiRequest>() {
                @Override
                public BicycleRentalApiRequest createFromParcel(Parcel source) {
                    return new BicycleRentalApiRequest(source);
                }

                @Override
                public BicycleRentalApiRequest[] newArray(int size) {
                    return new BicycleRentalApiRequest[size];
                }
            };
}

/*
 * Requests the details of one trip, identified by tripId with an optional service date. It maps
 * two specific failure cases to their own user-facing error strings. The two String fields feed
 * both the query builder and the parcel round trip.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitTripDetailsOTP;

import java.net.MalformedURLException;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Retrieve the details of a trip. <p>
 * Endpoint:              'ws/mobile/api/where/trip-details.json'
 *
 * <li>Available Parameters:</li>
 * <ul>
 *    <li>tripId - the trip to request details for.
 *    <strong><sub>required. 40_2034562</sub></strong></li>
 *    <li>date - the service date of the trip instance.
 *    <strong><sub>optional. 20140829</sub></strong></li>
 * </ul>
 */
@Data @EqualsAndHashCode(callSuper = false)
@SuppressWarnings(value = "squid:S1643")
public class TripDetailsApiRequest extends EntryBKKApiRequest<TransitTripDetailsOTP> {

    public static final Parcelable.Creator<TripDetailsApiRequest> CREATOR =
            new Parcelable.Creator<TripDetailsApiRequest>() {
                @Override
                public TripDetailsApiRequest createFromParcel(Parcel source) {
                    return new TripDetailsApiRequest(source);
                }

                @Override
                public TripDetailsApiRequest[] newArray(int size) {
                    return new TripDetailsApiRequest[size];
                }
            };

    public String tripId;
    public String serviceDate;

    public TripDetailsApiRequest() {
        super(TransitTripDetailsOTP.class);
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/trip-details.json";
    }

    @StringRes
    @Override
    public int resolveErrorRes(TransitResponse<TransitEntryWithReferences<TransitTripDetailsOTP>> transitResponse) {
        if (transitResponse != null) {
            //noinspection ConstantConditions
            if ("NOT_OPERATING".equals(transitResponse.getStatus())) {
                return R.string.api_error_trip_not_operating;
            }
            if (transitResponse.getCode() == 404) {
                return R.string.api_error_trip_404;
            }
        }
        return super.resolveErrorRes(transitResponse);
    }

    @Override
    public String getName() {
        return "trip-details";
    }

    @Override
    public void appendQueryParameters(Uri.Builder builder) throws MalformedURLException {
        // The checked MalformedURLException is raised before anything is appended, so no partial
        // query is left in the builder.
        if (tripId == null) {
            throw new MalformedURLException("Missing required parameter: tripId");
        }
        builder.appendQueryParameter("tripId", tripId);
        // When serviceDate is null, the query carries only tripId.
        if (serviceDate != null) {
            builder.appendQueryParameter("date", serviceDate);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written and read in the same order, tripId then serviceDate, after the
        // superclass state; writeString and readString keep null values.
        super.writeToParcel(dest, flags);
        dest.writeString(this.tripId);
        dest.writeString(this.serviceDate);
    }

    public TripDetailsApiRequest(Parcel in) {
        super(in);
        this.tripId = in.readString();
        this.serviceDate = in.readString();
    }
}

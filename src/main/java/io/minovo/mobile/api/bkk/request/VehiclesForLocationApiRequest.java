/*
 * Builds the query for the vehicles-for-location endpoint from either a search query or a bounding
 * box given as a centre (lat, lon) and spans (latSpan, lonSpan), with an optional ifModifiedSince.
 * appendQueryParameters rejects requests that lack both with MalformedURLException. It skips
 * requests that are not worth sending by throwing EmptyListApiResponseException, whose
 * createEntity yields an empty list. The object round-trips through a Parcel, so writeToParcel and
 * the Parcel constructor must read and write fields in the same order.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.minovo.mobile.api.exceptions.EmptyListApiResponseException;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.utils.BKKUtils;

import java.net.MalformedURLException;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class VehiclesForLocationApiRequest extends ListBKKApiRequest<TransitVehicle> {

    /**
     * Boxed so it can be compared with equals against the nullable Double coordinates.
     */
    private static final Double zero = 0d;

    public static final Parcelable.Creator<VehiclesForLocationApiRequest> CREATOR = new Parcelable.Creator<VehiclesForLocationApiRequest>() {
        @Override
        public VehiclesForLocationApiRequest createFromParcel(Parcel source) {
            return new VehiclesForLocationApiRequest(source);
        }

        @Override
        public VehiclesForLocationApiRequest[] newArray(int size) {
            return new VehiclesForLocationApiRequest[size];
        }
    };

    /**
     * Only used when at least 3 characters long; shorter values are ignored as if absent.
     */
    private String query;
    private Double lat;
    private Double lon;
    private Double latSpan;
    private Double lonSpan;
    private Long ifModifiedSince;

    public VehiclesForLocationApiRequest() {
        super(TransitVehicle.class);
    }

    public VehiclesForLocationApiRequest(Parcel in) {
        super(in);
        query = in.readString();
        // readValue restores nulls written by writeValue, so unset coordinates stay null after a
        // round trip.
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lon = (Double) in.readValue(Double.class.getClassLoader());
        latSpan = (Double) in.readValue(Double.class.getClassLoader());
        lonSpan = (Double) in.readValue(Double.class.getClassLoader());
        ifModifiedSince = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public String getName() {
        return "vehicles-for-location";
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/vehicles-for-location.json";
    }

    @Override
    public void appendQueryParameters(Uri.Builder uriBuilder) throws MalformedURLException {

        // For example, "ab" gives hasQuery false, so the bounding box becomes mandatory.
        final boolean hasQuery = !TextUtils.isEmpty(query) && query.length() >= 3;
        if(hasQuery == false) {
            // Without a usable query, all four box values are required.
            if(lat == null || lon == null || latSpan == null || lonSpan == null)
                throw new MalformedURLException("Either the bounding box or a query must be specified!");
            // Ha [0,0] ra kérdez valaki
            if(zero.equals(lat) && zero.equals(lon))
                throw new EmptyListApiResponseException("Not requesting data for [0, 0].");

            // Ha nagyon nagy kijelölést kérdez, akkor nem kérdezünk semmit
            if(latSpan > 5d && lonSpan > 5d)
                throw new EmptyListApiResponseException("Area too large, not requesting data.");
        }

        // Sent whenever complete, even alongside a query, so the server can receive both.
        if(lat != null && lon != null && latSpan != null && lonSpan != null) {
            uriBuilder.appendQueryParameter("lat", BKKUtils.formatCoordinate(lat));
            uriBuilder.appendQueryParameter("lon", BKKUtils.formatCoordinate(lon));
            uriBuilder.appendQueryParameter("latSpan", BKKUtils.formatCoordinate(latSpan));
            uriBuilder.appendQueryParameter("lonSpan", BKKUtils.formatCoordinate(lonSpan));
        }
        // A query shorter than 3 characters is dropped silently here.
        if(hasQuery)
            uriBuilder.appendQueryParameter("query", query);
        if(ifModifiedSince != null)
            uriBuilder.appendQueryParameter("ifModifiedSince", ifModifiedSince.toString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching super(in) in the Parcel constructor; the field
        // order below must match that constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(query);
        dest.writeValue(lat);
        dest.writeValue(lon);
        dest.writeValue(latSpan);
        dest.writeValue(lonSpan);
        dest.writeValue(ifModifiedSince);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

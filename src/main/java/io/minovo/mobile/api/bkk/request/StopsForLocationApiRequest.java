/*
 * Builds the query for a stops-in-area lookup from a centre point and two span values, and carries
 * those four values across Android parcels. appendQueryParameters is the gate. It rejects missing
 * values with MalformedURLException. It turns the origin point or an oversized box into an
 * EmptyListApiResponseException, so no call is made. Otherwise it writes the four values formatted
 * by BKKUtils.formatCoordinate. The response list is typed by the TransitStop class passed to the
 * superclass constructor.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.exceptions.EmptyListApiResponseException;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.utils.BKKUtils;

import java.net.MalformedURLException;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Retrieve all transit stops that intersect a given bounding box. <p>
 * Endpoint:              'ws/mobile/api/where/stops-for-location.json'
 *
 * <li>Available Parameters:</li>
 * <ul>
 *    <li>lat - latitude for center of bounding box.
 *    <strong><sub>required. ~47</sub></strong></li>
 *    <li>lon - longitude for center of bounding box.
 *    <strong><sub>required. ~1</sub></strong></li>
 *    <li>latSpan - latitude span of the bounding box.
 *    <strong><sub>required. ~1</sub></strong></li>
 *    <li>lonSpan - longitude span of the bounding box.
 *    <strong><sub>required. ~1</sub></strong></li>
 * </ul>
 */
@Data @EqualsAndHashCode(callSuper = false)
public class StopsForLocationApiRequest extends ListBKKApiRequest<TransitStop> {

    /**
     * Lets Android rebuild the request from a parcel; createFromParcel delegates to the Parcel
     * constructor at the bottom, which must read fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<StopsForLocationApiRequest> CREATOR =
            new Parcelable.Creator<StopsForLocationApiRequest>() {
                @Override
                public StopsForLocationApiRequest createFromParcel(Parcel source) {
                    return new StopsForLocationApiRequest(source);
                }

                @Override
                public StopsForLocationApiRequest[] newArray(int size) {
                    return new StopsForLocationApiRequest[size];
                }
            };

    public Double lat;
    public Double lon;
    public Double latSpan;
    public Double lonSpan;
    /**
     * Used for the origin check; Double.equals compares exact values, so only a coordinate of
     * exactly 0.0 matches, and -0.0 does not.
     */
    public static final Double ZERO = 0.0d;

    public StopsForLocationApiRequest() {
        super(TransitStop.class);
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/stops-for-location.json";
    }

    @Override
    public String getName() {
        return "stops-for-location";
    }

    @Override
    public int getTimeoutMillis() {
        return -1;
    }

    @Override
    public void appendQueryParameters(Uri.Builder builder) throws MalformedURLException {
        if (lat == null || lon == null || latSpan == null || lonSpan == null) {
            throw new MalformedURLException("Missing required parameters (lat/lon/latSpan/lonSpan).");
        }
        // Both coordinates must be zero to skip the call: lat 0.0 with lon 19.0 is still
        // requested. The exception must be unchecked, because this method declares only
        // MalformedURLException.
        if (ZERO.equals(lat) && ZERO.equals(lon)) {
            throw new EmptyListApiResponseException("Not requesting data for [0, 0].");
        }
        // The box is refused only when both spans exceed 5: spans 6 and 6 are skipped, but spans 6
        // and 4 still go out.
        if (latSpan > 5d && lonSpan > 5d) {
            throw new EmptyListApiResponseException("Area too large, not requesting data.");
        }
        builder.appendQueryParameter("lat", BKKUtils.formatCoordinate(lat));
        builder.appendQueryParameter("lon", BKKUtils.formatCoordinate(lon));
        builder.appendQueryParameter("latSpan", BKKUtils.formatCoordinate(latSpan));
        builder.appendQueryParameter("lonSpan", BKKUtils.formatCoordinate(lonSpan));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written first, so the Parcel constructor calls super(in) before
        // reading the four values in this same order; writeValue also records null, so unset
        // fields come back as null.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.lat);
        dest.writeValue(this.lon);
        dest.writeValue(this.latSpan);
        dest.writeValue(this.lonSpan);
    }

    public StopsForLocationApiRequest(Parcel in) {
        super(in);
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lon = (Double) in.readValue(Double.class.getClassLoader());
        this.latSpan = (Double) in.readValue(Double.class.getClassLoader());
        this.lonSpan = (Double) in.readValue(Double.class.getClassLoader());
    }
}

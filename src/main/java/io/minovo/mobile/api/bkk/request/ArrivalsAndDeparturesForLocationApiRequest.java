/*
 * Describes a request for departure groups in a map area given by lat, lon, latSpan and lonSpan,
 * with result limits and a time window around now. appendQueryParameters checks the four area
 * values before writing them as query parameters, together with the limits and the window. The
 * Parcel constructor and writeToParcel move the same fields in the same order after the parent's.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.exceptions.EmptyListApiResponseException;
import io.minovo.mobile.api.model.bkk.TransitDepartureGroup;
import io.minovo.mobile.utils.BKKUtils;

import java.net.MalformedURLException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds equals and hashCode from this class's own non-static fields, leaving the parent's
 * out by default. Two requests with the same area, limits and window therefore compare equal.
 */
@ToString
@EqualsAndHashCode
public class ArrivalsAndDeparturesForLocationApiRequest extends ListBKKApiRequest<TransitDepartureGroup> {
    /**
     * Boxed so it can be compared with Double.equals against the boxed coordinate fields.
     * Double.equals compares bit patterns, so -0.0 does not match it.
     */
    public static final Double ZERO_COORDINATE = 0.0d;

    @Setter
    @Getter
    public Double lat;

    @Setter
    @Getter
    public Double lon;

    @Setter
    @Getter
    public Double latSpan;

    @Setter
    @Getter
    public Double lonSpan;

    /**
     * Usage: limit number of result to retrieve
     * Format: integer
     * Default value: -1
     */
    @Getter
    public int limit = -1;

    /**
     * Usage: limit number of result group to retrieve
     * Format: integer
     * Default value: 3
     */
    @Getter
    public int groupLimit = 3;

    /**
     * Usage: this is how many minutes before now to include results
     * Format: integer
     * Default value: 2
     */
    @Setter
    @Getter
    public int minutesBefore = 2;

    /**
     * Usage: this is how many minutes after now to include results
     * Format: integer
     * Default value: 180
     */
    @Setter
    @Getter
    public int minutesAfter = 180;

    /**
     * Default value: true
     */
    @Getter
    public boolean onlyDepartures = true;

    public ArrivalsAndDeparturesForLocationApiRequest() {
        super(TransitDepartureGroup.class);
    }

    @Override
    public void appendQueryParameters(Uri.Builder uriBuilder)
            throws MalformedURLException
    {
        // All four values are boxed and start as null, so a request built without them fails here
        // with MalformedURLException before any query parameter is written.
        if (   lat == null
            || lon == null
            || latSpan == null
            || lonSpan == null
            )
        {
            throw new MalformedURLException("Missing required parameters (lat/lon/latSpan/lonSpan).");
        }

        // Only the exact pair [0, 0] is refused; a zero on one axis alone still goes out. This
        // case is signalled as an empty list rather than as a malformed request.
        if (   ZERO_COORDINATE.equals(lat)
            && ZERO_COORDINATE.equals(lon)
            )
        {
            throw new EmptyListApiResponseException("Not requesting data for [0, 0].");
        }

        uriBuilder.appendQueryParameter("lat", BKKUtils.formatCoordinate(lat));
        uriBuilder.appendQueryParameter("lon", BKKUtils.formatCoordinate(lon));
        uriBuilder.appendQueryParameter("latSpan", BKKUtils.formatCoordinate(latSpan));
        uriBuilder.appendQueryParameter("lonSpan", BKKUtils.formatCoordinate(lonSpan));
        uriBuilder.appendQueryParameter("limit", Integer.toString(limit));
        uriBuilder.appendQueryParameter("groupLimit", Integer.toString(groupLimit));
        uriBuilder.appendQueryParameter("minutesBefore", Integer.toString(minutesBefore));
        uriBuilder.appendQueryParameter("minutesAfter", Integer.toString(minutesAfter));
        // When onlyDepartures is false, the parameter is left out entirely rather than sent as
        // false.
        if (onlyDepartures) {
            uriBuilder.appendQueryParameter("onlyDepartures", "true");
        }
    }

    @Override
    public String getName() {
        return "arrivals-and-departures-for-location";
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/arrivals-and-departures-for-location.json";
    }

    public ArrivalsAndDeparturesForLocationApiRequest(Parcel parcel){
    super(parcel);
        // readValue is used for the Doubles so that a null coordinate written by writeValue comes
        // back as null rather than 0.
        lat = (Double)parcel.readValue(Double.class.getClassLoader());
        lon = (Double)parcel.readValue(Double.class.getClassLoader());
        latSpan = (Double)parcel.readValue(Double.class.getClassLoader());
        lonSpan = (Double)parcel.readValue(Double.class.getClassLoader());
        limit  = parcel.readInt();
        groupLimit = parcel.readInt();
        minutesBefore = parcel.readInt();
        minutesAfter = parcel.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false, matching writeToParcel.
        onlyDepartures = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.lat);
        dest.writeValue(this.lon);
        dest.writeValue(this.latSpan);
        dest.writeValue(this.lonSpan);
        dest.writeInt(limit);
        dest.writeInt(groupLimit);
        dest.writeInt(minutesBefore);
        dest.writeInt(minutesAfter);
        dest.writeByte(onlyDepartures ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ArrivalsAndDeparturesForLocationApiRequest> CREATOR = new Parcelable.Creator<ArrivalsAndDeparturesForLocationApiRequest>() {
        @Override
        public ArrivalsAndDeparturesForLocationApiRequest createFromParcel(Parcel parcel) {
            return new ArrivalsAndDeparturesForLocationApiRequest(parcel);
        }

        @Override
        public ArrivalsAndDeparturesForLocationApiRequest[] newArray(int size) {
            return new ArrivalsAndDeparturesForLocationApiRequest[size];
        }
    };
}

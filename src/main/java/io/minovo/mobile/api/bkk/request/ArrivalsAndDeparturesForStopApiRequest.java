/*
 * Describes a request for arrivals and departures at one stop, identified by stopId, with a result
 * limit, a window in minutes around now and an optional collection of routes to include.
 * appendQueryParameters turns these fields into query parameters, and resolveErrorRes maps a 404
 * response to a stop-specific message. The Parcel constructor and writeToParcel carry the same
 * fields in matching order after the parent's.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitArrivalsAndDepartures;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.utils.ParcelUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's equals and hashCode cover this class's own fields, including includeRoutes. Requests
 * for the same stop with the same window and routes therefore compare equal.
 */
@ToString
@EqualsAndHashCode
public class ArrivalsAndDeparturesForStopApiRequest extends EntryBKKApiRequest<TransitArrivalsAndDepartures> {

    /**
     * Usage: id of the stop to return results
     * Required.
     */
    @Setter
    @Getter
    public String stopId;

    /**
     * Usage: limit number of results to retrieve
     * Format: integer
     * Default value: -1
     */
    @Setter
    @Getter
    public int limit = -1;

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
     * Default value: 30
     */
    @Setter
    @Getter
    public int minutesAfter = 30;

    /**
     * Default value: true
     */
    @Getter
    public boolean onlyDepartures = true;

    /**
     * Usage: Custom override of include routes
     * Optional.
     */
    @Setter
    @Getter
    public Collection<String> includeRoutes;

    public ArrivalsAndDeparturesForStopApiRequest() {
        super(TransitArrivalsAndDepartures.class);
    }

    @Override
    @StringRes
    public int resolveErrorRes(TransitResponse<TransitEntryWithReferences<TransitArrivalsAndDepartures>> response) {
        // A 404 gets the stop-specific message; a null response or any other code falls through to
        // the parent's choice.
        if (    response != null
             && response.getCode() == 404 )
        {
            return R.string.api_error_stop_404;
        }

        return super.resolveErrorRes(response);
    }

    @Override
    public void appendQueryParameters(Uri.Builder uriBuilder)
        throws MalformedURLException
    {
        // stopId has no default, so a request built without setting it cannot produce a URL and
        // fails here.
        if (stopId == null) {
            throw new MalformedURLException("Missing parameter: stopId");
        }

        uriBuilder.appendQueryParameter("stopId", stopId);
        uriBuilder.appendQueryParameter("limit", Integer.toString(limit));
        uriBuilder.appendQueryParameter("minutesBefore", Integer.toString(minutesBefore));
        uriBuilder.appendQueryParameter("minutesAfter", Integer.toString(minutesAfter));

        // Each route becomes its own repeated includeRouteId parameter; routes ["1","2"] give
        // includeRouteId=1&includeRouteId=2. A null or empty collection adds none.
        if (    includeRoutes != null
             && !includeRoutes.isEmpty() )
        {
            for (String includeRoute : includeRoutes) {
                uriBuilder.appendQueryParameter("includeRouteId", includeRoute);
            }
        }

        // A false value omits the parameter rather than sending onlyDepartures=false.
        if (onlyDepartures) {
            uriBuilder.appendQueryParameter("onlyDepartures", "true");
        }
    }

    @Override
    public String getName() {
        return "arrivals-and-departures-for-stop";
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/arrivals-and-departures-for-stop.json";
    }

    /**
     * Reads must mirror the order of writeToParcel: the parent's fields first, then stopId, limit,
     * minutesBefore, minutesAfter, onlyDepartures and includeRoutes.
     */
    public ArrivalsAndDeparturesForStopApiRequest(Parcel parcel){
    super(parcel);
        stopId = parcel.readString();
        limit = parcel.readInt();
        minutesBefore = parcel.readInt();
        minutesAfter = parcel.readInt();
        onlyDepartures = parcel.readByte() != 0;
        includeRoutes = ParcelUtils.readStringSet(parcel);
    }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
              dest.writeString(stopId);
              dest.writeInt(limit);
              dest.writeInt(minutesBefore);
              dest.writeInt(minutesAfter);
             dest.writeByte(onlyDepartures ? (byte) 1 : (byte) 0);
             // writeStringList takes a List, so the Collection is copied into one; a null field is
             // written as a null list.
             dest.writeStringList(includeRoutes == null ? null : new ArrayList<>(includeRoutes));
      }

     @Override
     public int describeContents() {
         return 0;
     }

     public static final Parcelable.Creator<ArrivalsAndDeparturesForStopApiRequest> CREATOR = new Parcelable.Creator<ArrivalsAndDeparturesForStopApiRequest>() {
               @Override
               public ArrivalsAndDeparturesForStopApiRequest createFromParcel(Parcel parcel) {
               return new ArrivalsAndDeparturesForStopApiRequest(parcel);
            }

               @Override
               public ArrivalsAndDeparturesForStopApiRequest[] newArray(int size) {
           return new ArrivalsAndDeparturesForStopApiRequest[size];
       }
           };
}

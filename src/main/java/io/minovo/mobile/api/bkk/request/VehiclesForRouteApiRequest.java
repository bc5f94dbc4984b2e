/*
 * Builds the query for the vehicles-for-route endpoint from one or more route ids, an optional
 * related flag and an optional ifModifiedSince. A null id list is rejected as a malformed URL,
 * while an empty list short-circuits to an empty result through EmptyListApiResponseException. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.exceptions.EmptyListApiResponseException;
import io.minovo.mobile.api.model.bkk.TransitVehicle;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class VehiclesForRouteApiRequest extends ListBKKApiRequest<TransitVehicle> {

    public static final Parcelable.Creator<VehiclesForRouteApiRequest> CREATOR = new Parcelable.Creator<VehiclesForRouteApiRequest>() {
        @Override
        public VehiclesForRouteApiRequest createFromParcel(Parcel source) {
            return new VehiclesForRouteApiRequest(source);
        }

        @Override
        public VehiclesForRouteApiRequest[] newArray(int size) {
            return new VehiclesForRouteApiRequest[size];
        }
    };

    private List<String> routeIds;
    private boolean related;
    private Long ifModifiedSince;

    /**
     * Replaces any existing list with a single-element list, so earlier ids are discarded.
     */
    public void setRouteId(String routeId) { this.routeIds = Collections.singletonList(routeId); }

    public VehiclesForRouteApiRequest() {
        super(TransitVehicle.class);
    }

    public VehiclesForRouteApiRequest(Parcel in) {
        super(in);
        // Pairs with writeStringList; a null list is written and read back as null.
        routeIds = in.createStringArrayList();
        // The boolean travels as one byte, 1 for true and 0 for false.
        related = in.readByte() != 0;
        ifModifiedSince = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public String getName() {
        return "vehicles-for-route";
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/vehicles-for-route.json";
    }

    @Override
    public void appendQueryParameters(Uri.Builder uriBuilder) throws MalformedURLException {
        if(routeIds == null)
            throw new MalformedURLException("Missing parameter: routeId");
        if(routeIds.isEmpty())
            throw new EmptyListApiResponseException("Not requesting data for empty routeIds.");
        // Each id becomes a repeated parameter, e.g. ["a","b"] gives routeId=a&routeId=b.
        for(String routeId : routeIds) {
            uriBuilder.appendQueryParameter("routeId", routeId);
        }
        // Sent only when true; false is left to the server's default.
        if(related)
            uriBuilder.appendQueryParameter("related", "true");
        if(ifModifiedSince != null)
            uriBuilder.appendQueryParameter("ifModifiedSince", ifModifiedSince.toString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(routeIds);
        dest.writeByte(related ? (byte) 1 : (byte) 0);
        dest.writeValue(ifModifiedSince);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

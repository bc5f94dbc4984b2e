/*
 * Describes a list request for the details of several routes at once, identified by the routeIds
 * list. appendQueryParameters checks the list and turns it into repeated routeId parameters,
 * throwing for a missing or empty list so no call is built. The list is parceled after the
 * superclass state and read back in the same order.
 */
package io.minovo.mobile.api.bkk.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.minovo.mobile.api.exceptions.EmptyListApiResponseException;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;

import java.net.MalformedURLException;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class MultiRouteDetailsApiRequest extends ListBKKApiRequest<TransitRouteDetails> {

    private List<String> routeIds;

    public MultiRouteDetailsApiRequest() {
        super(TransitRouteDetails.class);
    }

    @Override
    public String getName() {
        return "multi-route-details";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.routeIds);
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/multi-route-details.json";
    }

    @Override
    public void appendQueryParameters(Uri.Builder builder) throws MalformedURLException {
        // A null list counts as a malformed URL. Because writeStringList and createStringArrayList
        // keep null through a Parcel round trip, a parceled request without ids still fails here.
        if (routeIds == null) {
            throw new MalformedURLException("Missing parameter: routeId");
        }

        if (routeIds.isEmpty()) {
            throw new EmptyListApiResponseException("Not requesting data for empty routeIds.");
        }

        // Each id becomes its own routeId parameter in list order, duplicates included; for
        // example ["a", "b"] yields routeId=a&routeId=b.
        for (String routeId: routeIds) {
            builder.appendQueryParameter("routeId", routeId);
        }
    }

    public MultiRouteDetailsApiRequest(Parcel in) {
        super(in);
        this.routeIds = in.createStringArrayList();
    }

    public static final Parcelable.Creator<MultiRouteDetailsApiRequest> CREATOR =
            new Parcelable.Creator<MultiRouteDetailsApiRequest>() {
                @Override
                public MultiRouteDetailsApiRequest createFromParcel(Parcel source) {
                    return new MultiRouteDetailsApiRequest(source);
                }

                @Override
                public MultiRouteDetailsApiRequest[] newArray(int size) {
                    return new MultiRouteDetailsApiRequest[size];
                }
            };

}

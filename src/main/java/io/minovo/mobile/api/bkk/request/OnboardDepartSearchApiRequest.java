/*
 * Builds the onboard departure search, which posts the device's recorded location history as a
 * JSON body instead of using query parameters. customizeRequest runs after the superclass
 * customization and reads the history from the LocationManager singleton. When the history is
 * empty, it adds one synthetic entry from the last known location, then serializes the list with
 * Gson. The class has no fields, so parceling only carries superclass state.
 */
package io.minovo.mobile.api.bkk.request;

import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.location.LocationHistory;
import io.minovo.mobile.location.LocationManager;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OnboardDepartSearchApiRequest extends ListBKKApiRequest<TransitVehicle> {

    public OnboardDepartSearchApiRequest() {
        super(TransitVehicle.class);
    }

    @Override
    public void customizeRequest(Request.Builder requestBuilder) {
        super.customizeRequest(requestBuilder);

        List<LocationHistory> locationHistory = LocationManager.getInstance()
                .getLocationHistory();

        // Without any recorded history, fall back to the last known location
        if (locationHistory.isEmpty() && LocationManager.getInstance().getLastLocation() != null) {

            Location location = LocationManager.getInstance().getLastLocation();

            // The entry is added to the list object returned by getLocationHistory, with the
            // current time in whole seconds (12_345_678 ms becomes 12345) and the location's
            // speed.
            locationHistory.add(
                    new LocationHistory(
                            location.getLatitude(),
                            location.getLongitude(),
                            System.currentTimeMillis() / 1000,
                            location.getSpeed()
                    )
            );
        }

        // With no history and no last location the list stays empty, so the body is the JSON array
        // []; post also sets the builder's method to POST.
        requestBuilder.post(
                RequestBody.create(
                        new Gson().toJson(locationHistory),
                        MediaType.get("application/json")
                )
        );
    }

    @Override
    public String getName() {
        return "onboard-depart-search";
    }

    @Override
    public String getEndpointPath() {
        return "ws/mobile/api/where/onboard-depart-search.json";
    }

    @Override
    public void appendQueryParameters(Uri.Builder builder) {
    }

    public OnboardDepartSearchApiRequest(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<OnboardDepartSearchApiRequest> CREATOR =
            new Parcelable.Creator<OnboardDepartSearchApiRequest>() {
                @Override
                public OnboardDepartSearchApiRequest createFromParcel(Parcel source) {
                    return new OnboardDepartSearchApiRequest(source);
                }

                @Override
                public OnboardDepartSearchApiRequest[] newArray(int size) {
                    return new OnboardDepartSearchApiRequest[size];
                }
            };

}

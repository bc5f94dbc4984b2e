/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): the location
 * settings check, which the host's fused provider always satisfies. Shadows the client that
 * LocationServices.getSettingsClient returns in play-services-location 21.3.0 (its class is named zzda there).
 */
package stubs.gms;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.internal.location.zzda", isInAndroidSdk = false)
public class ShadowSettingsClient extends ShadowGoogleApi {

    @Implementation
    protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(new LocationSettingsResponse(
                new LocationSettingsResult(new Status(CommonStatusCodes.SUCCESS), null)));
    }
}

/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): the fused location
 * provider. The device's position is a setting: the system properties stub.latitude and stub.longitude (degrees);
 * without them the device has no fix. Shadows the client that LocationServices.getFusedLocationProviderClient
 * returns in play-services-location 21.3.0 (its class is named zzbi there).
 */
package stubs.gms;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Implements(className = "com.google.android.gms.internal.location.zzbi", isInAndroidSdk = false)
public class ShadowFusedLocationProviderClient extends ShadowGoogleApi {
    private final Set<LocationCallback> callbacks = new HashSet<>();

    /** The position set for the device, as a fix taken now; null when none is set. */
    static Location position() {
        String latitude = System.getProperty("stub.latitude");
        String longitude = System.getProperty("stub.longitude");
        if (latitude == null || longitude == null) {
            return null;
        }
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(position());
    }

    /** The fix is delivered on the callback's looper, unless the updates were removed before. */
    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        callbacks.add(callback);
        Location location = position();
        if (location != null) {
            new Handler(looper).post(() -> {
                if (callbacks.contains(callback)) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }
            });
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
        return Tasks.forResult(null);
    }
}

/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): a snapshot of the
 * map's projection; ShadowGoogleMap works out the visible region when the app asks for the projection.
 */
package stubs.gms;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Projection.class, isInAndroidSdk = false)
public class ShadowProjection {
    VisibleRegion region;

    @Implementation
    protected VisibleRegion getVisibleRegion() {
        return region;
    }
}

/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): the map's UI
 * settings that the app sets (map toolbar, compass, zoom controls, my-location button), with the real defaults.
 */
package stubs.gms;

import com.google.android.gms.maps.UiSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = UiSettings.class, isInAndroidSdk = false)
public class ShadowUiSettings {
    private boolean mapToolbarEnabled = true;
    private boolean compassEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled = true;

    @Implementation
    protected void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    @Implementation
    protected boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    @Implementation
    protected void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    @Implementation
    protected boolean isCompassEnabled() {
        return compassEnabled;
    }

    @Implementation
    protected void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    @Implementation
    protected boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    @Implementation
    protected void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    @Implementation
    protected boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}

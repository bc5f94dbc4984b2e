/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): camera updates.
 * Each CameraUpdate carries a move that ShadowGoogleMap applies to its camera when the app moves or animates it.
 */
package stubs.gms;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CameraUpdateFactory.class, isInAndroidSdk = false)
public class ShadowCameraUpdateFactory {

    /** A camera move: the new camera of the map, from its current one. */
    interface Move {
        CameraPosition to(ShadowGoogleMap map, CameraPosition camera);
    }

    static CameraPosition apply(CameraUpdate update, ShadowGoogleMap map) {
        // zza() is the library's accessor of the wrapped object that the update carries
        Move move = ObjectWrapper.unwrap(update.zza());
        return move.to(map, map.getCameraPosition());
    }

    private static CameraUpdate update(Move move) {
        return HostObjects.create(CameraUpdate.class, ObjectWrapper.wrap(move));
    }

    @Implementation
    protected static CameraUpdate newCameraPosition(CameraPosition position) {
        return update((map, camera) -> position);
    }

    @Implementation
    protected static CameraUpdate newLatLng(LatLng target) {
        return update((map, camera) -> CameraPosition.builder(camera).target(target).build());
    }

    @Implementation
    protected static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return update((map, camera) -> CameraPosition.builder(camera).target(target).zoom(zoom).build());
    }

    @Implementation
    protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return update((map, camera) -> map.fit(bounds, 0, 0, padding));
    }

    @Implementation
    protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return update((map, camera) -> map.fit(bounds, width, height, padding));
    }

    @Implementation
    protected static CameraUpdate zoomTo(float zoom) {
        return update((map, camera) -> CameraPosition.builder(camera).zoom(zoom).build());
    }

    @Implementation
    protected static CameraUpdate zoomBy(float amount) {
        return update((map, camera) -> CameraPosition.builder(camera).zoom(camera.zoom + amount).build());
    }

    @Implementation
    protected static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    @Implementation
    protected static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }
}

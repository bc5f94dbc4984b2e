/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): the map inside
 * SupportMapFragment. Its view is an empty frame (nothing is drawn) and getMapAsync hands the fragment's one
 * GoogleMap (see ShadowGoogleMap) to the callback on the main thread, as the real fragment does once the map is up.
 */
package stubs.gms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = SupportMapFragment.class, isInAndroidSdk = false)
public class ShadowSupportMapFragment {
    private final GoogleMap map = HostObjects.create(GoogleMap.class, null);

    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        ((ShadowGoogleMap) Shadow.extract(map)).attach(view);
        return view;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}

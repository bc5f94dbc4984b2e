/*
 * Checks under Robolectric that the Play services map and location calls the app uses complete. A
 * SupportMapFragment hosted in an activity must hand over a GoogleMap. A marker must keep its
 * position, title and tag through a click. The fused location client must report the position set
 * in two system properties. The map tests share mapOfFragmentInActivity, which drains the main
 * looper so the asynchronous callback has run. clearPosition removes both properties after every
 * test.
 */
package io.minovo.mobile.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.gms.ShadowGoogleMap;

/** The Play services calls that the app's map and location jobs rest on, answered by the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesHostTest {

    @After
    public void clearPosition() {
        // Both keys are cleared after each test, including tests that never set them, so a
        // position from the location test cannot reach another test in the same JVM.
        System.clearProperty("stub.latitude");
        System.clearProperty("stub.longitude");
    }

    private static GoogleMap mapOfFragmentInActivity() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A one-element array lets the lambda hand the map out, because a local captured by a
        // lambda must be effectively final.
        GoogleMap[] ready = new GoogleMap[1];
        fragment.getMapAsync(map -> ready[0] = map);
        // The map arrives through the main looper, so idling it runs the callback before the
        // return; without this, ready[0] would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return ready[0];
    }

    @Test
    public void supportMapFragmentInAnActivityGetsOnMapReady() {
        assertNotNull(mapOfFragmentInActivity());
    }

    @Test
    public void markerKeepsItsOptionsAndTagAndItsClickReachesTheListener() {
        GoogleMap map = mapOfFragmentInActivity();
        List<Marker> clicked = new ArrayList<>();
        // The lambda returns the result of add, which is true for an ArrayList, so the click is
        // reported as consumed.
        map.setOnMarkerClickListener(marker -> clicked.add(marker));
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(47.4979, 19.0402)).title("Deák Ferenc tér"));
        marker.setTag("F00001");
        // Keying by the Marker that addMarker returned tests whether the clicked marker has the
        // same equals and hashCode.
        Map<Marker, String> stopsByMarker = new HashMap<>();
        stopsByMarker.put(marker, "F00001");

        // Shadow.extract reaches the Robolectric shadow behind the map, which can fire a marker
        // click the way a tap would.
        ShadowGoogleMap host = Shadow.extract(map);
        host.clickMarker(host.getMarkers().get(0));

        assertEquals(1, clicked.size());
        Marker tapped = clicked.get(0);
        assertEquals(new LatLng(47.4979, 19.0402), tapped.getPosition());
        assertEquals("Deák Ferenc tér", tapped.getTitle());
        assertEquals("F00001", tapped.getTag());
        // This lookup finds the stop only if the clicked marker is equal, as a map key, to the one
        // that was stored.
        assertEquals("F00001", stopsByMarker.get(tapped));
    }

    @Test
    public void fusedLocationDeliversTheConfiguredPosition() {
        System.setProperty("stub.latitude", "47.5");
        System.setProperty("stub.longitude", "19.05");
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(RuntimeEnvironment.getApplication());
        List<Location> fixes = new ArrayList<>();
        // getLastLocation gives the first fix; the update request chained after the settings check
        // gives the second, so two entries are expected below.
        client.getLastLocation().addOnCompleteListener(task -> fixes.add(task.getResult()));
        LocationRequest request = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 2000L).build();
        LocationServices.getSettingsClient(RuntimeEnvironment.getApplication())
                .checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(request).build())
                .addOnCompleteListener(task -> client.requestLocationUpdates(request, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult result) {
                        fixes.add(result.getLastLocation());
                    }
                }, Looper.getMainLooper()));
        // The task listeners and the LocationCallback both run on the main looper, so one idle
        // delivers both fixes.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, fixes.size());
        for (Location fix : fixes) {
            // A delta of 0 demands exact equality with the values set as properties.
            assertEquals(47.5, fix.getLatitude(), 0);
            assertEquals(19.05, fix.getLongitude(), 0);
        }
    }
}

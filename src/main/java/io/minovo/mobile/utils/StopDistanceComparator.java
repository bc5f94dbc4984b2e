/*
 * Orders transit stops by distance from the last known location, nearest first, fetching the
 * location on every comparison.
 */
package io.minovo.mobile.utils;

import android.location.Location;

import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.location.LocationManager;

import java.util.Comparator;

/**
 * StopDistanceComparator compares transit stops based on distances to the last location.
 */
public class StopDistanceComparator implements Comparator<TransitStop> {
    @Override
    public int compare(TransitStop stop1, TransitStop stop2) {
        Location location = LocationManager.getInstance().getLastLocation();

        // With no location every pair compares equal, so a stable sort keeps the input order.
        if (location == null) {
            return 0;
        }

        double distance1 = BKKUtils.distanceTo(stop1.getLatLng(), location);
        double distance2 = BKKUtils.distanceTo(stop2.getLatLng(), location);

        // For distances 120 and 80 this returns 1, placing the farther stop after the nearer one.
        return distance1 == distance2 ? 0 : distance1 >= distance2 ? 1 : -1;
    }
}

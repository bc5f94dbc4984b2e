package io.minovo.mobile.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {

    /**
     * Converts from central angle [radians] to haversine.
     *
     * @param radians central angle size in radians
     * @return haversine of 'radians'
     */
    public static double haversine(double radians) {
        // hav(θ) = sin²(θ/2). For example, hav(π) = 1 and hav(0) = 0.
        double sin = Math.sin(radians * 0.5);
        return sin * sin;
    }

    /**
     * Returns the hav() of the central angle between two points on the earth's surface.
     *
     * @param radLat0  Latitude of point 0, in radians.
     * @param radLat1  Latitude of point 1, in radians.
     * @param dLng     Longitude difference of the two points, in radians.
     * @return hav of the central angle between the two points in radians.
     */
    public static double haversineSum(double radLat0, double radLat1, double dLng) {
        // Haversine formula: hav(Δlat) + cos(lat0)·cos(lat1)·hav(Δlng). The result is in [0, 1] up
        // to rounding.
        return haversine(radLat0 - radLat1) + (haversine(dLng) * Math.cos(radLat0) * Math.cos(radLat1));
    }

    /**
     * Returns the angular distance in radians between the specified latitude/longitude pair and another latitude/longitude pair.
     *
     * @param radLat0  Latitude of point 0, in radians.
     * @param radLng0  Longitude of point 0, in radians.
     * @param radLat1  Latitude of point 1, in radians.
     * @param radLng1  Longitude of point 1, in radians.
     * @return The angular distance in radians between the two pairs of latitude/longitude values.
     */
    public static double centralAngleRadians(double radLat0, double radLng0, double radLat1, double radLng1) {
        double hav = haversineSum(radLat0, radLat1, radLng0 - radLng1);
        return centralAngle(hav);
    }

    /**
     * Returns the angular distance between two points in radians.
     *
     * @param h0 first LatLng
     * @param h1 second LatLng
     * @return distance in radians
     */
    public static double angularDistance(LatLng h0, LatLng h1) {
        // Degrees are converted to radians here, so callers pass plain LatLng values.
        return centralAngleRadians(Math.toRadians(h0.latitude),
                Math.toRadians(h0.longitude),
                Math.toRadians(h1.latitude),
                Math.toRadians(h1.longitude));

    }

    /**
     * Returns the distance between two LatLng pairs.
     *
     * @param h0 first LatLng
     * @param h1 second LatLng
     * @return distance in meters
     */
    public static double distanceMeters(LatLng h0, LatLng h1) {
        // mean earth radius in meters
        return angularDistance(h0, h1) * 6.371009E06;
    }

    /**
     * Calculates the central angle size [radians] from haversine (as defined in 'hav').
     *
     * @param hav haversine in question
     * @return central angle size in radians
     */
    public static double centralAngle(double hav) {
        // Inverse of hav: θ = 2·asin(√h). For example, h = 1 gives π, which is antipodal points.
        return Math.asin(Math.sqrt(hav)) * 2.0;
    }

    /**
     * Decodes an encoded path string into a sequence of LatLngs.
     */
    public static List<LatLng> decodePolyline(String encodedPolyline) {
        // Each coordinate is a delta from the previous point. The deltas accumulate in lat/lng as
        // integers scaled by 1e5. A string that ends in the middle of a value throws
        // StringIndexOutOfBoundsException.
        int len = encodedPolyline.length();
        final List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < len) {
            // Starting at 1 and subtracting 64 instead of 63 per char makes each chunk's 0x20
            // continuation bit cancel against the next shift. The sum then equals the plain OR of
            // the 5-bit chunks.
            int result = 1;
            int shift = 0;
            int b;
            do {
                b = encodedPolyline.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            // The low bit carries the sign. 'A' gives result 2, which becomes +1. '@' gives result
            // 1, which becomes ~0 = -1.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            result = 1;
            shift = 0;
            do {
                b = encodedPolyline.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            // The scale is 1e-5 degrees, so the integer delta 1 becomes 0.00001°.
            path.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }

        return path;
    }

    /**
     * Returns true if the bounds overlap.
     * @param bounds1 Bounds 1
     * @param bounds2 Bounds 2
     * @return true if bounds overlap
     */
    public static boolean boundsOverlap(LatLngBounds bounds1, LatLngBounds bounds2) {

        // Comparisons are strict, so bounds that only share an edge still count as overlapping.
        if ((bounds1.southwest.latitude > bounds2.northeast.latitude) || (
                bounds1.northeast.latitude < bounds2.southwest.latitude) ||
                (bounds1.southwest.longitude > bounds2.northeast.longitude) ||
                (bounds1.northeast.longitude < bounds2.southwest.longitude))
            return false;

        return true;
    }
}

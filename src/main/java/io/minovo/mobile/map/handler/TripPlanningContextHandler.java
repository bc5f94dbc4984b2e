/*
 * Draws the trip planning map: loadData clears overlays, pins the origin and destination, draws a
 * connection line, and, while boundsDirty is set, moves the camera to cover the places. The line
 * joins both places, or joins a single set place to the last known device location. Pin size
 * follows isTrafficEnabled. refreshAllMarkers redraws the pins and the line only, and reloadAll
 * does nothing.
 */
package io.minovo.mobile.map.handler;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.widgets.Place;

public class TripPlanningContextHandler
        extends AbstractContextHandler<TripPlanningContext> {

    /**
     * Static keys that tag the origin and destination markers passed to addPlaceLegMarker, shared
     * by every handler instance.
     */
    public static final TransitItinerary.PlaceLegRenderItem fromItem = TransitItinerary.PlaceLegRenderItem.createFrom();
    public static final TransitItinerary.PlaceLegRenderItem toItem = TransitItinerary.PlaceLegRenderItem.createTo();

    @Override
    public void loadData() {
        fragment.clearOverlays();

        drawPlaceMarkers();

        if (boundsDirty) {
            fitBoundsToPlaces();
            // The flag is cleared even when fitBoundsToPlaces leaves the camera unmoved, for
            // example with one place and no location fix, so no later load fits the camera.
            boundsDirty = false;
        }
    }

    public final void clearMarkers() {
        fragment.clearMarkers();
    }

    public final void addPlaceMarker(TransitItinerary.PlaceLegRenderItem key, LatLng latLng, int iconId) {
        // The anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so the pin's
        // tip marks the place.
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 1)
                .visible(true)
                .icon(BitmapDescriptorFactory.fromResource(iconId));

        fragment.addPlaceLegMarker(key, options);
    }

    public final void drawPlaceMarkers() {
        // Clearing first keeps redraws from adding a second copy of each pin.
        clearMarkers();

        boolean fromPresent = false;
        boolean toPresent = false;
        Place from = context.getFromPlace();
        Place to = context.getToPlace();

        if (from != null && from.getCoords() != null) {
            fromPresent = true;

            // The 32dp pin is used while traffic is enabled, the 22dp pin otherwise.
            addPlaceMarker(fromItem, from.getCoords(),
                    isTrafficEnabled()
                            ? R.drawable.pin_a_origin_32dp
                            : R.drawable.pin_a_origin_22dp);
        }

        if (to != null && to.getCoords() != null) {
            toPresent = true;

            addPlaceMarker(toItem, to.getCoords(),
                    isTrafficEnabled()
                            ? R.drawable.pin_b_destination_32dp
                            : R.drawable.pin_b_destination_22dp);
        }


        // With only one place set, connect it to the current location instead
        if (fromPresent && toPresent) {
            fragment.drawConnectionLine(from.getCoords(), to.getCoords());
        } else if ((fromPresent || toPresent) && LocationManager.getInstance().getLastLatLng() != null) {
            LatLng currentPosition = LocationManager.getInstance().getLastLatLng();

            fragment.drawConnectionLine(fromPresent ? from.getCoords() : to.getCoords(), currentPosition);
        }
    }

    public final void fitBoundsToPlaces() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Place from = context.getFromPlace();
        Place to = context.getToPlace();
        LatLng currentPosition = LocationManager.getInstance().getLastLatLng();

        boolean hasLocation = currentPosition != null;
        boolean hasAnyPlace = (from != null && from.getCoords() != null) || (to != null && to.getCoords() != null);
        boolean hasBothPlaces = (from != null && from.getCoords() != null) && (to != null && to.getCoords() != null);
        // The location is included only when exactly one place is set and a fix exists. Example:
        // only the destination is set and a fix exists, so the bounds cover the destination and
        // the current position.
        boolean includeLocation = hasLocation && hasAnyPlace && !hasBothPlaces;

        if (from != null && from.getCoords() != null) {
            builder.include(from.getCoords());
        }

        if (to != null && to.getCoords() != null) {
            builder.include(to.getCoords());
        }

        if (includeLocation) {
            builder.include(currentPosition);
        }

        // With one place and no fix, or with nothing at all, the camera is left unmoved, and build
        // is never called on an empty builder, which the Maps API rejects.
        if (hasBothPlaces || includeLocation) {
            fragment.moveCameraToBounds(builder.build());
        }
    }

    @Override
    public void refreshAllMarkers() {
        drawPlaceMarkers();
    }

    @Override
    public void reloadAll() {

    }
}

/*
 * Drives the trip map view: loadData subscribes to trip details through the context, and each
 * response reaching TripHandler records the route details time, redraws stop markers and the trip
 * polyline, and recomputes cameraBounds from the polyline points or else the vehicle position. The
 * vehicle marker is redrawn only while the vehicles layer is enabled. cameraBounds is shared
 * between rendering and the fit task. The camera is fitted only while boundsDirty is set, and a
 * successful fit clears it. reloadAll runs reload and then loadData, which subscribes again.
 */
package io.minovo.mobile.map.handler;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.api.bkk.request.TripDetailsApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitStopTime;
import io.minovo.mobile.api.model.bkk.TransitTripDetailsOTP;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.map.MapLayer;

import java.util.Collections;

public class TripContextHandler
        extends AbstractContextHandler<TripContext> {
    /**
     * Set by renderTripDetails; null until a response brings polyline points or a vehicle, and
     * kept unchanged when a later response has neither.
     */
    public LatLngBounds cameraBounds;

    private void fitCameraToBounds() {
        // Nothing to fit until the first response gave bounds; boundsDirty stays set for it.
        if (cameraBounds == null) return;
        setBounds(cameraBounds);
        // After the first fit, later responses only recompute cameraBounds without moving the
        // camera, until boundsDirty is set again.
        boundsDirty = false;
    }

    @Override
    public void loadData() {
        subscribeTrip();
    }

    @Override
    public void showHelp(boolean on) {
        // The help manager is reached through the activity that hosts the fragment.
        HelpManager helpManager = MainActivity.getActivityOf(fragment).getHelpManager();

        // The same "trip-map" key is passed to show below, so the check and the display refer to
        // one help entry.
        if (!helpManager.shouldShowHelp("trip-map", on)) {
            return;
        }

        HelpManager.Builder builder = new HelpManager.Builder();
        builder.setLayoutId(R.layout.help_map_trip);

        helpManager.show(
                builder,
                "trip-map",
                null,
                on
        );
    }

    public final void subscribeTrip() {
        // The subscription is kept in subscriptions, and responses go to a fresh TripHandler; the
        // time passed here is the one that setRouteDetailsTime stores on each response.
        subscriptions.add(context.requestDetails(
                new TripHandler(),
                getRouteDetailsTime()
        ));
    }

    public final void renderTripDetails(TransitTripDetailsOTP details) {
        PolylineOptions polylineOptions = details.getPolylineOptions();

        // Clearing first stops repeated responses from stacking markers; with the stops layer off
        // the map ends up with no stop markers.
        fragment.clearStopMarkers();

        if (isLayerEnabled(MapLayer.STOPS)) {
            for (TransitStopTime stopTime : details.getStopTimes()) {
                fragment.addStopMarker(details, stopTime);
            }
        }

        if (polylineOptions != null) {
            fragment.setPolylines(Collections.singletonList(polylineOptions));
        } else {
            // An empty list rather than skipping removes any line drawn for an earlier response.
            fragment.setPolylines(Collections.emptyList());
        }

        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

        // Fit to the trip's shape, or to the vehicle alone when there is no shape
        if (polylineOptions != null && !polylineOptions.getPoints().isEmpty()) {
            for (LatLng point : polylineOptions.getPoints()) {
                boundsBuilder.include(point);
            }

            // Example: points (47.49, 19.04) and (47.50, 19.08) give bounds with south-west corner
            // (47.49, 19.04) and north-east corner (47.50, 19.08).
            cameraBounds = boundsBuilder.build();
        } else if (details.getVehicle() != null) {
            // A single included point gives zero-size bounds centred on the vehicle.
            cameraBounds = boundsBuilder.include(details.getVehicle().getLocation().getLatLng()).build();
        }

        if (boundsDirty) {
            createFitTask().run();
        }
    }

    /**
     * A missing vehicle clears the vehicle markers, so a marker from an earlier response is not
     * left on the map.
     */
    public final void renderTripVehicle(TransitTripDetailsOTP details) {
        TransitVehicle vehicle = details.getVehicle();

        if (vehicle != null) {
            fragment.showVehicles(Collections.singletonList(vehicle));
        } else {
            fragment.clearVehicleMarkers();
        }
    }

    @Override
    public Runnable createFitTask() {
        return () -> fitCameraToBounds();
    }

    @Override
    public void reloadAll() {
        reload();
        loadData();
    }

    public boolean isRefreshable() {
        return true;
    }

    public class TripHandler
            extends MapApiResourceHandler<TripContextHandler, TripDetailsApiRequest, TransitEntryWithReferences<TransitTripDetailsOTP>> {

        public TripHandler() {
            super(TripContextHandler.this);
        }

        @Override
        public void onResultLoaded(
                TripDetailsApiRequest request,
                TransitResponse<TransitEntryWithReferences<TransitTripDetailsOTP>> response
        ) {
            // When isCameraChanged returns false the whole response is dropped: nothing is redrawn
            // and the route details time is not updated.
            if (!isCameraChanged()) {
                return;
            }

            TransitTripDetailsOTP details = response.getData().getEntry();

            setRouteDetailsTime(response);

            renderTripDetails(details);

            // With the vehicles layer off, vehicle markers already on the map are left as they
            // are.
            if (isLayerEnabled(MapLayer.VEHICLES)) {
                renderTripVehicle(details);
            }
        }
    }
}

/*
 * Shows live vehicles for the onboard context and, when debuggable data is shown, the recorded
 * location history. Each vehicle result replaces both marker sets and clears either one when its
 * list is empty. While bounds are dirty, it also builds a box over the vehicles, the history
 * points and the last known location, then zooms to it. The fit task reuses that box later.
 */
package io.minovo.mobile.map.handler;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.minovo.mobile.api.bkk.request.OnboardDepartSearchApiRequest;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.context.OnboardContext;
import io.minovo.mobile.location.LocationHistory;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.map.MapLayer;

import java.util.Collections;
import java.util.List;

public class OnboardContextHandler extends AbstractContextHandler<OnboardContext> {
    public LatLngBounds bounds;

    public OnboardContextHandler() {
    }

    @Override
    public void loadData() {
        requestVehicles();
    }

    public final void requestVehicles() {
        // The load is added to subscriptions and receives the route-details time from
        // getRouteDetailsTime.
        subscriptions.add(context.loadVehicles(new VehicleHandler(), getRouteDetailsTime()));
    }

    public final void applyVehicles(List<TransitVehicle> vehicles) {
        if (vehicles.isEmpty()) {
            fragment.clearVehicleMarkers();
        } else {
            fragment.showVehicles(vehicles);
        }

        // History comes from the location manager only when debuggable data is shown; otherwise
        // the empty list clears its markers.
        List<LocationHistory> locationHistory = context.isDebuggableDataShown() ? LocationManager.getInstance().getLocationHistory() : Collections.emptyList();
        if (locationHistory.isEmpty()) {
            fragment.clearLocationHistoryMarkers();
        } else {
            fragment.updateLocationHistory(locationHistory);
        }

        // Runs on every result while boundsDirty is set. Besides the vehicles and history, the box
        // takes in the last known location, so the user's own position stays in view.
        if (boundsDirty) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            vehicles.stream().forEach(vehicle -> includeVehicle(builder, vehicle));
            locationHistory.stream().forEach(history -> includeHistory(builder, history));
            LatLng latLng = LocationManager.getInstance().getLastLatLng();
            builder.include(latLng);
            bounds = builder.build();

            fragment.zoomToBounds(bounds);
        }
    }

    public static void includeVehicle(LatLngBounds.Builder builder, TransitVehicle vehicle) {
        builder.include(vehicle.getLocation().getLatLng());
    }

    public static void includeHistory(LatLngBounds.Builder builder, LocationHistory history) {
        builder.include(new LatLng(history.lat, history.lon));
    }

    @Override
    public Runnable createFitTask() {
        return this::fitBounds;
    }

    private void fitBounds() {
        // Nothing to fit until the vehicles came; applyVehicles zooms to them then.
        if (bounds == null) return;
        setBounds(bounds);
    }

    @Override
    public void reloadAll() {
        // Unlike a plain loadData, this calls reload first, then requests the vehicles again.
        reload();
        loadData();
    }

    public class VehicleHandler extends MapApiResourceHandler<OnboardContextHandler, OnboardDepartSearchApiRequest, TransitListEntryWithReferences<TransitVehicle>> {
        public VehicleHandler() {
            super(OnboardContextHandler.this);
        }

        @Override
        public void onResultLoaded(OnboardDepartSearchApiRequest request, TransitResponse<TransitListEntryWithReferences<TransitVehicle>> response) {
            // Results are also dropped while the vehicles layer is off, so no vehicle markers are
            // drawn for a hidden layer.
            if (!OnboardContextHandler.this.isCameraChanged() || !OnboardContextHandler.this.isLayerEnabled(MapLayer.VEHICLES)) {
                return;
            }

            OnboardContextHandler.this.applyVehicles(response.getData().getList());
        }
    }

}

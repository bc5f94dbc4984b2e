/*
 * Shows one route on the map. It requests the route's details and, when the vehicles layer is on,
 * the route's vehicles; it then draws the polylines and stops and fits the camera to them.
 * showRouteDetails builds bounds from every stop and polyline point. Until any exist, vehicle
 * positions from RouteVehiclesHandler stand in. Both paths run the shared fit task only while the
 * inherited boundsDirty flag is set, and the task clears that flag once it has moved the camera to
 * real bounds.
 */
package io.minovo.mobile.map.handler;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import io.minovo.mobile.api.bkk.request.RouteDetailsApiRequest;
import io.minovo.mobile.api.bkk.request.VehiclesForRouteApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.TransitRouteVariant;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.map.MapLayer;

import java.util.List;

public class RouteContextHandler extends AbstractContextHandler<RouteContext> {
    /**
     * boundsSet marks that bounds holds a usable box. hasStops marks that route details supplied
     * at least one point; after that, vehicle responses no longer change bounds.
     */
    public boolean boundsSet = false;
    public boolean hasStops = false;
    public LatLngBounds bounds;
    /**
     * With no bounds, the map zooms to default, but boundsDirty stays set. A later route
     * or vehicle response can then still move the camera.
     */
    private final Runnable applyPendingCameraRunnable =
            () -> {
                if (boundsSet) {
                    fragment.moveCameraToBounds(bounds);
                    boundsDirty = false;
                } else {
                    fragment.zoomToDefault();
                }
            };

    @Override
    public void reloadAll() {
        reload();
        loadData();
    }

    @Override
    public void loadData() {
        loadRouteDetails();
        if (isLayerEnabled(MapLayer.VEHICLES)) {
            loadVehicles();
        }
    }

    @Override
    public Runnable createFitTask() {
        return applyPendingCameraRunnable;
    }

    public final void loadRouteDetails() {
        subscriptions.add(context.loadDetails(new RouteDetailsHandler(), getRouteDetailsTime()));
    }

    public final void loadVehicles() {
        subscriptions.add(context.loadVehicles(new RouteVehiclesHandler(), getVehiclesTime()));
    }

    /**
     * Replaces the previous drawing: old polylines are cleared before the new lines go on, then
     * markers are cleared before each variant's stops are added. Stop markers are added only when
     * the stops layer is on.
     */
    public final void showRouteDetails(TransitRouteDetails routeDetails) {
        List<PolylineOptions> lines = routeDetails.getPolylinesOptions(null);
        fragment.clearPolylines();
        fragment.addPolylines(lines);
        fragment.clearMarkers();

        if (isLayerEnabled(MapLayer.STOPS)) {
            for (TransitRouteVariant variant : routeDetails.getVariants()) {
                fragment.addRouteStops(variant.getStops(), variant.getRoute());
            }
        }

        // Bounds take in every stop of every variant and every polyline point, regardless of the
        // stops layer; hasStops turns true for polyline points as well as stops.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (TransitRouteVariant variant : routeDetails.getVariants())
            for (TransitStop stop : variant.getStops()) {
                builder.include(stop.getLatLng());
                hasStops = true;
            }
        for (PolylineOptions line : lines)
            for (LatLng point : line.getPoints()) {
                builder.include(point);
                hasStops = true;
            }

        // build is reached only after at least one point was included, since
        // LatLngBounds.Builder.build throws IllegalStateException on an empty builder.
        if (hasStops) {
            boundsSet = true;
            bounds = builder.build();
        }
        // Fits only while boundsDirty is set; once the task has moved the camera, later detail
        // responses leave it alone.
        if (boundsDirty) {
            createFitTask().run();
        }
    }

    // <editor-fold desc="Handlers">
    public class RouteVehiclesHandler extends MapApiResourceHandler<RouteContextHandler, VehiclesForRouteApiRequest, TransitListEntryWithReferences<TransitVehicle>> {
        public RouteVehiclesHandler() {
            super(RouteContextHandler.this);
        }

        @Override
        public void onResultLoaded(VehiclesForRouteApiRequest request, TransitResponse<TransitListEntryWithReferences<TransitVehicle>> response) {
            // Drops responses that arrive after the handler went inactive; unlike the nearby
            // handlers, there is no nearby-mode check.
            if (!RouteContextHandler.this.isActive()) return;

            RouteContextHandler.this.setVehiclesTime(response);
            List<TransitVehicle> vehicles = response.getData().getList();
            // This local boundsSet shadows the field and is copied into it below. While no stop or
            // polyline point is known, bounds come from vehicle positions alone, skipping vehicles
            // without a location. For example, two vehicles, one with no location, give a box
            // around the other one only.
            boolean boundsSet = false;
            if (!RouteContextHandler.this.hasStops) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (TransitVehicle vehicle : vehicles) {
                    if (vehicle.getLocation() != null && vehicle.getLocation().getLatLng() != null) {
                        builder.include(vehicle.getLocation().getLatLng());
                        boundsSet = true;
                    }
                }

                // With no usable position, bounds becomes null and boundsSet false, so a later fit
                // zooms to the default view instead.
                if (boundsSet) {
                    RouteContextHandler.this.bounds = builder.build();
                } else
                    RouteContextHandler.this.bounds = null;

                RouteContextHandler.this.boundsSet = boundsSet;

                // Here the fit runs only when vehicle bounds exist, so an empty vehicle list does
                // not trigger the default zoom.
                if (RouteContextHandler.this.boundsDirty && RouteContextHandler.this.boundsSet) {
                    RouteContextHandler.this.createFitTask().run();
                }
            }

            // Vehicles are shown whether or not they shaped the bounds.
            RouteContextHandler.this.fragment.showVehicles(response.getData().getList());
        }
    }

    public class RouteDetailsHandler extends MapApiResourceHandler<RouteContextHandler, RouteDetailsApiRequest, TransitEntryWithReferences<TransitRouteDetails>> {
        public RouteDetailsHandler() {
            super(RouteContextHandler.this);
        }

        @Override
        public void onResultLoaded(RouteDetailsApiRequest request, TransitResponse<TransitEntryWithReferences<TransitRouteDetails>> response) {
            if (!RouteContextHandler.this.isActive()) return;

            // The timestamp is stored for the next details request before the entry is drawn
            // through showRouteDetails.
            TransitRouteDetails routeDetails = response.getData().getEntry();
            RouteContextHandler.this.setRouteDetailsTime(response);
            RouteContextHandler.this.showRouteDetails(routeDetails);
        }
    }
    // </editor-fold>
}

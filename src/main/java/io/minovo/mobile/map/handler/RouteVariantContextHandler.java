/*
 * Shows a single variant of a route whose details the context already holds. loadData draws it
 * straight from the context without a details request, and only vehicles are fetched.
 * showRouteVariant draws the variant's polylines and stops and builds bounds for the fit task,
 * which moves the camera only once those bounds exist.
 */
package io.minovo.mobile.map.handler;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import io.minovo.mobile.api.bkk.request.VehiclesForRouteApiRequest;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.TransitRouteVariant;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.context.RouteVariantContext;
import io.minovo.mobile.map.MapLayer;

import java.util.List;

public class RouteVariantContextHandler extends AbstractContextHandler<RouteVariantContext> {
    /**
     * Stays null until showRouteVariant has found at least one point to fit.
     */
    public LatLngBounds bounds = null;
    private final Runnable applyPendingCameraRunnable =
            () -> {
                // The camera waits until showRouteVariant has computed bounds, and
                // boundsDirty stays set until then.
                if (bounds == null) return;
                fragment.moveCameraToBounds(bounds);
                boundsDirty = false;
            };

    @Override
    public void reloadAll() {
        reload();
        loadData();
    }

    @Override
    public void loadData() {
        // Resets through reload, then redraws from the details and current variant the context
        // already holds.
        reload();
        showRouteVariant();
        if (isLayerEnabled(MapLayer.VEHICLES)) {
            loadVehicles();
        }
    }

    @Override
    public Runnable createFitTask() {
        return applyPendingCameraRunnable;
    }

    public final void showRouteVariant() {
        TransitRouteDetails routeDetails = context.getRouteDetails();
        TransitRouteVariant variant = context.getCurrentVariant();

        LatLngBounds.Builder builder = LatLngBounds.builder();

        // Polylines come from getPolylinesOptions given the current variant, where
        // RouteContextHandler passes null.
        List<PolylineOptions> lines = routeDetails.getPolylinesOptions(variant);

        fragment.addPolylines(lines);
        // Stops are always shown, but they count toward the bounds only when the stops layer is
        // enabled; polyline points always count.
        fragment.showStops(variant.getStops());

        if (isLayerEnabled(MapLayer.STOPS)) {
            for (TransitStop stop : variant.getStops()) builder.include(stop.getLatLng());
        }

        for (PolylineOptions line: lines) {
            for (LatLng point: line.getPoints()) {
                builder.include(point);
            }
        }
        try {
            bounds = builder.build();
        } catch (IllegalStateException e) {
            // No points to fit: leave the camera move pending.
            bounds = null;
        }
        // Fits only while a camera fit is still pending.
        if  (boundsDirty) {
            createFitTask().run();
        }
    }

    public final void loadVehicles() {
        subscriptions.add(context.loadVehicles(new RouteVehiclesHandler(), getVehiclesTime()));
    }

    // <editor-fold desc="Handlers">
    public class RouteVehiclesHandler extends MapApiResourceHandler<RouteVariantContextHandler, VehiclesForRouteApiRequest, TransitListEntryWithReferences<TransitVehicle>> {
        public RouteVehiclesHandler() {
            super(RouteVariantContextHandler.this);
        }

        @Override
        public void onResultLoaded(VehiclesForRouteApiRequest request, TransitResponse<TransitListEntryWithReferences<TransitVehicle>> response) {
            // Late responses after deactivation are dropped; vehicles never affect the bounds
            // here.
            if (!RouteVariantContextHandler.this.isActive()) return;

            RouteVariantContextHandler.this.setVehiclesTime(response);
            RouteVariantContextHandler.this.fragment.showVehicles(response.getData().getList());
        }

    }
    // </editor-fold>
}

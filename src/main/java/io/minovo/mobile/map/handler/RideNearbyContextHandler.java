/*
 * Drives the nearby map: it loads stops, vehicles, ticketing locations, bike-rental stations and
 * fountains for the enabled map layers, and refreshes them as the camera moves. Camera callbacks
 * feed updateNearbyLocation. While the camera moves or the zoom is too low, that method clears the
 * layers; once the camera is idle, it works out a search area 1.5 times the visible half-span and
 * passes it to the context's updateSearchArea. Each load adds its subscription and passes a
 * handler inner class. A handler drops its result unless this handler is active and nearby mode is
 * on; otherwise it records the response time and shows the list on the fragment.
 */
package io.minovo.mobile.map.handler;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.api.bkk.request.BicycleRentalApiRequest;
import io.minovo.mobile.api.bkk.request.PoiLocationsApiRequest;
import io.minovo.mobile.api.bkk.request.StopsForLocationApiRequest;
import io.minovo.mobile.api.bkk.request.TicketingLocationsApiRequest;
import io.minovo.mobile.api.bkk.request.VehiclesForLocationApiRequest;
import io.minovo.mobile.api.model.bkk.TransitBikeRentalStation;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitStopStyle;
import io.minovo.mobile.api.model.bkk.TransitTicketing;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.poi.TransitPoi;
import io.minovo.mobile.api.model.poi.TransitPoiLocation;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.INearbyContext;
import io.minovo.mobile.listeners.HelpOverlayListener;
import io.minovo.mobile.map.MapLayer;
import io.minovo.mobile.utils.DrawableUtils;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Generic over a context that is both a BaseContext and an INearbyContext, which the explicit
 * INearbyContext casts below rely on; StopContextHandler reuses the whole flow with its own
 * context type.
 */
public class RideNearbyContextHandler<T extends BaseContext & INearbyContext> extends AbstractContextHandler<T> {
    /**
     * Zoom of the last camera position passed to updateNearbyLocation; -1 means none has been
     * recorded yet, which forces the next idle update to build a fresh search area.
     */
    public float lastZoom = -1;

    /**
     * Search area built on the last idle update, 1.5 times the visible half-span around the camera
     * target of that moment. It is set to null by every moving or too-low-zoom update, so the next
     * idle update rebuilds it.
     */
    public LatLngBounds lastBounds;

    @Override
    public void loadData() {
        // Loading is only the per-layer requests; the camera position reaches the context
        // separately, through updateNearbyLocation.
        loadLayers();
    }

    @Override
    public void showHelp(boolean force) {
        HelpManager manager = MainActivity.getActivityOf(fragment).getHelpManager();
        // The same "nearby-map" key is passed to show below; when force is false, the overlay is
        // skipped whenever the manager says so.
        if (!manager.shouldShowHelp("nearby-map", force)) {
            return;
        }
        fragment.getView().findViewById(R.id.btn_layers);
        HelpManager.Builder builder = new HelpManager.Builder();
        builder.setLayoutId(R.layout.help_map_nearby);
        manager.show(builder, "nearby-map", new HelpOverlayListener() {
            @Override
            public void onHelpLayoutReady(View view) {
                // Renders the legend's stop icon with DrawableUtils.createStopIcon from a
                // throwaway stop whose style holds a single color, read from the help route color
                // string.
                TransitStop stop = new TransitStop();
                TransitStopStyle style = new TransitStopStyle();
                style.setColors(Collections.singletonList(RideNearbyContextHandler.this.fragment.getContext()
                        .getString(R.string.help_nearby_departures_route_color)));
                stop.setStyle(style);
                ((ImageView) view.findViewById(R.id.legend_stop_icon))
                        .setImageBitmap(DrawableUtils.createStopIcon(RideNearbyContextHandler.this.fragment.getContext(),
                        stop, null, false, stop.hasBearing(), false, true));
                // Removes the legend rows for bike rental, ticketing and fountains (8 is
                // View.GONE) when the flavor's transit layer set lacks the matching layer.
                EnumSet<MapLayer> layers = FlavorConstants.ALL_TRANSIT_LAYERS;
                if (!layers.contains(MapLayer.MOLBUBI)) {
                    view.findViewById(R.id.legend_bubi).setVisibility(8);
                }
                if (!layers.contains(MapLayer.VENDING_MACHINES)) {
                    view.findViewById(R.id.legend_ticketing).setVisibility(8);
                }
                if (!layers.contains(MapLayer.WATER)) {
                    view.findViewById(R.id.legend_fountain).setVisibility(8);
                }
            }

            // Paging, visibility and target changes need no action for this overlay.
            @Override
            public void onHelpStepSelected(int page) {}

            @Override
            public void onHelpVisibilityChanged(boolean visible) {}

            @Override
            public void onHelpTargetsChanged(View view) {}
        }, force);
    }

    @Override
    public boolean hasHelp() {
        return true;
    }

    @Override
    public boolean handlesCameraChanges() {
        return true;
    }

    @Override
    public void onCameraMoving(CameraPosition mapPosition) {
        // While the camera moves, the non-simple path runs: the nearby layers are emptied and
        // lastBounds is dropped, instead of a search area being computed for a view that has not
        // settled.
        updateNearbyLocation(false, mapPosition);
    }

    @Override
    public void onCameraIdle(CameraPosition mapPosition) {
        // At too low a zoom, an idle camera is treated like a moving one: the layers stay cleared,
        // lastBounds stays null, and a black prompt asks the user to zoom in. Otherwise the simple
        // path computes the search area and the prompt is hidden.
        if (fragment.isZoomTooLow(mapPosition)) {
            updateNearbyLocation(false, mapPosition);
            fragment.showMessage(fragment.getResources().getColor(R.color.black), R.string.main_zoom_to_see);
        } else {
            updateNearbyLocation(true, mapPosition);
            fragment.hideMessage();
        }
    }

    @Override
    public void reloadAll() {
        // Runs the base reload first, then issues every enabled layer request again.
        reload();
        loadLayers();
    }

    @Override
    public void detachFromFragment() {
        // Removes the zoom prompt that onCameraIdle may have left on the fragment, before the base
        // class detaches.
        fragment.hideMessage();
        super.detachFromFragment();
    }

    /**
     * Computes the search area from the visible region and the camera target. simple is true only
     * for an idle camera at a usable zoom; then the area is either a freshly built box or the
     * previous lastBounds reused. When simple is false, the layers are emptied if nearby is on and
     * lastBounds is cleared. The context then gets a zero center and zero spans, with radiusInit
     * true only when nearby is active.
     */
    public void updateNearbyLocation(boolean simple, CameraPosition mapPosition) {
        LatLngBounds screenBounds = fragment.getMap().getProjection().getVisibleRegion().latLngBounds;
        double centerLat = 0;
        double centerLng = 0;
        double maxLatDif = 0;
        double maxLngDif = 0;
        boolean radiusInit = false;

        // Empty lists go to all five layers, including those whose map layer is disabled.
        if (!simple && ((INearbyContext) context).isNearbyActive()) {
            showStops(Collections.emptyList());
            showBicycleRentals(Collections.emptyList());
            showVehicles(Collections.emptyList());
            showTicketingLocations(Collections.emptyList());
            showFountains(Collections.emptyList());
        }
        // Half-spans of the view, measured from the target to the northeast corner and taken as
        // absolute values. With the target at 47.50, 19.04 and the corner at 47.52, 19.07,
        // latRatio is 0.02 and lngRatio is 0.03.
        double screenWidthRatio = screenBounds.northeast.latitude - mapPosition.target.latitude;
        double screenHeightRatio = screenBounds.northeast.longitude - mapPosition.target.longitude;
        screenWidthRatio = Math.abs(screenWidthRatio);
        screenHeightRatio = Math.abs(screenHeightRatio);
        double latRatio = screenWidthRatio;
        double lngRatio = screenHeightRatio;
        // the requested area reaches 1.5 times as far from the center as the visible one
        double zoomRatio = 1.5d;

        if (simple) {
            LatLngBounds currentBounds = lastBounds;

            // A fresh area is built when there is none, when either visible corner has left the
            // old one, when no zoom was recorded, or when the map zoomed in since the last update.
            // Zooming in shrinks the half-spans, so the new box is tighter. currentBounds and
            // lastBounds are the same object here.
            if (currentBounds == null || !currentBounds.contains(screenBounds.northeast) || !lastBounds.contains(screenBounds.southwest) || lastZoom < 0 || lastZoom < mapPosition.zoom) {
                centerLat = mapPosition.target.latitude;
                centerLng = mapPosition.target.longitude;
                // The box reaches 1.5 times each half-span around the target. With the numbers
                // above it spans latitude 47.47 to 47.53 and longitude 18.995 to 19.085, giving
                // maxLatDif 0.03 and maxLngDif 0.045.
                lastBounds =
                        new LatLngBounds.Builder().include(new LatLng(centerLat + latRatio * zoomRatio, centerLng + lngRatio * zoomRatio))
                                                  .include(new LatLng(centerLat - latRatio * zoomRatio, centerLng - lngRatio * zoomRatio))
                                                  .build();
                // radiusInit is true only when a box was built here or, in the non-simple branch,
                // when nearby is active; the reuse branch passes false.
                radiusInit = true;

                maxLatDif = latRatio * zoomRatio;
                maxLngDif = lngRatio * zoomRatio;
            } else {
                // the previously requested area still covers the screen, so it is reused
                centerLat = lastBounds.getCenter().latitude;
                centerLng = lastBounds.getCenter().longitude;
                // Half of the stored box's extents, so the example box gives back 0.03 and 0.045
                // around its center at 47.50, 19.04.
                maxLatDif = (lastBounds.northeast.latitude - lastBounds.southwest.latitude) / 2;
                maxLngDif = (lastBounds.northeast.longitude - lastBounds.southwest.longitude) / 2;
                radiusInit = false;
            }
        } else {
            // Dropping lastBounds forces the next simple update to build a new box for wherever
            // the camera settles.
            lastBounds = null;
            if (((INearbyContext) context).isNearbyActive()) {
                radiusInit = true;
            }
        }

        // Recorded after the check above, so that comparison always uses the previous update's
        // zoom. The context gets both the search box (its center and half-spans, all zero in the
        // non-simple case) and the raw target and half-spans.
        lastZoom = mapPosition.zoom;
        ((INearbyContext) context).updateSearchArea(simple, centerLat, centerLng, maxLatDif, maxLngDif, mapPosition.target.latitude,
                mapPosition.target.longitude, latRatio, lngRatio, radiusInit);
    }

    /**
     * Issues one request per enabled layer, in a fixed order. The method is final, so subclasses
     * such as StopContextHandler keep this layer set.
     */
    public final void loadLayers() {
        if (isLayerEnabled(MapLayer.STOPS)) {
            loadStops();
        }
        if (isLayerEnabled(MapLayer.VEHICLES)) {
            loadVehicles();
        }
        if (isLayerEnabled(MapLayer.VENDING_MACHINES)) {
            loadTicketingLocations();
        }
        if (isLayerEnabled(MapLayer.MOLBUBI)) {
            loadBicycleRentals();
        }
        if (isLayerEnabled(MapLayer.WATER)) {
            loadFountains();
        }
    }

    // <editor-fold desc="Subrequests">
    public void loadStops() {
        // Stops, bike rentals, ticketing and fountains all pass the route-details timestamp; only
        // vehicles pass the separate vehicles timestamp. Each timestamp is updated by the matching
        // handler.
        subscriptions.add(((INearbyContext) context).loadStops(new NearbyStopsHandler(), getRouteDetailsTime()));
    }

    public void showStops(List<TransitStop> stops) {
        // StopContextHandler overrides showStops to add its own stop; the clearing in
        // updateNearbyLocation goes through this method as well.
        fragment.showStops(stops);
    }

    public void showFountains(List<TransitPoiLocation> fountains) {
        fragment.showFountains(fountains);
    }

    public void loadBicycleRentals() {
        subscriptions.add(((INearbyContext) context).loadBicycleRentalStations(new BicycleRentalHandler(), getRouteDetailsTime()));
    }

    public void showBicycleRentals(List<TransitBikeRentalStation> stations) {
        fragment.showBikeRentalStations(stations);
    }


    public void loadVehicles() {
        subscriptions.add(((INearbyContext) context).loadVehicles(new NearbyVehiclesHandler(), getVehiclesTime()));
    }

    public void showVehicles(List<TransitVehicle> vehicles) {
        fragment.showVehicles(vehicles);
    }

    public void loadTicketingLocations() {
        subscriptions.add(((INearbyContext) context).loadTicketingLocations(new NearbyTicketingLocationsHandler(), getRouteDetailsTime()));
    }

    public void showTicketingLocations(List<TransitTicketingLocation> locations) {
        fragment.showTicketingLocations(locations);
    }

    public void loadFountains() {
        subscriptions.add(((INearbyContext) context).loadFountains(new NearbyFountainLocationsHandler(), getRouteDetailsTime()));
    }
    // </editor-fold>

    // <editor-fold desc="Handlers">
    public class NearbyStopsHandler extends MapApiResourceHandler<RideNearbyContextHandler<T>, StopsForLocationApiRequest, TransitListEntryWithReferences<TransitStop>> {
        public NearbyStopsHandler() {
            super(RideNearbyContextHandler.this);
        }

        @Override
        public void onResultLoaded(StopsForLocationApiRequest request, TransitResponse<TransitListEntryWithReferences<TransitStop>> response) {
            // A response that arrives after this handler went inactive, or after nearby mode was
            // switched off, is dropped without touching the timestamp or the map.
            if (!RideNearbyContextHandler.this.isActive()) return;
            if (!((INearbyContext) RideNearbyContextHandler.this.context).isNearbyActive()) return;

            RideNearbyContextHandler.this.setRouteDetailsTime(response);
            RideNearbyContextHandler.this.showStops(response.getData().getList());
        }
    }

    public class BicycleRentalHandler extends MapApiResourceHandler<RideNearbyContextHandler<T>, BicycleRentalApiRequest, TransitListEntryWithReferences<TransitBikeRentalStation>> {
        public BicycleRentalHandler() {
            super(RideNearbyContextHandler.this);
        }

        @Override
        public void onResultLoaded(BicycleRentalApiRequest request, TransitResponse<TransitListEntryWithReferences<TransitBikeRentalStation>> response) {
            if (!RideNearbyContextHandler.this.isActive()) return;
            if (!((INearbyContext) RideNearbyContextHandler.this.context).isNearbyActive()) return;

            RideNearbyContextHandler.this.setRouteDetailsTime(response);
            RideNearbyContextHandler.this.showBicycleRentals(response.getData().getList());
        }
    }

    public class NearbyVehiclesHandler extends MapApiResourceHandler<RideNearbyContextHandler<T>, VehiclesForLocationApiRequest, TransitListEntryWithReferences<TransitVehicle>> {
        public NearbyVehiclesHandler() {
            super(RideNearbyContextHandler.this);
        }

        @Override
        public void onResultLoaded(VehiclesForLocationApiRequest request, TransitResponse<TransitListEntryWithReferences<TransitVehicle>> response) {
            if (!RideNearbyContextHandler.this.isActive()) return;
            if (!((INearbyContext) RideNearbyContextHandler.this.context).isNearbyActive()) return;

            // Vehicles update their own timestamp, kept apart from the one the other four layers
            // share.
            RideNearbyContextHandler.this.setVehiclesTime(response);
            RideNearbyContextHandler.this.showVehicles(response.getData().getList());
        }
    }

    public class NearbyTicketingLocationsHandler extends MapApiResourceHandler<RideNearbyContextHandler<T>, TicketingLocationsApiRequest,  TransitEntryWithReferences<TransitTicketing>> {
        public NearbyTicketingLocationsHandler() {
            super(RideNearbyContextHandler.this);
        }

        @Override
        public void onResultLoaded(TicketingLocationsApiRequest request, TransitResponse<TransitEntryWithReferences<TransitTicketing>> response) {
            if (!RideNearbyContextHandler.this.isActive()) return;
            if (!((INearbyContext) RideNearbyContextHandler.this.context).isNearbyActive()) return;

            RideNearbyContextHandler.this.setRouteDetailsTime(response);
            // Ticketing and fountain responses carry a single entry whose locations list is shown,
            // unlike the list responses for stops, bike rentals and vehicles.
            RideNearbyContextHandler.this.showTicketingLocations(response.getData().getEntry().getLocations());
        }
    }

    public class NearbyFountainLocationsHandler extends MapApiResourceHandler<RideNearbyContextHandler<T>, PoiLocationsApiRequest,  TransitEntryWithReferences<TransitPoi>> {
        public NearbyFountainLocationsHandler() {
            super(RideNearbyContextHandler.this);
        }

        @Override
        public void onResultLoaded(PoiLocationsApiRequest request, TransitResponse<TransitEntryWithReferences<TransitPoi>> response) {
            if (!RideNearbyContextHandler.this.isActive()) return;
            if (!((INearbyContext) RideNearbyContextHandler.this.context).isNearbyActive()) return;

            RideNearbyContextHandler.this.setRouteDetailsTime(response);
            RideNearbyContextHandler.this.showFountains(response.getData().getEntry().getLocations());
        }
    }
    // </editor-fold>
}

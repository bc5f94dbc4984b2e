/*
 * Base class for the map's per-screen handlers. init binds a fragment and a context, and loadData
 * issues requests whose subscriptions are kept so that reload or cancelAllRequests can cancel
 * them. Response handlers in subclasses check cameraChanged and store response times to decide
 * what to draw. Camera events go through cameraReleased, which marks the camera as changed, may
 * adjust it, then loads data. setLayers and the bounds flag steer what subclasses load and whether
 * they fit the camera to their results. init must run before any method that touches subscriptions
 * or fragment, and detachFromFragment makes isActive false.
 */
package io.minovo.mobile.map.handler;

import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.fragments.content.MapFragment;
import io.minovo.mobile.map.MapLayer;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractContextHandler<T extends BaseContext> {

    /**
     * Transient, so these are not kept when the handler is serialized and must be set again by
     * init.
     */
    public transient T context;
    public transient MapFragment fragment;

    public transient Set<BaseContext.Subscription> subscriptions;

    /**
     * -1 means no response has been stamped yet; subclasses pass these times along with their next
     * request.
     */
    public long routeDetailsTime = -1;
    public long vehiclesTime = -1;
    /**
     * Null until the first setLayers call, and isLayerEnabled needs it to be set.
     */
    public EnumSet<MapLayer> enabledLayers;
    public boolean boundsDirty;
    public boolean cameraChanged = false;
    public boolean trafficEnabled;

    /**
     * The cast is unchecked, so a context of the wrong subclass only fails when a subclass first
     * uses it.
     */
    public void init(MapFragment fragment, BaseContext context) {
        subscriptions = new HashSet<>();
        this.fragment = fragment;
        this.context = (T) context;
    }

    /**
     * Cancels pending requests and removes every marker; callers such as reloadAll follow it with
     * loadData.
     */
    public void reload() {
        cancelSubscriptions();
        fragment.clearAllMarkers();
    }

    public abstract void reloadAll();

    public boolean hasOverlay() {
        return false;
    }
    public abstract void loadData();
    public boolean handleMapTap(LatLng tapPos) { return false; }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    public void setBoundsDirty(boolean dirty) {
        this.boundsDirty = dirty;
    }

    /**
     * Has the same effect as setBoundsDirty.
     */
    public void setFitPending(boolean dirty) {
        this.boundsDirty = dirty;
    }

    public void markBoundsDirty() {
        boundsDirty = true;
    }

    /**
     * loadData runs even when the map is missing, so cameraChanged is already set by the time
     * responses arrive.
     */
    public void cameraReleased(CameraPosition cameraPosition) {
        cameraChanged = true;

        GoogleMap gmap = fragment.getMap();
        if (gmap != null) {
            // Camera handling is skipped while the visible region's corner is still at (0, 0).
            LatLng visibleCorner = gmap.getProjection().getVisibleRegion().latLngBounds.northeast;
            if (visibleCorner.latitude != 0 || visibleCorner.longitude != 0) {
                cameraSettling(cameraPosition);
            }
        }

        loadData();
    }
    /**
     * moveCamera and animateCamera do nothing here; a subclass has to override them for this to
     * act.
     */
    public void cameraSettling(CameraPosition cameraPosition) {
        if (fragment.checkOutOfBounds()) {
            animateCamera(cameraPosition);
        } else {
            moveCamera(cameraPosition);
        }
    }
    public void moveCamera(CameraPosition cameraPosition) {}
    public void animateCamera(CameraPosition cameraPosition) {}

    /**
     * The map's camera started moving (noMovement false) or came to rest (true). Only handlers
     * that follow the camera get these.
     */
    public void onCameraChanged(boolean noMovement, CameraPosition position) {
        if (noMovement) {
            onCameraIdle(position);
        } else {
            onCameraMoving(position);
        }
    }
    public void onCameraIdle(CameraPosition position) {}
    public void onCameraMoving(CameraPosition position) {}
    public boolean handlesCameraChanges() {
        return false;
    }

    public boolean hasHelp() {
        return false;
    }
    public void showHelp(boolean force) {}

    /**
     * The fragment's map was (re)created or is gone; markers of the old map are no longer valid.
     */
    public void onMapAttached() {}
    public void onMapDetached() {}

    /**
     * False once detached: late responses are dropped.
     */
    public boolean isActive() {
        return fragment != null && context != null;
    }


    public void cancelSubscriptions() {
        for (BaseContext.Subscription sub: subscriptions) {
            if (sub != null) {
                sub.unsubscribe();
            }
        }
        subscriptions.clear();
    }

    public boolean hasPendingRequest() {
        return false;
    }


    public void setBounds(LatLngBounds bounds) {
        fragment.zoomToBounds(bounds);
    }

    public void onTrafficEnabled(boolean success) {}
    public boolean isTrafficEnabled() { return trafficEnabled; }

    /**
     * The first call only stores the layers, so nothing reloads before the handler has loaded
     * anything; later calls reload everything even if the set is unchanged. Markers are redrawn
     * only when the traffic flag actually flips.
     */
    public void setLayers(EnumSet<MapLayer> layers, boolean trafficEnabled) {
        if (enabledLayers == null) {
            this.enabledLayers = layers;
        } else {
            this.enabledLayers = layers;

            reloadAll();
        }

        if (trafficEnabled != this.trafficEnabled) {
            this.trafficEnabled = trafficEnabled;
            refreshAllMarkers();
        }
    }

    public void detachFromFragment() {
        this.context = null;
        this.fragment = null;
    }

    public Runnable createFitTask() {
        return null;
    }

    public boolean isLayerEnabled(MapLayer mapLayer) {
        return enabledLayers.contains(mapLayer);
    }

    public boolean isBoundsSettled() {
        return !boundsDirty;
    }

    public long getRouteDetailsTime() {
        return routeDetailsTime;
    }
    public void setRouteDetailsTime(TransitResponse<?> response) {
        routeDetailsTime = response.getCurrentTime();
    }

    public long getVehiclesTime() {
        return vehiclesTime;
    }
    public void setVehiclesTime(TransitResponse<?> response) {
        vehiclesTime = response.getCurrentTime();
    }

    public boolean isCameraChanged() {
        return cameraChanged;
    }
    /**
     * Clearing cameraChanged makes the subclass response handlers drop any result that still
     * arrives, until the next cameraReleased.
     */
    public void cancelAllRequests() {
        cameraChanged = false;
        cancelSubscriptions();
    }

    /**
     * Needs an attached fragment whose map is not null.
     */
    public LatLng getCenter() {
        LatLng center = fragment.getMap().getCameraPosition().target;
        return center;
    }

    public void refreshAllMarkers() {
        fragment.refreshAlertStops();
        fragment.refreshStopMarkers();
        fragment.refreshVehicleMarkers();
        fragment.refreshPolylines();

        fragment.refreshBikeRentalMarkers();
        fragment.refreshTicketingMarkers();
        fragment.refreshFountainMarkers();
    }
}

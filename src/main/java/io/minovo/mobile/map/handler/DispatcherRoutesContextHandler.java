/*
 * Shows the dispatcher's favourite routes. loadData requests their details and, when the vehicles
 * layer is on, their vehicles, each through the context with the last response time and with a
 * subscription kept so reload can cancel it. Route responses redraw polylines and stop markers
 * from scratch and fit the camera once when a fit is pending; vehicle responses pass their list to
 * the fragment. Both kinds of response are dropped unless cameraChanged is set. clearFavorites
 * removes the stored routes and rebuilds the screen.
 */
package io.minovo.mobile.map.handler;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.bkk.request.MultiRouteDetailsApiRequest;
import io.minovo.mobile.api.bkk.request.VehiclesForRouteApiRequest;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.TransitRouteVariant;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.context.DispatcherRoutesContext;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.content.DispatcherRoutesFragment;
import io.minovo.mobile.map.MapLayer;
import io.minovo.mobile.widgets.CustomSnackbar;

import java.util.List;

public class DispatcherRoutesContextHandler extends AbstractContextHandler<DispatcherRoutesContext> {

    /**
     * Optional; it is told after the favourites are removed and before the map is rebuilt.
     */
    public DispatcherRoutesFragment.OnFavoriteRoutesClearedListener favoritesClearListener;

    @Override
    public void loadData() {
        // With no favourites nothing is requested, and the map is left as it is.
        if (context.isFavoritesEmpty()) {
            return;
        }

        requestRouteDetails();
        if (isLayerEnabled(MapLayer.VEHICLES)) {
            requestVehicles();
        }
    }

    public void clearFavorites() {
        FavoritesManager.getInstance().removeRoutes();

        if (favoritesClearListener != null) {
            favoritesClearListener.onFavoritesCleared();
        }

        // Favourites are removed and the listener told before reload clears markers and cancels
        // pending requests; loadData then follows to request what remains.
        CustomSnackbar.makeSnackbar(fragment.getContext(), R.string.route_favorites_deleted, -1).show();

        reload();
        loadData();
    }

    public class MultiRouteDetailsHandler extends MapApiResourceHandler<
                                                               DispatcherRoutesContextHandler,
                                                               MultiRouteDetailsApiRequest,
                                                               TransitListEntryWithReferences<TransitRouteDetails>>
    {
        public MultiRouteDetailsHandler() {
            super(DispatcherRoutesContextHandler.this);
        }

        @Override
        public void onResultLoaded(MultiRouteDetailsApiRequest request,
                               TransitResponse<TransitListEntryWithReferences<TransitRouteDetails>> response)
        {
            if (!DispatcherRoutesContextHandler.this.isCameraChanged()) {
                return;
            }

            List<TransitRouteDetails> entries = response.getData().getList();
            DispatcherRoutesContextHandler.this.setRouteDetailsTime(response);
            processRouteDetails(entries);
        }
    }

    public final void processRouteDetails(List<TransitRouteDetails> routeDetails) {
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

        boolean pointsAdded = false;

        // Old polylines and stop markers are cleared first, so each response replaces the previous
        // drawing rather than adding to it.
        fragment.clearPolylines();
        fragment.clearStopMarkers();
        for (TransitRouteDetails entry : routeDetails) {
            List<PolylineOptions> polylinesOptions = entry.getPolylinesOptions(null);
            fragment.addPolylines(polylinesOptions);

            // Each variant's stops are passed separately, so a stop on several variants is passed
            // more than once.
            if (isLayerEnabled(MapLayer.STOPS)) {
                for (TransitRouteVariant entryVariant : entry.getVariants()) {
                    fragment.addStopMarkers(entryVariant.getStops());
                }
            }

            // Points are collected only when a fit is pending, and both stop positions and every
            // polyline vertex count, so the fit covers the whole drawn line and not just its
            // stops.
            if (boundsDirty) {
                for (TransitRouteVariant variant : entry.getVariants()) {
                    for (TransitStop stop : variant.getStops()) {
                        boundsBuilder.include(stop.getLatLng());
                        pointsAdded = true;
                    }
                }

                for (PolylineOptions polylineOptions : polylinesOptions) {
                    for (LatLng latLng : polylineOptions.getPoints()) {
                        boundsBuilder.include(latLng);
                        pointsAdded = true;
                    }
                }
            }
        }

        if (boundsDirty) {
            // pointsAdded guards build, which fails on an empty builder; for example, a response
            // whose routes have no stops and no polyline points resets the camera to the default
            // view instead.
            if (pointsAdded) {
                setBounds(boundsBuilder.build());
            } else {
                fragment.resetCameraToDefault();
            }
            setBoundsDirty(false);
        }
    }

    public final void requestRouteDetails() {
        // getRouteDetailsTime is -1 until the first response is stamped, so the first request goes
        // out without a previous time.
        subscriptions.add(context.loadRouteDetails(new MultiRouteDetailsHandler(), getRouteDetailsTime()));
    }

    public class RouteVehiclesHandler extends MapApiResourceHandler<
                                                        DispatcherRoutesContextHandler,
                                                        VehiclesForRouteApiRequest,
                                                        TransitListEntryWithReferences<TransitVehicle>>
    {
        public RouteVehiclesHandler() {
            super(DispatcherRoutesContextHandler.this);
        }

        @Override
        public void onResultLoaded(VehiclesForRouteApiRequest request,
                               TransitResponse<TransitListEntryWithReferences<TransitVehicle>> response)
        {
            // Dropped unless the camera changed since the last cancelAllRequests; the time is
            // stamped only for results that are shown.
            if (!DispatcherRoutesContextHandler.this.isCameraChanged()) {
                return;
            }

            DispatcherRoutesContextHandler.this.setVehiclesTime(response);
            DispatcherRoutesContextHandler.this.fragment.showVehicles(response.getData().getList());
        }
    }

    public final void requestVehicles() {
        subscriptions.add(context.loadVehicles(new RouteVehiclesHandler(), getVehiclesTime()));
    }

    public void setOnFavoriteRoutesClearedListener(DispatcherRoutesFragment.OnFavoriteRoutesClearedListener listener) {
        this.favoritesClearListener = listener;
    }


    @Override
    public void reloadAll() {
        reload();
        loadData();
    }
}

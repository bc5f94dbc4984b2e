/*
 * Draws one selected transit itinerary on the map and answers the marker and info-window callbacks
 * for it. loadData rebuilds everything. renderLegs walks the itinerary's render items in order,
 * turning place items into markers and leg items into coloured polylines, and collects the drawn
 * points into bounds for camera fitting. Each place marker gets an InfoWindowContents entry, and
 * the leg that follows that place is stored in it, so getInfoContents can later build a row from
 * both. The menu refresh re-plans the trip, reverse-geocoding the current position first when the
 * request uses it, then hands the new plan to the trip-plan context and goes back.
 */
package io.minovo.mobile.map.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.HelpManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.adapters.ItineraryListAdapter;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.bkk.request.VehicleForTripApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanContainer;
import io.minovo.mobile.api.model.google.PlaceDetails;
import io.minovo.mobile.api.model.places.ReverseGeocodeEntry;
import io.minovo.mobile.api.places.request.ReverseGeocodeRequest;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.map.MapLayer;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.DrawableUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * loadData registers this object as the fragment's marker listener, so the marker click,
 * info-window click and info-window adapter callbacks below all look markers up through the same
 * infoWindowContents map.
 */
public class ItineraryContextHandler extends AbstractContextHandler<ItineraryContext> implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.InfoWindowAdapter {

    /**
     * Stop-circle bitmaps keyed by route colour, with one map per size; an entry is drawn on first
     * use in createStopMarkerOptions and reused after that, so each colour and size is drawn once
     * per handler instance.
     */
    public Map<Integer, Bitmap> smallStopBitmaps = new HashMap<>();
    public Map<Integer, Bitmap> normalStopBitmaps = new HashMap<>();

    /**
     * Set by renderLegs from the polyline points and place marker positions, and read by
     * moveCameraToBounds and the fit task, so it stays null until the first render.
     */
    public transient LatLngBounds bounds;
    /**
     * Rebuilt empty at the start of each renderLegs. Keys are place items that got a marker; each
     * value holds the leg drawn right after that place, or null when no leg followed.
     */
    public transient Map<TransitItinerary.PlaceLegRenderItem, InfoWindowContents> infoWindowContents;

    public ItineraryContextHandler() {
    }

    /**
     * Order matters here. Listeners are set before any marker exists, and renderLegs must run
     * before bounds is read. The camera moves only on a load where boundsDirty is set, so later
     * reloads keep the user's view. The vehicle fetch goes into subscriptions, so reloadData's
     * cancelSubscriptions can stop it.
     */
    @Override
    public void loadData() {
        reload();

        fragment.setMarkerListeners(this);

        renderLegs();

        if (boundsDirty && bounds != null) {
            moveCameraToBounds();
            boundsDirty = false;
        }

        if (isLayerEnabled(MapLayer.VEHICLES)) {
            subscriptions.add(context.fetchVehicles(new TripVehiclesHandler(), getVehiclesTime()));
        }
    }

    /**
     * Returns early when the help manager says the itinerary-map help should not be shown for this
     * call; otherwise it shows the itinerary help layout under the same key.
     */
    @Override
    public void showHelp(boolean show) {
        HelpManager helpManager = MainActivity.getActivityOf(fragment).getHelpManager();
        if (!helpManager.shouldShowHelp("itinerary-map", show)) {
            return;
        }
        HelpManager.Builder builder = new HelpManager.Builder();
        builder.setLayoutId(R.layout.help_map_itinerary);
        helpManager.show(builder, "itinerary-map", null, show);
    }

    /**
     * Plain map taps are not consumed in this mode; returning false reports the tap as unhandled.
     */
    @Override
    public boolean handleMapTap(LatLng latLng) {
        return false;
    }

    @Override
    public boolean hasOverlay() {
        return true;
    }

    /**
     * Pins pass anchorY 1, so the bottom edge of the icon sits on the position; stop and rental
     * icons pass 0.5, which centres them on it.
     */
    public final MarkerOptions createIconMarkerOptions(LatLng latLng, int iconRes, float anchorY) {
        return new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, anchorY)
                .icon(BitmapDescriptorFactory.fromResource(iconRes));
    }

    /**
     * Builds a marker from a generated stop circle in the given colour, sized by the traffic flag,
     * caching the bitmap per colour.
     */
    public final MarkerOptions createStopMarkerOptions(LatLng latLng, boolean trafficEnabled, int color, float anchorY) {
        // A cache hit skips all drawing. The size flag picks the cache, because the same colour
        // can exist at both sizes.
        Bitmap cachedBitmap = (trafficEnabled ? normalStopBitmaps : smallStopBitmaps).get(color);
        if (cachedBitmap == null) {
            // The dimension is used as the full bitmap width and height, not as a radius. A value
            // of 20 px gives a 20 by 20 bitmap with circle radii 10, 9 and 6, leaving a 1 px black
            // edge and a 3 px white ring around the colour.
            float radius = trafficEnabled
                    ? App.getInstance().getBaseContext().getResources().getDimension(R.dimen.map_itinerary_stop_normal)
                    : App.getInstance().getBaseContext().getResources().getDimension(R.dimen.map_itinerary_stop_small);
            int radiusInt = Math.round(radius);
            Bitmap bitmap = Bitmap.createBitmap(radiusInt, radiusInt, Bitmap.Config.ARGB_8888);

            Context context = App.getInstance().getBaseContext();

            // black outline, white ring, then the route colour, all centred in the bitmap
            float halfSize = radius / 2.0f;
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.black));
            paint.setAntiAlias(true);
            canvas.drawCircle(halfSize, halfSize, halfSize, paint);
            paint.setColor(context.getResources().getColor(R.color.white));
            paint.setAntiAlias(true);
            canvas.drawCircle(halfSize, halfSize, halfSize - 1.0f, paint);
            paint.setColor(color);
            paint.setAntiAlias(true);
            canvas.drawCircle(halfSize, halfSize, halfSize - 4.0f, paint);

            cachedBitmap = bitmap;
            if (trafficEnabled) {
                normalStopBitmaps.put(color, cachedBitmap);
            } else {
                smallStopBitmaps.put(color, cachedBitmap);
            }
        }

        return new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, anchorY)
                .icon(BitmapDescriptorFactory.fromBitmap(cachedBitmap));
    }

    /**
     * Cancels running subscriptions first, so the previous load's vehicle fetch is dropped before
     * loadData renders everything again and adds a new one.
     */
    public final void reloadData() {
        cancelSubscriptions();
        loadData();
    }

    @SuppressWarnings("ConstantConditions")
    public final void renderLegs() {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        // Carries the most recent place item forward, so each leg is paired with the place before
        // it; createLegPolyline stores the leg under that place for its info window.
        TransitItinerary.PlaceLegRenderItem lastPlaceLeg = null;
        List<TransitItinerary.LegRenderItem> itinerary = context.getSelectedItinerary().getExtract();
        infoWindowContents = new HashMap<>();

        for (TransitItinerary.LegRenderItem item : itinerary) {
            // 93: a leg between two places
            if (item.getLegTypeForRendering() == 93) {
                PolylineOptions polylineOptions = createLegPolyline(lastPlaceLeg, (TransitItinerary.LegLegRenderItem) item);
                if (polylineOptions != null) {
                    for (LatLng latLng : polylineOptions.getPoints()) {
                        boundsBuilder.include(latLng);
                    }
                    fragment.addPolyline(polylineOptions);
                }
            }
            // 92: a place
            if (item.getLegTypeForRendering() == 92) {
                lastPlaceLeg = ((TransitItinerary.PlaceLegRenderItem) item);
                MarkerOptions markerOptions = createPlaceMarkerOptions((TransitItinerary.PlaceLegRenderItem) item);
                if (markerOptions != null) {
                    // Intermediate stop markers added inside createLegPolyline do not add to the
                    // bounds; only polyline points and these place positions do.
                    boundsBuilder.include(markerOptions.getPosition());
                    fragment.addPlaceLegMarker((TransitItinerary.PlaceLegRenderItem) item, markerOptions);
                }
            }
        }

        // LatLngBounds.Builder.build() throws IllegalStateException when nothing was included, for
        // example when every place is an in-place transfer and so no marker or polyline was made.
        bounds = boundsBuilder.build();
    }

    /**
     * Returns null, and draws no polyline, when the place before the leg is an in-place transfer.
     */
    public final PolylineOptions createLegPolyline(TransitItinerary.PlaceLegRenderItem placeLegRenderItem, TransitItinerary.LegLegRenderItem legRenderItem) {
        if (placeLegRenderItem.isInPlaceTransfer()) {
            return null;
        }

        // Relies on createPlaceMarkerOptions having already put an entry for this place in the
        // same render; that place's info window then shows this leg.
        infoWindowContents.get(placeLegRenderItem).a = legRenderItem;
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(legRenderItem.getPoints());
        // The colour depends on the leg type; any type not listed keeps the PolylineOptions
        // default colour.
        switch (legRenderItem.getType()) {
            case 1:
                // This type takes its colour from the leg's route, so the line is drawn in that
                // route's background colour.
                polylineOptions.color(legRenderItem.getImageLineRoute().getBackgroundColor());
                break;

            case 2:
                polylineOptions.color(fragment.getResources().getColor(R.color.mode_pathway));
                break;

            case 3:
            case 12:
                polylineOptions.color(fragment.getResources().getColor(R.color.mode_bicycle));
                break;

            case 4:
            case 13:
                polylineOptions.color(fragment.getResources().getColor(R.color.mode_walk));
                break;
        }

        // Intermediate stop markers are added only while the stops layer is on. Each one also gets
        // an InfoWindowContents entry with no leg, through createPlaceMarkerOptions.
        if (legRenderItem.getIntermediateStops().size() > 0 && isLayerEnabled(MapLayer.STOPS)) {
            for (TransitItinerary.PlaceLegRenderItem intermediateLeg : legRenderItem.getIntermediateStops()) {
                MarkerOptions markerOptions = createPlaceMarkerOptions(intermediateLeg);
                if (markerOptions != null) {
                    fragment.addPlaceLegMarker(intermediateLeg, markerOptions);
                }
            }
        }

        return polylineOptions;
    }

    public final MarkerOptions createPlaceMarkerOptions(TransitItinerary.PlaceLegRenderItem placeLeg) {
        // An in-place transfer gets neither a marker nor an info-window entry, which also makes
        // the following leg skip its polyline.
        if (placeLeg.isInPlaceTransfer()) {
            return null;
        }
        final MarkerOptions result;

        placeLeg.isIntermediateStop();

        // The empty entry is registered before an icon is chosen, so the next leg item can fill in
        // its leg.
        infoWindowContents.put(placeLeg, new InfoWindowContents(null));

        // The checks run in order and the first match wins. A place that is both the origin and a
        // rental pick-up, for example, shows the origin pin.
        if (placeLeg.isFrom()) {
            result = createIconMarkerOptions(placeLeg.getPos(), isTrafficEnabled() ? R.drawable.pin_a_origin_32dp : R.drawable.pin_a_origin_22dp, 1f);
        } else if (placeLeg.isTo()) {
            result = createIconMarkerOptions(placeLeg.getPos(), isTrafficEnabled() ? R.drawable.pin_b_destination_32dp : R.drawable.pin_b_destination_22dp, 1f);
        } else if (placeLeg.isIntermediateStop()) {
            // Intermediate stops use a generated circle in a darkened route colour, centred on the
            // stop with anchor 0.5.
            result = createStopMarkerOptions(placeLeg.getPos(), isTrafficEnabled(), DrawableUtils.darkenColor(placeLeg.getStopRoute().getBackgroundColor()), 0.5f);
        } else if (placeLeg.isRentalPickUp() || placeLeg.isRentalDropOff()) {
            result = createIconMarkerOptions(placeLeg.getPos(), isTrafficEnabled() ? R.drawable.bubi_32dp : R.drawable.bubi_22dp, 0.5f);
        } else if (placeLeg.getTicketingLocation() != null) {
            result = createIconMarkerOptions(placeLeg.getPos(), placeLeg.getTicketingLocation().getIconImageResource(isTrafficEnabled()), 0.5f);
        } else {
            result = createIconMarkerOptions(placeLeg.getPos(), isTrafficEnabled() ? R.drawable.map_itinerary_stop_32dp : R.drawable.map_itinerary_stop_22dp, 0.5f);
        }

        result.position(placeLeg.getPos());
        return result;
    }

    /**
     * With a known last position and a request that starts or ends at the current location, the
     * position is reverse-geocoded first and TripPlanPlaceDetailsHandler sends the plan
     * afterwards. With no position, the request goes out unchanged.
     */
    public void requestTripPlan(PlanTripApiRequest request) {
        LatLng latLng = LocationManager.getInstance().getLastLatLng();
        if (latLng != null && (request.isFromCurrentLocation() || request.isToCurrentLocation())) {
            ReverseGeocodeRequest detailsRequest = new ReverseGeocodeRequest();
            detailsRequest.setLatLng(latLng);
            ApiResourceService.getInstance().registerOnce(detailsRequest, new Handler(new TripPlanPlaceDetailsHandler()));
        } else {
            ApiResourceService.getInstance().registerOnce(request, new Handler(new TripPlanRefreshHandler()));
        }
    }

    /**
     * Expects bounds from renderLegs; loadData calls this only when bounds is not null.
     */
    public final void moveCameraToBounds() {
        fragment.zoomToBounds(bounds);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        TransitItinerary.PlaceLegRenderItem placeLeg = fragment.getPlaceLegRenderItem(marker);
        InfoWindowContents legLeg = infoWindowContents.get(placeLeg);
    }

    /**
     * Returning null makes the Maps SDK keep its default window frame and ask getInfoContents for
     * the body.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TransitItinerary.PlaceLegRenderItem placeLeg = fragment.getPlaceLegRenderItem(marker);
        InfoWindowContents legLeg = infoWindowContents.get(placeLeg);
        // The row pairs the place with the leg stored for it. For a place that no drawn leg
        // followed, the leg passed in is null.
        return ItineraryListAdapter.createRowView(fragment.getActivity(), placeLeg, legLeg.a);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // allow default movement
        return false;
    }

    /**
     * When run, the returned task fits the camera to the bounds from the latest render.
     */
    @Override
    public Runnable createFitTask() {
        return this::fitMapToBounds;
    }

    private void fitMapToBounds() {
        setBounds(bounds);
    }

    @Override
    public void reloadAll() {
        reloadData();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // The refresh action rebuilds the request from the context and plans the trip again;
        // TripPlanRefreshHandler then stores the result and leaves this screen. Returning true
        // marks the item as consumed.
        if (item.getItemId() == R.id.action_refresh) {
            requestTripPlan(context.createPlanTripRequest());
            return true;
        }

        return false;
    }

    @Override
    public void refreshAllMarkers() {
        // Markers are not updated in place; the whole itinerary is reloaded and redrawn.
        reloadData();
    }

    /**
     * A mutable holder, so createLegPolyline can attach a leg after the place's entry already sits
     * in the map.
     */
    public static class InfoWindowContents {
        public TransitItinerary.LegLegRenderItem a;

        public InfoWindowContents(TransitItinerary.LegLegRenderItem a) {
            this.a = a;
        }
    }

    /**
     * Receives the new trip plan. It releases the pending token, stores the response on the
     * trip-plan context whose UUID is this itinerary context's tag, and navigates back so that
     * screen shows the new plan.
     */
    public class TripPlanRefreshHandler extends MapApiResourceHandler<ItineraryContextHandler, PlanTripApiRequest, TransitEntryWithReferences<TransitTripPlanContainer>> {
        public TripPlanRefreshHandler() {
            super(ItineraryContextHandler.this);
        }

        @Override
        public void onResultLoaded(PlanTripApiRequest request, TransitResponse<TransitEntryWithReferences<TransitTripPlanContainer>> response) {
            // Results are dropped unless isCameraChanged() is true, the same guard used by every
            // callback in this file.
            if (!ItineraryContextHandler.this.isCameraChanged()) {
                return;
            }

            // Releases the pending token while the fragment is still reachable, before
            // onBackPressed leaves the screen.
            onRequestCompleted(request);

            // UUID.fromString throws IllegalArgumentException when the tag is not a UUID string,
            // and the cast assumes the stored context is a TripPlanContext.
            TripPlanContext context = (TripPlanContext) BaseContext.contexts.get(UUID.fromString(ItineraryContextHandler.this.context.getTag()));
            context.setResponse(response);

            MainActivity.getActivityOf(ItineraryContextHandler.this.fragment).onBackPressed();
        }
    }

    /**
     * Turns the reverse-geocoded current position into the trip request's origin or destination,
     * then sends that request through TripPlanRefreshHandler.
     */
    public class TripPlanPlaceDetailsHandler extends MapApiResourceHandler<ItineraryContextHandler, ReverseGeocodeRequest, TransitEntryWithReferences<ReverseGeocodeEntry>> {
        public TripPlanPlaceDetailsHandler() {
            super(ItineraryContextHandler.this);
        }

        /**
         * Overrides the base error display. A response handled here still plans the trip, naming
         * the point by its formatted coordinates.
         */
        @Override
        public void onRequestResponse(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            if (!ItineraryContextHandler.this.isCameraChanged()) {
                return;
            }

            PlanTripApiRequest tripPlanRequest = ItineraryContextHandler.this.context.createPlanTripRequest();
            // Only one side is filled. When both ends use the current location, the origin takes
            // the position and the destination keeps its request values.
            if (tripPlanRequest.isFromCurrentLocation()) {
                tripPlanRequest.setFromCoord(request.getLatLng());
                tripPlanRequest.setFromSubName(BKKUtils.formatLatLng(request.getLatLng()));
            } else if (tripPlanRequest.isToCurrentLocation()) {
                tripPlanRequest.setToCoord(request.getLatLng());
                tripPlanRequest.setToSubName(BKKUtils.formatLatLng(request.getLatLng()));
            }

            ApiResourceService.getInstance().registerOnce(tripPlanRequest, new Handler(new TripPlanRefreshHandler()));
        }

        @Override
        public void onResultLoaded(ReverseGeocodeRequest request, TransitResponse<TransitEntryWithReferences<ReverseGeocodeEntry>> response) {
            if (!ItineraryContextHandler.this.isCameraChanged()) {
                return;
            }

            // An answer with no place falls back to the position's coordinates, as a failed one does.
            if (response.getData().getEntry() == null || response.getData().getEntry().getPlace() == null) {
                onRequestResponse(request, response);
                return;
            }

            PlanTripApiRequest tripPlanRequest = ItineraryContextHandler.this.context.createPlanTripRequest();

            // The place's custom name becomes the sub-name on the matching side, while the
            // coordinates still come from the geocoded position.
            PlaceDetails.PlaceDetailsName title = response.getData().getEntry().getPlace().getCustomName();

            if (tripPlanRequest.isFromCurrentLocation()) {
                tripPlanRequest.setFromCoord(request.getLatLng());
                tripPlanRequest.setFromSubName(title.toString());
            } else if (tripPlanRequest.isToCurrentLocation()) {
                tripPlanRequest.setToCoord(request.getLatLng());
                tripPlanRequest.setToSubName(title.toString());
            }

            ApiResourceService.getInstance().registerOnce(tripPlanRequest, new Handler(new TripPlanRefreshHandler()));
        }
    }

    public class TripVehiclesHandler extends MapApiResourceHandler<ItineraryContextHandler, VehicleForTripApiRequest, TransitListEntryWithReferences<TransitVehicle>> {
        public TripVehiclesHandler() {
            super(ItineraryContextHandler.this);
        }

        @Override
        public void onResultLoaded(VehicleForTripApiRequest request, TransitResponse<TransitListEntryWithReferences<TransitVehicle>> response) {
            if (!ItineraryContextHandler.this.isCameraChanged()) {
                return;
            }

            // The stored time is what loadData passes to the next vehicle fetch through
            // getVehiclesTime; the listed vehicles are then drawn.
            ItineraryContextHandler.this.setVehiclesTime(response);
            ItineraryContextHandler.this.fragment.showVehicles(response.getData().getList());
        }
    }
}

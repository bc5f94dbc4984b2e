/*
 * Map side of the main screen. It owns the Google map, a MarkerManager with one MarkerCollection
 * per layer, the polylines and the data each layer last drew. createHandler picks an
 * AbstractContextHandler for the current BaseContext. attachHandler tears down the old handler and
 * its drawings, then hands the new one the fragment, the layers and the camera. The handler then
 * calls back into the show, add, clear and camera methods. Camera listeners pass moves on to the
 * handler and note when the user takes over, and the location listener is registered from onResume
 * to onPause.
 */
package io.minovo.mobile.fragments.content;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;

import hu.webvalto.bkkfutar.disp.R;

import icepick.Icepick;
import icepick.State;

import io.minovo.mobile.App;
import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.alert.AlertItem;
import io.minovo.mobile.alert.AlertManager;
import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.bkk.request.MetadataApiRequest;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitBikeRentalStation;
import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitMetadata;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitStopTime;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitTripDetailsOTP;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.api.model.poi.TransitPoiLocation;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.DispatcherRoutesContext;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.context.OnboardContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.RouteVariantContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TicketingLocationContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.databinding.FragmentMapBinding;
import io.minovo.mobile.dialogs.FromToDialog;
import io.minovo.mobile.dialogs.MapLayersDialog;
import io.minovo.mobile.dialogs.MetadataAlertDialog;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.BaseFragment;
import io.minovo.mobile.location.LocationHistory;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.map.MapLayer;
import io.minovo.mobile.map.MarkerCollection;
import io.minovo.mobile.map.MarkerManager;
import io.minovo.mobile.map.handler.AbstractContextHandler;
import io.minovo.mobile.map.handler.AlertContextHandler;
import io.minovo.mobile.map.handler.DispatcherRoutesContextHandler;
import io.minovo.mobile.map.handler.ItineraryContextHandler;
import io.minovo.mobile.map.handler.NearbyContextHandler;
import io.minovo.mobile.map.handler.OnboardContextHandler;
import io.minovo.mobile.map.handler.RouteContextHandler;
import io.minovo.mobile.map.handler.RouteVariantContextHandler;
import io.minovo.mobile.map.handler.StopContextHandler;
import io.minovo.mobile.map.handler.TripContextHandler;
import io.minovo.mobile.map.handler.TripPlanningContextHandler;
import io.minovo.mobile.utils.DrawableUtils;
import io.minovo.mobile.utils.ThisIsAHack;
import io.minovo.mobile.widgets.CustomSnackbar;
import io.minovo.mobile.widgets.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import permissions.dispatcher.PermissionRequest;

/**
 * The map half of the screen. It hosts the Google map (MySupportMapFragment), draws what the
 * current context's map handler gives it, and carries the map buttons: main menu, layers, my
 * location, help, zoom to the context's content, back and clearing the dispatcher's favourites.
 * A long press opens the from/to dialog, and the transit metadata is loaded here once.
 */
public class MapFragment extends BaseFragment implements HelpOverlayFragment {
    /**
     * Below this zoom the nearby layers are not loaded and a hint asks the user to zoom in.
     */
    public static final float MIN_NEARBY_ZOOM = 14f;
    /**
     * Below this zoom the camera centre is not named.
     */
    public static final float MIN_AREA_ZOOM = 12f;
    /**
     * Zoom used with the flavor's default centre when no position is known, and by zoomToDefault
     * and resetCameraToDefault.
     */
    public static final float DEFAULT_ZOOM = 15f;
    /**
     * Zoom for a known position: the first camera in onMapReady, the first fix in a nearby
     * context, showLocation and showMarker.
     */
    public static final float LOCATION_ZOOM = 16f;

    /**
     * Set once the metadata alerts were offered, so recreation does not offer them again.
     */
    @State
    public boolean metadataAlertsShown;

    public FragmentMapBinding binding;
    /**
     * Looked up by id first, so on recreation the map fragment restored by the child manager is
     * reused and no second one is added.
     */
    public MySupportMapFragment supportMapFragment;
    /**
     * Set in onMapReady and dropped in onDestroyView; the camera and polyline methods check it
     * before use.
     */
    public GoogleMap map;
    /**
     * Created in onMapReady together with the marker collections, so the refresh methods use a
     * non-null markerManager as proof that the collections exist too.
     */
    public MarkerManager markerManager;

    /**
     * The collections stay null until onMapReady; there, only stop, alert stop, vehicle and
     * ticketing markers get a click listener that opens a context.
     */
    public MarkerCollection<TransitStop> stopMarkers;
    public MarkerCollection<TransitStop> alertStopMarkers;
    public MarkerCollection<TransitVehicle> vehicleMarkers;
    public MarkerCollection<TransitBikeRentalStation> bikeRentalMarkers;
    public MarkerCollection<TransitTicketingLocation> ticketingMarkers;
    public MarkerCollection<TransitPoiLocation> fountainMarkers;
    public MarkerCollection<TransitItinerary.PlaceLegRenderItem> placeLegMarkers;
    public MarkerCollection<LocationHistory> locationHistoryMarkers;

    /**
     * What was last drawn, so each layer can be drawn again (refresh*) or dropped.
     */
    public List<TransitStop> stops = new ArrayList<>();
    /**
     * alertStops and warningStops take the caller's list by reference in their setters, while the
     * other layers store copies.
     */
    public List<TransitStop> alertStops = new ArrayList<>();
    public List<TransitStop> warningStops = new ArrayList<>();
    public List<TransitVehicle> vehicles = new ArrayList<>();
    public List<TransitBikeRentalStation> bikeRentalStations = new ArrayList<>();
    public List<TransitTicketingLocation> ticketingLocations = new ArrayList<>();
    public List<TransitPoiLocation> fountains = new ArrayList<>();
    /**
     * Kept next to polylines so refreshPolylines can redraw every line; polylines holds only the
     * lines actually on the map, and none of those added while map was null.
     */
    public final List<PolylineOptions> polylineOptions = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();

    /**
     * Stored even before the map is ready, so onMapReady can attach its handler later.
     */
    public BaseContext context;
    /**
     * Null for any context that createHandler does not map; callers check before use.
     */
    public AbstractContextHandler<?> handler;
    /**
     * A copy of the flavor's defaults, so changing the selection never alters that shared set.
     */
    public EnumSet<MapLayer> layers = EnumSet.copyOf(FlavorConstants.DEFAULT_VISIBLE_LAYERS);
    /**
     * Compared with stop ids in refreshStopMarkers to draw that one stop large.
     */
    public String highlightedStopId;

    /**
     * While tracking, the camera follows the device's position.
     */
    public boolean tracking;
    /**
     * The camera is moved to the first position fix unless the user moved it first.
     */
    public boolean cameraMovedByUser;
    /**
     * Last known grant state; setLocationPermission also passes it to the map fragment.
     */
    public boolean locationPermission;
    /**
     * Set before the first request so onResume does not ask again after a denial; it is not saved
     * state, so a new fragment starts with false.
     */
    public boolean permissionAsked;
    /**
     * Remembered so that padding set before the map exists is applied in onMapReady.
     */
    public int bottomPadding;

    /**
     * One listener object, so the one removed in onPause is the same one added in onResume.
     */
    public final LocationSource.OnLocationChangedListener locationListener = this::onLocationChanged;

    // <editor-fold desc="Lifecycle">
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores metadataAlertsShown, the only @State field.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Both result listeners are on the child manager, the same one the dialogs are shown on,
        // with this fragment as lifecycle owner; the cast assumes the layers entry is an EnumSet.
        getChildFragmentManager().setFragmentResultListener("mapLayersDialog", this, (key, result) ->
                setLayers((EnumSet<MapLayer>) result.getSerializable("layers")));
        getChildFragmentManager().setFragmentResultListener("fromToDialog", this, (key, result) ->
                onFromToResult(result.getParcelable("place"), result.getBoolean("from")));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMapBinding.inflate(inflater, container, false);

        supportMapFragment = (MySupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (supportMapFragment == null) {
            supportMapFragment = new MySupportMapFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, supportMapFragment)
                    .commitNow();
        }
        // The map arrives asynchronously, so everything that needs it waits for onMapReady.
        supportMapFragment.getMapAsync(this::onMapReady);

        binding.btnMenu.setOnClickListener(v -> showMainMenu());
        binding.btnLayers.setOnClickListener(v -> showLayersDialog());
        binding.btnMyLocation.setOnClickListener(v -> onMyLocationClick());
        binding.btnHelp.setOnClickListener(v -> setOverlayShown(true));
        binding.btnContextZoom.setOnClickListener(v -> zoomToContent());
        binding.btnBack.setOnClickListener(v -> onBackClick());
        binding.btnClearFavorites.setOnClickListener(v -> onClearFavoritesClick());

        // The zoom hint starts hidden; handlers show it through showMessage.
        binding.mainZoomForStopContainer.setVisibility(View.GONE);
        updateButtons();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        LocationManager.getInstance().addLocationChangedListener(locationListener);
        // The centre marker shows only in a nearby context, and only when the app setting turns it
        // on.
        binding.mapCenterIndicatorLayout.setVisibility(App.getInstance().isMapCenterMarkerEnabled() && context instanceof NearbyContext ? View.VISIBLE : View.GONE);

        // Asked once per screen; the answer comes back in onRequestPermissionsResult.
        if (!permissionAsked && !App.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionAsked = true;
            MapFragmentPermissionsDispatcher.requestLocationPermissionsWithCheck(this);
        } else if (App.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // With the permission already granted, the map's location layer is switched on again
            // at each resume.
            setLocationPermission(true);
        }
    }

    @Override
    public void onPause() {
        LocationManager.getInstance().removeLocationChangedListener(locationListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The handler is told first, while map and markerManager still exist; both are then
        // dropped because they go with the view.
        if (handler != null) {
            handler.cancelAllRequests();
            handler.onMapDetached();
        }
        map = null;
        markerManager = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to MapFragmentPermissionsDispatcher, which picks the location callback
        // to run.
        MapFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Builds the marker machinery and wires the map listeners. The camera starts at the last known
     * position with zoom 16, or at the flavor's default centre with zoom 15. A context set before
     * the map was ready gets its handler here, with its content fitted.
     */
    public final void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;

        // The same manager is the map's marker click, info window click, info window long click
        // listener and its info window adapter, so each collection sets its listeners through the
        // manager, not on the map.
        markerManager = new MarkerManager(map, this::onAnyMarkerClick);
        map.setOnMarkerClickListener(markerManager);
        map.setOnInfoWindowClickListener(markerManager);
        map.setOnInfoWindowLongClickListener(markerManager);
        map.setInfoWindowAdapter(markerManager);

        stopMarkers = new MarkerCollection<>(markerManager);
        stopMarkers.setOnMarkerClickListener(marker -> openStop(stopMarkers.getObject(marker)));
        alertStopMarkers = new MarkerCollection<>(markerManager);
        alertStopMarkers.setOnMarkerClickListener(marker -> openStop(alertStopMarkers.getObject(marker)));
        vehicleMarkers = new MarkerCollection<>(markerManager);
        vehicleMarkers.setOnMarkerClickListener(marker -> openVehicle(vehicleMarkers.getObject(marker)));
        bikeRentalMarkers = new MarkerCollection<>(markerManager);
        ticketingMarkers = new MarkerCollection<>(markerManager);
        ticketingMarkers.setOnMarkerClickListener(marker -> openTicketingLocation(ticketingMarkers.getObject(marker)));
        fountainMarkers = new MarkerCollection<>(markerManager);
        placeLegMarkers = new MarkerCollection<>(markerManager);
        locationHistoryMarkers = new MarkerCollection<>(markerManager);

        map.setOnMapClickListener(latLng -> {
            if (handler != null) {
                handler.handleMapTap(latLng);
            }
        });
        map.setOnMapLongClickListener(this::showFromToDialog);
        map.setOnCameraMoveStartedListener(this::onCameraMoveStarted);
        map.setOnCameraIdleListener(this::onCameraIdle);

        // Padding set before the map existed is applied now.
        map.setPadding(0, 0, 0, bottomPadding);
        applyMapType();

        LatLng position = LocationManager.getInstance().getLastLatLng();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position != null ? position : FlavorConstants.DEFAULT_CENTER,
                position != null ? LOCATION_ZOOM : DEFAULT_ZOOM));

        // Requested only once a map exists; metadata App already holds is used at once.
        loadMetadata();

        if (context != null) {
            attachHandler(true);
            updateButtons();
        }
    }
    // </editor-fold>

    // <editor-fold desc="Contexts">
    /**
     * The first context: its handler starts as soon as the map is ready.
     */
    public void setContext(@NonNull BaseContext context) {
        this.context = context;
        // Without a map the context is only stored; onMapReady attaches its handler later and fits
        // its content then.
        if (map != null) {
            attachHandler(true);
        }
        updateButtons();
    }

    /**
     * Called before a context with a map is loaded: the old context's drawing goes.
     */
    public void prepare() {
        hideMessage();
        // Tracking stops, so fixes no longer pull the camera away from the new content.
        setTracking(false);
    }

    /**
     * A new context: its handler draws it, and the camera fits its content (or endBounds).
     */
    public void loadContext(@NonNull BaseContext context, @Nullable LatLngBounds endBounds) {
        this.context = context;
        // Without a map only the context is stored, and the buttons are not updated.
        if (map == null) {
            return;
        }

        // The content is fitted only when no target bounds are given. Example: loadContext(ctx,
        // null) marks the bounds dirty, while loadContext(ctx, bounds) leaves them clean and
        // animates to bounds.
        attachHandler(endBounds == null);
        if (endBounds != null) {
            zoomToBounds(endBounds);
        }
        updateButtons();
    }

    /**
     * A context shown again: it is drawn anew, the camera stays.
     */
    public void reloadContext(@NonNull BaseContext context) {
        this.context = context;
        if (map != null) {
            // false: the handler draws without refitting, so the camera keeps its place.
            attachHandler(false);
        }
        updateButtons();
    }

    /**
     * A context back from the stack: drawn anew; restoreState then puts its camera back.
     */
    public void restoreContext(@NonNull BaseContext context) {
        reloadContext(context);
    }

    public void saveState(@NonNull Bundle extras) {
        if (map != null) {
            // Only the camera position is saved; without a map nothing is stored, and restoreState
            // then finds no camera and leaves the view as it is.
            extras.putParcelable("camera", map.getCameraPosition());
        }
    }

    public void restoreState(@Nullable Bundle extras) {
        CameraPosition camera = extras != null ? extras.getParcelable("camera") : null;
        if (camera != null && map != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
        }
    }

    public void refresh() {
        if (handler != null) {
            handler.reloadAll();
        }
        // the planner waits for the map to plan from or to the device's position
        if (context instanceof TripPlanningContext) {
            ((TripPlanningContext) context).notifyLocationReady();
        }
    }

    /**
     * Swaps in the handler for the current context. The old handler's requests are cancelled and
     * it is detached, and markers, polylines and the hint are cleared. The new handler then gets
     * the fragment, a copy of the layers, whether to fit its content and the current camera. It
     * needs a non-null map and context; callers check the map.
     */
    public final void attachHandler(boolean fitContent) {
        if (handler != null) {
            handler.cancelAllRequests();
            handler.detachFromFragment();
            handler = null;
        }
        // Cleared before createHandler, so nothing of the previous context survives, even when the
        // new context gets no handler.
        clearAllMarkers();
        clearPolylines();
        hideMessage();

        handler = createHandler(context);
        // The context receives its handler, or null, before the early return, so it never keeps
        // the old one.
        context.setContextHandler(handler);
        if (handler == null) {
            return;
        }

        handler.init(this, context);
        // A copy, so the handler cannot change the fragment's selection; the second argument is
        // false here, while setLayers passes the handler's isTrafficEnabled().
        handler.setLayers(EnumSet.copyOf(layers), false);
        handler.setBoundsDirty(fitContent);
        handler.onMapAttached();
        // cameraReleased, and for camera-driven handlers a settled onCameraChanged, give the
        // handler the current view without waiting for the camera to move.
        handler.cameraReleased(map.getCameraPosition());
        if (handler.handlesCameraChanges()) {
            handler.onCameraChanged(true, map.getCameraPosition());
        }
        handler.showHelp(false);
    }

    /**
     * Maps each context class to its handler by instanceof, first match wins; any other context
     * gets null and draws nothing.
     */
    @Nullable
    public static AbstractContextHandler<?> createHandler(BaseContext context) {
        if (context instanceof NearbyContext) {
            return new NearbyContextHandler();
        } else if (context instanceof StopContext) {
            return new StopContextHandler();
        } else if (context instanceof RouteContext) {
            return new RouteContextHandler();
        } else if (context instanceof RouteVariantContext) {
            return new RouteVariantContextHandler();
        } else if (context instanceof TripContext) {
            return new TripContextHandler();
        } else if (context instanceof AlertContext) {
            return new AlertContextHandler();
        } else if (context instanceof DispatcherRoutesContext) {
            return new DispatcherRoutesContextHandler();
        } else if (context instanceof ItineraryContext) {
            return new ItineraryContextHandler();
        } else if (context instanceof OnboardContext) {
            return new OnboardContextHandler();
        } else if (context instanceof TripPlanningContext) {
            return new TripPlanningContextHandler();
        }
        return null;
    }

    public <T extends TransitEntityWithReferences<?>> void onApiResponse(@NonNull ApiRequest<T> request, @Nullable TransitResponse<T> response) {
        // Only a null or failed response is reported; success is left to the handler.
        if (response == null || response.isError()) {
            showRequestError(request, response);
        }
    }

    public void showRequestError(ApiRequest request, @Nullable TransitResponse response) {
        // After detach there is no context to show the snackbar in.
        if (getContext() == null) {
            return;
        }
        // The request picks the message resource for this response; the response code, or null
        // when there is no response, fills its placeholder.
        String text = getString(request.resolveErrorRes(response), response != null ? response.getCode() : null);
        CustomSnackbar.showSnackbar(getContext(), text, Snackbar.LENGTH_SHORT).show();
    }
    // </editor-fold>

    // <editor-fold desc="Buttons and dialogs">
    public final void showMainMenu() {
        MainActivity activity = MainActivity.getActivityOf(this);
        if (activity != null) {
            activity.showMainMenu();
        }
    }

    public final void showLayersDialog() {
        // The dialog gets the defaults and a copy of the selection; setLayers receives its answer
        // through the result listener set in onCreate.
        MapLayersDialog.newInstance(FlavorConstants.DEFAULT_VISIBLE_LAYERS, EnumSet.copyOf(layers))
                .show(getChildFragmentManager(), "mapLayersDialog");
    }

    public final void showFromToDialog(@NonNull LatLng location) {
        FromToDialog.newInstance(location).show(getChildFragmentManager(), "fromToDialog");
    }

    /**
     * The place picked on the map becomes the start or the end of a new trip plan.
     */
    public final void onFromToResult(@Nullable Place place, boolean from) {
        MainActivity activity = MainActivity.getActivityOf(this);
        if (place == null || activity == null) {
            return;
        }

        // Only the picked end is set. Example: a long press answered with from gives a plan that
        // starts at the place and has no destination yet.
        TripPlanningContext planning = new TripPlanningContext();
        if (from) {
            planning.setFromPlace(place);
        } else {
            planning.setToPlace(place);
        }
        activity.pushContext(planning);
    }

    public final void onBackClick() {
        MainActivity activity = MainActivity.getActivityOf(this);
        if (activity != null) {
            activity.popContext();
        }
    }

    public final void onClearFavoritesClick() {
        // Only the dispatcher routes handler has favourites; with any other handler a click does
        // nothing.
        if (handler instanceof DispatcherRoutesContextHandler) {
            ((DispatcherRoutesContextHandler) handler).clearFavorites();
        }
    }

    public final void onMyLocationClick() {
        // Unlike onResume, this asks regardless of permissionAsked.
        MapFragmentPermissionsDispatcher.requestLocationPermissionsWithCheck(this);
    }

    public final void updateButtons() {
        if (binding == null) {
            return;
        }
        MainActivity activity = MainActivity.getActivityOf(this);
        // Back shows only when the activity's stack holds more than one context. Example: size 1
        // hides it, size 2 shows it.
        boolean nested = activity != null && activity.backStack.size() > 1;
        binding.btnBack.setVisibility(nested ? View.VISIBLE : View.GONE);
        binding.btnClearFavorites.setVisibility(context instanceof DispatcherRoutesContext ? View.VISIBLE : View.GONE);
        binding.btnHelp.setVisibility(handler != null && handler.hasHelp() ? View.VISIBLE : View.GONE);
        // createFitTask is called only to test for a fit; a non-null task means the handler has
        // content to zoom to.
        binding.btnContextZoom.setVisibility(handler != null && handler.createFitTask() != null ? View.VISIBLE : View.GONE);
    }

    public void setControlsVisibility(int visibility) {
        if (binding != null) {
            binding.overlayContainer.setVisibility(visibility);
        }
    }

    /**
     * binding is read without a check, so this may only be called while the view exists.
     */
    public void showMessage(int color, int textRes) {
        binding.mainZoomToSeeText.setText(textRes);
        binding.mainZoomToSeeText.setTextColor(color);
        binding.mainZoomForStopContainer.setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        if (binding != null) {
            binding.mainZoomForStopContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isOverlayShown() {
        return true;
    }

    @Override
    public void setOverlayShown(boolean shown) {
        MainActivity activity = MainActivity.getActivityOf(this);
        // Opening asks the handler for its help; with no handler nothing happens.
        if (shown && handler != null) {
            handler.showHelp(true);
        } else if (!shown && activity != null) {
            // a help closed over the map: the controls it hid come back
            activity.updateMapVisibility();
        }
    }

    /**
     * Layer codes, comma separated, for analytics.
     */
    public String getLayerNames() {
        // EnumSet iterates in enum declaration order. Example: two selected layers with codes a
        // and b give "a,b".
        return layers.stream().map(layer -> layer.code).collect(Collectors.joining(","));
    }

    public final void setLayers(@Nullable EnumSet<MapLayer> selected) {
        if (selected == null) {
            return;
        }
        // The dialog's set is kept as it is; the handler gets a copy.
        layers = selected;
        applyMapType();
        if (handler != null) {
            handler.setLayers(EnumSet.copyOf(layers), handler.isTrafficEnabled());
        }
    }

    public final void applyMapType() {
        if (map != null) {
            // Satellite is shown as hybrid, which is imagery with roads and labels; otherwise the
            // normal map is shown.
            map.setMapType(layers.contains(MapLayer.SATELLITE) ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);
        }
    }
    // </editor-fold>

    // <editor-fold desc="Location">
    public void setLocationPermission(boolean granted) {
        locationPermission = granted;
        if (supportMapFragment != null) {
            // The grant is passed on to the map fragment's own location layer.
            supportMapFragment.setMyLocationEnabled(granted);
        }
    }

    public void onLocationPermissionGranted() {
        setLocationPermission(true);
        // LocationManager is told to re-read the permission before it refreshes, so position
        // updates can start now that they are allowed.
        LocationManager.getInstance().refreshPermissionState();
        LocationManager.getInstance().refreshIfActive();

        // A new grant turns tracking on and centres on the last fix if there is one; later fixes
        // then move the camera through onLocationChanged.
        setTracking(true);
        LatLng position = LocationManager.getInstance().getLastLatLng();
        if (position != null) {
            showLocation(position);
        }
    }

    public void onLocationPermissionDenied() {
        setLocationPermission(false);
    }

    /**
     * Asked for good: only the system settings can grant the permission now.
     */
    public void showLocationPermissionHint() {
        setLocationPermission(false);
        if (getContext() != null) {
            CustomSnackbar.makeSnackbar(getContext(), R.string.location_permission_hint, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Tells why the position is needed before the system asks for it.
     */
    public void proceedWithPermission(@NonNull PermissionRequest request) {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.location_permission_rationale)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.button_cancel, (dialog, which) -> request.cancel())
                .show();
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    /**
     * The user touched the map: the camera stops following the position.
     */
    public void disableMyLocation() {
        setTracking(false);
    }

    public final void onLocationChanged(@Nullable Location location) {
        if (location == null || map == null) {
            return;
        }
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        // While tracking, each fix pans at the current zoom. Otherwise the first fix in a nearby
        // context zooms in to 16 once, and cameraMovedByUser then blocks further jumps.
        if (tracking) {
            map.animateCamera(CameraUpdateFactory.newLatLng(position));
        } else if (!cameraMovedByUser && context instanceof NearbyContext) {
            // Set before the animation, so only one automatic jump ever happens.
            cameraMovedByUser = true;
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, LOCATION_ZOOM));
        }
    }
    // </editor-fold>

    // <editor-fold desc="Camera">
    @Nullable
    public GoogleMap getMap() {
        return map;
    }

    public final void onCameraMoveStarted(int reason) {
        // Only gestures count as the user taking over; animations and moves made through the API
        // leave tracking as it is.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            cameraMovedByUser = true;
            setTracking(false);
        }
        if (handler != null && handler.handlesCameraChanges()) {
            // false marks a move in progress; onCameraIdle sends true once the camera settles.
            handler.onCameraChanged(false, map.getCameraPosition());
        }
    }

    public final void onCameraIdle() {
        if (map == null) {
            return;
        }
        // The settled visible region goes to LocationManager before the handler reacts.
        LocationManager.getInstance().setVisibleBounds(map.getProjection().getVisibleRegion().latLngBounds);
        if (handler != null && handler.handlesCameraChanges()) {
            handler.onCameraChanged(true, map.getCameraPosition());
        }
    }

    public boolean isZoomedOut(CameraPosition position) {
        // Example: zoom 11.5 counts as zoomed out; 12 does not.
        return position.zoom < MIN_AREA_ZOOM;
    }

    public boolean isZoomTooLow(CameraPosition position) {
        // Example: zoom 13.9 is too low for the nearby layers; 14 is enough.
        return position.zoom < MIN_NEARBY_ZOOM;
    }

    /**
     * True when the camera left the area the transit service covers.
     */
    public boolean checkOutOfBounds() {
        // App's service bounds, set from metadata, take priority; the flavor's default bounds
        // cover the time before metadata arrives. Without a map the result is false.
        LatLngBounds serviceBounds = App.getInstance().mapBounds != null ? App.getInstance().mapBounds : FlavorConstants.DEFAULT_BOUNDS;
        return map != null && !serviceBounds.contains(map.getCameraPosition().target);
    }

    public void setBottomPadding(int padding) {
        bottomPadding = padding;
        if (map != null) {
            map.setPadding(0, 0, 0, padding);
        }
    }

    public void zoomToContent() {
        // The handler builds the fit on each call; without one there is nothing to fit and the
        // camera stays.
        Runnable fitTask = handler != null ? handler.createFitTask() : null;
        if (fitTask != null) {
            fitTask.run();
        }
    }

    public void showOverview() {
        // Falls back to the default centre at zoom 15 when there is no handler or it has nothing
        // to fit.
        if (handler != null && handler.createFitTask() != null) {
            zoomToContent();
        } else {
            zoomToDefault();
        }
    }

    public void showBounds(@NonNull LatLngBounds bounds) {
        zoomToBounds(bounds);
    }

    public void showLocation(@NonNull LatLng location) {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, LOCATION_ZOOM));
        }
    }

    public void showMarker(@NonNull Marker marker) {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), LOCATION_ZOOM));
        }
    }

    public void zoomToBounds(@NonNull LatLngBounds bounds) {
        if (map != null) {
            // The padding keeps content off the edges; this animates, while moveCameraToBounds
            // jumps.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, getBoundsPadding()));
        }
    }

    public void moveCameraToBounds(@NonNull LatLngBounds bounds) {
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, getBoundsPadding()));
        }
    }

    public void zoomToDefault() {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(FlavorConstants.DEFAULT_CENTER, DEFAULT_ZOOM));
        }
    }

    public void resetCameraToDefault() {
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(FlavorConstants.DEFAULT_CENTER, DEFAULT_ZOOM));
        }
    }

    public final int getBoundsPadding() {
        // Read from resources, so the fragment must be attached.
        return getResources().getDimensionPixelSize(R.dimen.map_bounds_padding);
    }
    // </editor-fold>

    // <editor-fold desc="Markers">
    public final boolean isLarge() {
        return App.useLargeIcons;
    }

    /**
     * Every marker click reaches here first; a click stops the camera following the position.
     */
    public final boolean onAnyMarkerClick(Marker marker) {
        setTracking(false);
        return false;
    }

    public final boolean openStop(@Nullable TransitStop stop) {
        MainActivity activity = MainActivity.getActivityOf(this);
        // A missing stop or a fragment without an activity returns false and opens nothing.
        if (stop == null || activity == null) {
            return false;
        }
        activity.pushContext(new StopContext(stop));
        return true;
    }

    public final boolean openVehicle(@Nullable TransitVehicle vehicle) {
        MainActivity activity = MainActivity.getActivityOf(this);
        // A vehicle without a trip id cannot open a trip, so the click is not handled.
        if (vehicle == null || vehicle.getTripId() == null || activity == null) {
            return false;
        }
        activity.pushContext(new TripContext(vehicle.getTripId(), vehicle.getServiceDate()));
        return true;
    }

    public final boolean openTicketingLocation(@Nullable TransitTicketingLocation location) {
        MainActivity activity = MainActivity.getActivityOf(this);
        if (location == null || activity == null) {
            return false;
        }
        activity.pushContext(new TicketingLocationContext(location));
        return true;
    }

    /**
     * Empties every collection, the polylines and the stored lists, so a later refresh draws
     * nothing. Without markerManager it returns before touching anything, polylines included.
     */
    public void clearAllMarkers() {
        if (markerManager == null) {
            return;
        }
        stopMarkers.clear();
        alertStopMarkers.clear();
        vehicleMarkers.clear();
        bikeRentalMarkers.clear();
        ticketingMarkers.clear();
        fountainMarkers.clear();
        placeLegMarkers.clear();
        locationHistoryMarkers.clear();
        clearPolylines();
        // New lists are assigned, so a list a caller passed to setAlertStops or setWarningStops is
        // left untouched.
        stops = new ArrayList<>();
        alertStops = new ArrayList<>();
        warningStops = new ArrayList<>();
        vehicles = new ArrayList<>();
        bikeRentalStations = new ArrayList<>();
        ticketingLocations = new ArrayList<>();
        fountains = new ArrayList<>();
    }

    /**
     * Stops and places a handler put on the map itself.
     */
    public void clearMarkers() {
        // Unlike clearAllMarkers, the stored stops stay, so refreshStopMarkers would draw them
        // again.
        clearStopMarkers();
        if (placeLegMarkers != null) {
            placeLegMarkers.clear();
        }
    }

    public void clearOverlays() {
        clearMarkers();
        clearPolylines();
    }

    public void setHighlightedStopId(@Nullable String stopId) {
        highlightedStopId = stopId;
    }

    public void showStops(@NonNull List<TransitStop> stops) {
        // Copied, so later changes to the caller's list reach the map only with the next call.
        this.stops = new ArrayList<>(stops);
        refreshStopMarkers();
    }

    public void refreshStopMarkers() {
        if (markerManager == null) {
            return;
        }
        stopMarkers.clear();
        for (TransitStop stop : stops) {
            // A stop without coordinates stays in the list but gets no marker.
            if (stop.getLatLng() != null) {
                // Large when the app uses large icons or when this is the highlighted stop.
                // Example: with highlightedStopId "a", stop "a" is drawn large even with small
                // icons.
                stopMarkers.add(stop, DrawableUtils.createStopRouteMarkerOptions(getContext(), stop, isLarge() || stop.getId().equals(highlightedStopId), false, null, false));
            }
        }
    }

    public Marker addStopMarker(@NonNull TransitStop stop) {
        // Always large, and not stored in stops, so the next refreshStopMarkers drops it.
        return stopMarkers.add(stop, DrawableUtils.createStopRouteMarkerOptions(getContext(), stop, true, false, null, false));
    }

    public Marker addStopMarker(@NonNull TransitTripDetailsOTP details, @NonNull TransitStopTime stopTime) {
        // The marker is keyed to the stop time's stop, so a click on it opens that stop.
        return stopMarkers.add(stopTime.getStop(), DrawableUtils.createStopTimeMarkerOptions(getContext(), details, stopTime.getStop(), isLarge(), stopTime));
    }

    public void addStopMarkers(@NonNull List<TransitStop> stops) {
        for (TransitStop stop : stops) {
            // Added on top of the existing markers and not stored in stops.
            stopMarkers.add(stop, DrawableUtils.createStopRouteMarkerOptions(getContext(), stop, isLarge(), false, null, false));
        }
    }

    public void addRouteStops(@NonNull List<TransitStop> stops, @Nullable TransitRoute route) {
        for (TransitStop stop : stops) {
            stopMarkers.add(stop, DrawableUtils.createStopRouteMarkerOptions(getContext(), stop, isLarge(), false, route, false));
        }
    }

    public void clearStopMarkers() {
        if (stopMarkers != null) {
            stopMarkers.clear();
        }
    }

    public void setAlertStops(@NonNull List<TransitStop> stops) {
        alertStops = stops;
        refreshAlertStops();
    }

    public void setWarningStops(@NonNull List<TransitStop> stops) {
        warningStops = stops;
        refreshAlertStops();
    }

    /**
     * Stops an alert names are drawn with the alert icon; warning stops carry its triangle.
     */
    public void refreshAlertStops() {
        if (markerManager == null) {
            return;
        }
        // Alert stops are drawn first, then warning stops, each with its own flag.
        alertStopMarkers.clear();
        for (TransitStop stop : alertStops) {
            alertStopMarkers.add(stop, DrawableUtils.createStopMarkerOptions(getContext(), stop, isLarge(), false));
        }
        for (TransitStop stop : warningStops) {
            alertStopMarkers.add(stop, DrawableUtils.createStopMarkerOptions(getContext(), stop, isLarge(), true));
        }
    }

    public void showVehicles(@NonNull List<TransitVehicle> vehicles) {
        this.vehicles = new ArrayList<>(vehicles);
        refreshVehicleMarkers();
    }

    public void refreshVehicleMarkers() {
        if (markerManager == null) {
            return;
        }
        vehicleMarkers.clear();
        for (TransitVehicle vehicle : vehicles) {
            // A vehicle without a position stays in the list but is not drawn.
            if (vehicle.getLocation() != null && vehicle.getLocation().getLatLng() != null) {
                vehicleMarkers.add(vehicle, DrawableUtils.createVehicleMarkerOptions(getContext(), vehicle, isLarge(), false));
            }
        }
    }

    public void clearVehicleMarkers() {
        // Goes through showVehicles, so the stored list empties too.
        showVehicles(Collections.emptyList());
    }

    public void showBikeRentalStations(@NonNull List<TransitBikeRentalStation> stations) {
        bikeRentalStations = new ArrayList<>(stations);
        refreshBikeRentalMarkers();
    }

    public void refreshBikeRentalMarkers() {
        if (markerManager == null) {
            return;
        }
        bikeRentalMarkers.clear();
        for (TransitBikeRentalStation station : bikeRentalStations) {
            bikeRentalMarkers.add(station, DrawableUtils.createBikeRentalMarkerOptions(getContext(), station, isLarge(), false));
        }
    }

    public void showTicketingLocations(@NonNull List<TransitTicketingLocation> locations) {
        ticketingLocations = new ArrayList<>(locations);
        refreshTicketingMarkers();
    }

    public void refreshTicketingMarkers() {
        if (markerManager == null) {
            return;
        }
        ticketingMarkers.clear();
        for (TransitTicketingLocation location : ticketingLocations) {
            // Each location gets the day types from ThisIsAHack before it is drawn; the metadata
            // handler runs this refresh again after loading them.
            location.setDayTypes(ThisIsAHack.getDayTypes());
            ticketingMarkers.add(location, DrawableUtils.createTicketingMarkerOptions(getContext(), location, isLarge(), false));
        }
    }

    public void showFountains(@NonNull List<TransitPoiLocation> fountains) {
        this.fountains = new ArrayList<>(fountains);
        refreshFountainMarkers();
    }

    public void refreshFountainMarkers() {
        if (markerManager == null) {
            return;
        }
        fountainMarkers.clear();
        for (TransitPoiLocation fountain : fountains) {
            fountainMarkers.add(fountain, DrawableUtils.createPoiMarkerOptions(getContext(), fountain, isLarge(), false));
        }
    }

    public Marker addPlaceLegMarker(@NonNull TransitItinerary.PlaceLegRenderItem placeLeg, @NonNull MarkerOptions options) {
        // Unlike the layer methods, this uses placeLegMarkers unchecked, so onMapReady must have
        // run.
        return placeLegMarkers.add(placeLeg, options);
    }

    @Nullable
    public TransitItinerary.PlaceLegRenderItem getPlaceLegRenderItem(@NonNull Marker marker) {
        return placeLegMarkers.getObject(marker);
    }

    /**
     * One object serves place leg markers as click listener, info window click listener and info
     * window adapter; the intersection type requires all three.
     */
    public <L extends GoogleMap.OnMarkerClickListener & GoogleMap.OnInfoWindowClickListener & GoogleMap.InfoWindowAdapter> void setMarkerListeners(@NonNull L listener) {
        placeLegMarkers.setOnMarkerClickListener(listener);
        placeLegMarkers.setOnInfoWindowClickListener(listener);
        placeLegMarkers.setInfoWindowAdapter(listener);
    }

    public void updateLocationHistory(@NonNull List<LocationHistory> history) {
        // The whole history is redrawn on each call.
        clearLocationHistoryMarkers();
        for (LocationHistory entry : history) {
            locationHistoryMarkers.add(entry, DrawableUtils.createThemeMarkerOptions(getContext(), new LatLng(entry.lat, entry.lon), false));
        }
    }

    public void clearLocationHistoryMarkers() {
        if (locationHistoryMarkers != null) {
            locationHistoryMarkers.clear();
        }
    }
    // </editor-fold>

    // <editor-fold desc="Polylines">
    public void addPolyline(@NonNull PolylineOptions options) {
        // Options are kept even without a map, so refreshPolylines can draw them later.
        polylineOptions.add(options);
        if (map != null) {
            polylines.add(map.addPolyline(options));
        }
    }

    public void addPolylines(@NonNull List<PolylineOptions> options) {
        for (PolylineOptions option : options) {
            addPolyline(option);
        }
    }

    public void setPolylines(@NonNull List<PolylineOptions> options) {
        clearPolylines();
        addPolylines(options);
    }

    public void clearPolylines() {
        // Removes each line from the map and forgets both lists; after this, refreshPolylines has
        // nothing to draw.
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        polylineOptions.clear();
    }

    public void refreshPolylines() {
        // A copy is needed because setPolylines clears polylineOptions before it adds the lines
        // again.
        List<PolylineOptions> options = new ArrayList<>(polylineOptions);
        setPolylines(options);
    }

    /**
     * A thin straight line between two places, e.g. the ends of a trip yet to be planned.
     */
    public void drawConnectionLine(@NonNull LatLng from, @NonNull LatLng to) {
        // Kept with the other polylines, so clearPolylines removes it too.
        addPolyline(new PolylineOptions()
                .add(from, to)
                .width(getResources().getDimension(R.dimen.map_connection_line_width))
                .color(getResources().getColor(R.color.grey_400)));
    }
    // </editor-fold>

    // <editor-fold desc="Metadata">
    /**
     * Once per start: the transit metadata goes to App (time zone, service area, alerts), and its
     * alerts the user has not put away are offered.
     */
    public final void loadMetadata() {
        // With metadata already in App, no request is made and only the alerts are offered.
        if (App.getInstance().getTransitMetadata() != null) {
            showMetadataAlerts(App.getInstance().getTransitMetadata());
            return;
        }
        // MetadataHandler is wrapped in an android Handler created on the calling thread.
        ApiResourceService.getInstance().registerOnce(new MetadataApiRequest(), new Handler(new MetadataHandler()));
    }

    public final void showMetadataAlerts(@NonNull TransitMetadata metadata) {
        // Skipped once a dialog was shown, while the fragment is not added, and when there are no
        // alerts.
        if (metadataAlertsShown || !isAdded() || metadata.getAlerts() == null) {
            return;
        }

        List<TransitAlert> alerts = new ArrayList<>();
        for (TransitAlert alert : metadata.getAlerts()) {
            // An alert counts as put away when AlertManager holds an item with its id and
            // modification time; a modified alert has a new time and is offered again.
            if (!AlertManager.getInstance().alertItems.contains(new AlertItem(alert.getId(), alert.getModifiedTime()))) {
                alerts.add(alert);
            }
        }
        if (alerts.isEmpty()) {
            return;
        }

        // Set only when a dialog opens, so a call whose filter leaves nothing lets later calls try
        // again.
        metadataAlertsShown = true;
        MetadataAlertDialog.newInstance(alerts, null).show(getChildFragmentManager(), "metadataAlerts");
    }

    public class MetadataHandler extends ApiResourceHandler<MetadataApiRequest, TransitEntryWithReferences<TransitMetadata>> {
        @Override
        public void onResultLoaded(MetadataApiRequest request, TransitResponse<TransitEntryWithReferences<TransitMetadata>> response) {
            TransitMetadata metadata = response.getData().getEntry();
            App app = App.getInstance();
            // Merged into App first; the time zone and service bounds are then applied, and the
            // day types are loaded before the ticketing markers redraw with them.
            app.mergeTransitMetadata(metadata);
            app.applyTimeZone();
            app.setMapBounds(metadata.getServiceBounds());
            ThisIsAHack.loadDayTypes(metadata);
            refreshTicketingMarkers();

            // The alerts come from App's merged metadata, not from this response alone.
            showMetadataAlerts(app.getTransitMetadata());
        }

        @Override
        public void onRequestResponse(MetadataApiRequest request, TransitResponse<TransitEntryWithReferences<TransitMetadata>> response) {
        }
    }
    // </editor-fold>
}

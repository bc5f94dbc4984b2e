/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): the map behind
 * GoogleMap. It keeps what the app puts on the map (markers, polylines, camera, padding, settings, listeners) and
 * works out the camera and the visible region in Web Mercator from the map's size. It draws nothing.
 * Tests reach it with Shadow.extract(googleMap) to read the markers and polylines and to fire the listeners a user
 * would (marker and info window clicks, map clicks and long clicks, camera drags that end in camera idle).
 */
package stubs.gms;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@Implements(value = GoogleMap.class, isInAndroidSdk = false)
public class ShadowGoogleMap {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** Width of the whole world in dp at zoom 0. */
    private static final double WORLD_DP = 256;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = HostObjects.create(UiSettings.class, null);
    private final Rect padding = new Rect();
    private View view;
    private int markersAdded;
    private int polylinesAdded;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private boolean idlePending;
    private boolean myLocationEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean trafficEnabled;
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;
    private Marker infoWindowMarker;
    private View infoWindowView;

    private GoogleMap.InfoWindowAdapter infoWindowAdapter;
    private GoogleMap.OnMarkerClickListener markerClickListener;
    private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
    private GoogleMap.OnInfoWindowLongClickListener infoWindowLongClickListener;
    private GoogleMap.OnMapClickListener mapClickListener;
    private GoogleMap.OnMapLongClickListener mapLongClickListener;
    private GoogleMap.OnCameraMoveStartedListener cameraMoveStartedListener;
    private GoogleMap.OnCameraMoveListener cameraMoveListener;
    private GoogleMap.OnCameraIdleListener cameraIdleListener;

    /** The view the map fills; its size is the map's size once it is laid out. */
    void attach(View view) {
        this.view = view;
    }

    // <editor-fold desc="Markers and polylines">
    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        Marker marker = HostObjects.create(Marker.class, null);
        ((ShadowMarker) Shadow.extract(marker)).init(this, "m" + markersAdded++, options);
        markers.add(marker);
        return marker;
    }

    @Implementation
    protected Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = HostObjects.create(Polyline.class, null);
        ((ShadowPolyline) Shadow.extract(polyline)).init(this, "pl" + polylinesAdded++, options);
        polylines.add(polyline);
        return polyline;
    }

    @Implementation
    protected void clear() {
        hideInfoWindow();
        markers.clear();
        polylines.clear();
    }

    void remove(Marker marker) {
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
        markers.remove(marker);
    }

    void remove(Polyline polyline) {
        polylines.remove(polyline);
    }
    // </editor-fold>

    // <editor-fold desc="Info windows">
    /** Like the real map: the adapter's window, else its contents, else the default window, which needs a title. */
    void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() == null) {
            return;
        }
        infoWindowMarker = marker;
        infoWindowView = window;
    }

    void hideInfoWindow() {
        infoWindowMarker = null;
        infoWindowView = null;
    }

    boolean isInfoWindowShown(Marker marker) {
        return marker == infoWindowMarker;
    }

    @Implementation
    protected void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
    // </editor-fold>

    // <editor-fold desc="Camera">
    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera;
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        moveTo(ShadowCameraUpdateFactory.apply(update, this), GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    /** The camera lands at once; the callback is told on the main thread, as the real map tells it. */
    @Implementation
    protected void animateCamera(CameraUpdate update, int durationMs, GoogleMap.CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            handler.post(callback::onFinish);
        }
    }

    @Implementation
    protected Projection getProjection() {
        Projection projection = HostObjects.create(Projection.class, null);
        ((ShadowProjection) Shadow.extract(projection)).region = visibleRegion();
        return projection;
    }

    @Implementation
    protected void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    /** Moves the camera; the listeners hear of the move at once and of the idle camera after it, once. */
    private void moveTo(CameraPosition position, int reason) {
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)),
                position.tilt, position.bearing);
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        if (!idlePending) {
            idlePending = true;
            handler.post(() -> {
                idlePending = false;
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    /** The region around the camera target that the map's size less its padding shows. */
    private VisibleRegion visibleRegion() {
        double[] size = sizeDp();
        double world = WORLD_DP * Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude);
        double y = y(camera.target.latitude);
        double halfWidth = Math.min(size[0] / world, 1) / 2;
        double halfHeight = size[1] / world / 2;
        double north = latitude(Math.max(y - halfHeight, 0));
        double south = latitude(Math.min(y + halfHeight, 1));
        LatLng nearLeft = new LatLng(south, longitude(x - halfWidth));
        LatLng nearRight = new LatLng(south, longitude(x + halfWidth));
        LatLng farLeft = new LatLng(north, longitude(x - halfWidth));
        LatLng farRight = new LatLng(north, longitude(x + halfWidth));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** The camera that shows the bounds whole in the map (or in the given size, in px), padding kept free. */
    CameraPosition fit(LatLngBounds bounds, int widthPx, int heightPx, int paddingPx) {
        float density = metrics().density;
        double[] size = widthPx > 0 ? new double[]{widthPx / density, heightPx / density} : sizeDp();
        double pad = 2 * paddingPx / density;
        double west = x(bounds.southwest.longitude);
        double east = x(bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = y(bounds.northeast.latitude);
        double south = y(bounds.southwest.latitude);
        double scale = Math.min((size[0] - pad) / ((east - west) * WORLD_DP), (size[1] - pad) / ((south - north) * WORLD_DP));
        float zoom = (float) (Math.log(scale) / Math.log(2));
        return new CameraPosition(new LatLng(latitude((north + south) / 2), longitude((west + east) / 2)), zoom, 0, 0);
    }

    /** The map's size in dp less its padding: the view's once it is laid out, else the screen's. */
    private double[] sizeDp() {
        DisplayMetrics metrics = metrics();
        boolean laidOut = view != null && view.getWidth() > 0 && view.getHeight() > 0;
        int width = laidOut ? view.getWidth() : metrics.widthPixels;
        int height = laidOut ? view.getHeight() : metrics.heightPixels;
        return new double[]{Math.max(0, width - padding.left - padding.right) / metrics.density,
                Math.max(0, height - padding.top - padding.bottom) / metrics.density};
    }

    private static DisplayMetrics metrics() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
    }

    // Web Mercator: x and y run from 0 to 1 across the world, y from north to south.
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.max(0, Math.min(1, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)));
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
    // </editor-fold>

    // <editor-fold desc="Settings">
    @Implementation
    protected UiSettings getUiSettings() {
        return uiSettings;
    }

    @Implementation
    protected void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    @Implementation
    protected boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    @Implementation
    protected boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    @Implementation
    protected boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    @Implementation
    protected void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    @Implementation
    protected boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    @Implementation
    protected void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    @Implementation
    protected boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    @Implementation
    protected void setMapType(int type) {
        mapType = type;
    }

    @Implementation
    protected int getMapType() {
        return mapType;
    }
    // </editor-fold>

    // <editor-fold desc="Listeners">
    @Implementation
    protected void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    @Implementation
    protected void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    @Implementation
    protected void setOnInfoWindowLongClickListener(GoogleMap.OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    @Implementation
    protected void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        mapClickListener = listener;
    }

    @Implementation
    protected void setOnMapLongClickListener(GoogleMap.OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    @Implementation
    protected void setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    @Implementation
    protected void setOnCameraMoveListener(GoogleMap.OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    @Implementation
    protected void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }
    // </editor-fold>

    // <editor-fold desc="For tests: what is on the map, and what a user does">
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** The view the info window adapter gave for the open info window (null for the default window). */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    /** A tap on the marker: unless the listener consumes it, the camera centres on it and its info window opens. */
    public boolean clickMarker(Marker marker) {
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed) {
            moveTo(CameraPosition.builder(camera).target(marker.getPosition()).build(),
                    GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            showInfoWindow(marker);
        }
        return consumed;
    }

    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public void longClickInfoWindow(Marker marker) {
        if (infoWindowLongClickListener != null) {
            infoWindowLongClickListener.onInfoWindowLongClick(marker);
        }
    }

    /** A tap on the map away from the markers: it closes the open info window. */
    public void clickMap(LatLng point) {
        hideInfoWindow();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public void longClickMap(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    /** The user drags or pinches the map to this camera; camera idle follows on the main looper. */
    public void dragCamera(CameraPosition position) {
        moveTo(position, GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
    }
    // </editor-fold>
}

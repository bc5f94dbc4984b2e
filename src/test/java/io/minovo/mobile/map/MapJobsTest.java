/*
 * Drives MainActivity under Robolectric with the fragment's GoogleMap replaced by its
 * ShadowGoogleMap. setUp fixes the device position through the stub.latitude and stub.longitude
 * system properties, and tearDown clears them and closes the controller. Each test first calls
 * start, which optionally grants location permission, builds the activity and waits for the map.
 * It then acts through the shadow (clickMarker, dragCamera, longClickMap) or through the app's
 * buttons, dialogs and pages. Between steps, settle is given a condition to wait for, because map
 * layers, departures and lines arrive asynchronously. Results are read from the fragment's lists,
 * the shadow's markers and polylines, and the camera.
 */
package io.minovo.mobile.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;

import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.StandInTest;
import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.api.model.bkk.TransitArrivalDepartureStopTime;
import io.minovo.mobile.api.model.bkk.TransitDepartureGroup;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.RouteVariantContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TicketingLocationContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.dialogs.FromToDialog;
import io.minovo.mobile.dialogs.MapLayersDialog;
import io.minovo.mobile.fragments.content.ArrivalsAndDeparturesFragment;
import io.minovo.mobile.fragments.content.MapFragment;
import io.minovo.mobile.fragments.content.NearbyDeparturesFragment;
import io.minovo.mobile.fragments.content.RouteFragmentBase;
import io.minovo.mobile.fragments.content.TicketingLocationFragment;
import io.minovo.mobile.fragments.content.TripFragment;
import io.minovo.mobile.fragments.content.TripPlanFragment;
import io.minovo.mobile.fragments.content.TripPlanningFragment;
import stubs.gms.ShadowGoogleMap;

/**
 * The map's jobs from the start, against the transit stand-in (on 8089) and the Play services host stand-in, with the
 * device at a set position next to the stand-in's stop Óváros tér (MVK_F0001, 47.498/19.041).
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest extends StandInTest {
    /**
     * The fixed device position. Camera targets are compared to it exactly, while itinerary starts
     * are compared to it within 1e-5 degrees.
     */
    private static final LatLng POSITION = new LatLng(47.4982, 19.0415);

    /**
     * Set only by start, so it stays null if a test fails before the activity is built; tearDown
     * checks for that before closing.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MapFragment map;
    /**
     * The map's shadow, taken in start once the map exists. It records markers and polylines and
     * simulates gestures on the map.
     */
    private ShadowGoogleMap host;

    @Before
    public void setUp() throws Exception {
        // Set before start, so the position is already in place when the activity and its map come
        // up.
        System.setProperty("stub.latitude", Double.toString(POSITION.latitude));
        System.setProperty("stub.longitude", Double.toString(POSITION.longitude));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.close();
        }
        // System properties are global to the JVM, so they are cleared here to keep the position
        // from reaching later test classes.
        System.clearProperty("stub.latitude");
        System.clearProperty("stub.longitude");
    }

    /**
     * Permission is granted before setup(), so the activity sees it from creation; when false, the
     * tests follow the request path instead.
     */
    private void start(boolean locationPermission) throws InterruptedException {
        if (locationPermission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        map = activity.mapFragment;
        // The map is not yet there right after setup(), and Shadow.extract needs the object
        // itself, so the test waits for it first.
        settle(() -> map.getMap() != null);
        host = Shadow.extract(map.getMap());
    }


    private Fragment page() {
        // The page currently shown in the activity's pager; tests use its type to tell which
        // screen a context opened.
        return activity.pagerAdapter.getCurrentFragment();
    }

    private List<Polyline> polylines() {
        return host.getPolylines();
    }

    private List<List<LatLng>> points() {
        // Each line as its list of points, so that whole lines can be compared by value, as with
        // the next itinerary.
        return polylines().stream().map(Polyline::getPoints).collect(Collectors.toList());
    }

    /** Lines come encoded from the server, to 1e-5 degrees. */
    private static void assertNear(LatLng expected, LatLng actual) {
        // The 1e-5 tolerance matches the precision of the server's encoded lines.
        assertEquals(expected.latitude, actual.latitude, 1e-5);
        assertEquals(expected.longitude, actual.longitude, 1e-5);
    }

    private static boolean endsAt(LatLng point, Polyline line) {
        // Compares only the last point, within 1e-5 per axis. It returns a boolean rather than
        // asserting, so it can be used inside settle conditions; a line with no points would throw
        // here.
        LatLng end = line.getPoints().get(line.getPoints().size() - 1);
        return Math.abs(end.latitude - point.latitude) < 1e-5 && Math.abs(end.longitude - point.longitude) < 1e-5;
    }

    private static boolean inside(LatLngBounds bounds, List<Polyline> lines) {
        // True only if every point of every line lies within the bounds; an empty list of lines
        // gives true.
        return lines.stream().allMatch(line -> line.getPoints().stream().allMatch(bounds::contains));
    }

    @Test
    public void startsAtThePositionWithTheStandInsDeparturesAndMarkers() throws Exception {
        start(true);
        // Stops, ticketing locations, fountains, bike stations and the nearby departures load
        // separately, so the test waits for all of them.
        settle(() -> !map.stops.isEmpty() && !map.ticketingLocations.isEmpty() && !map.fountains.isEmpty()
                && !map.bikeRentalStations.isEmpty() && page() instanceof NearbyDeparturesFragment
                && ((NearbyDeparturesFragment) page()).furtherAdapter.getItemCount() > 0);

        assertEquals(POSITION, map.getMap().getCameraPosition().target);
        // A granted position centres the camera exactly on POSITION at LOCATION_ZOOM.
        assertEquals(MapFragment.LOCATION_ZOOM, map.getMap().getCameraPosition().zoom, 0);
        // at street zoom only Óváros tér, its customer centre and its fountain are in reach; the bike stations
        // come whole
        assertEquals("MVK_F0001", map.stops.get(0).getId());
        assertEquals(1, map.stops.size());
        assertEquals("TL1", map.ticketingLocations.get(0).getId());
        assertEquals("DF_1", map.fountains.get(0).getId());
        assertEquals(3, map.bikeRentalStations.size());
        assertEquals(6, host.getMarkers().size() - map.vehicles.size());
        assertEquals(new LatLng(47.498, 19.041), map.stopMarkers.getMarker(map.stops.get(0)).getPosition());

        // Every departure group shown on the nearby page belongs to the single stop in reach.
        for (TransitDepartureGroup group : ((NearbyDeparturesFragment) page()).furtherAdapter.groups) {
            for (TransitArrivalDepartureStopTime stopTime : group.getStopTimes()) {
                assertEquals("MVK_F0001", stopTime.getStop().getId());
            }
        }
    }

    @Test
    public void markerClicksOpenTheStopsDeparturesAndTheTicketingLocation() throws Exception {
        start(true);
        settle(() -> !map.stops.isEmpty() && !map.ticketingLocations.isEmpty());

        // A click on the stop's marker has to switch the context to that stop and open its
        // departures page.
        host.clickMarker(map.stopMarkers.getMarker(map.stops.get(0)));
        settle(() -> page() instanceof ArrivalsAndDeparturesFragment
                && ((ArrivalsAndDeparturesFragment) page()).allDeparturesAdapter.getItemCount() > 0);
        assertEquals("MVK_F0001", ((StopContext) activity.getCurrentContext()).getStopId());
        TransitArrivalDepartureStopTime first = ((ArrivalsAndDeparturesFragment) page()).allDeparturesAdapter.getStopTime(0);
        assertEquals("MVK_F0001", first.getStop().getId());
        // the stop's map: the stop stays marked, the camera on it
        assertEquals(new LatLng(47.498, 19.041), map.getMap().getCameraPosition().target);

        // Back leaves the stop's context, and the test waits until ticketing locations are listed
        // before looking up their marker.
        activity.onBackPressed();
        settle(() -> !map.ticketingLocations.isEmpty());
        host.clickMarker(map.ticketingMarkers.getMarker(map.ticketingLocations.get(0)));
        settle(() -> activity.getCurrentContext() instanceof TicketingLocationContext);
        // toString pins both the context type and the id TL1.
        assertEquals("TicketingLocationContext(ticketingLocationId=TL1)", activity.getCurrentContext().toString());
    }

    @Test
    public void switchingTheVehiclesLayerOffRemovesTheirMarkers() throws Exception {
        start(true);
        // zoomed out to the nearby layers' limit, the area holds the trams and buses on the road
        host.dragCamera(new CameraPosition(POSITION, MapFragment.MIN_NEARBY_ZOOM, 0, 0));
        settle(() -> !map.vehicles.isEmpty() && !map.stops.isEmpty() && !map.ticketingLocations.isEmpty()
                && !map.fountains.isEmpty() && !map.bikeRentalStations.isEmpty());
        // Every marker that is not a vehicle; this is the count expected once the vehicles layer
        // is off.
        int others = host.getMarkers().size() - map.vehicles.size();

        // Opens the layers dialog, which the map fragment's child fragment manager holds under the
        // tag mapLayersDialog.
        map.binding.btnLayers.performClick();
        settle(() -> map.getChildFragmentManager().findFragmentByTag("mapLayersDialog") != null);
        MapLayersDialog dialog = (MapLayersDialog) map.getChildFragmentManager().findFragmentByTag("mapLayersDialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.list);
        // The checkbox is found by its label rather than its position, so the order of layers in
        // the list does not matter; only rows the RecyclerView has laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.checkbox);
            if (box.getText().toString().equals(activity.getString(R.string.map_layer_vehicles))) {
                box.performClick();
            }
        }
        // The change applies only on OK, so the count is awaited after this click.
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        settle(() -> host.getMarkers().size() == others);

        // Turning the layer off has to drop it from layers, empty the vehicle list, clear the
        // marker set and leave the other layers in place.
        assertFalse(map.layers.contains(MapLayer.VEHICLES));
        assertTrue(map.vehicles.isEmpty());
        assertTrue(map.vehicleMarkers.getObjects().isEmpty());
        assertEquals(others, host.getMarkers().size());
        assertFalse(map.stops.isEmpty());
    }

    @Test
    public void tripRouteAndVariantContextsDrawTheirLinesAndZoomToThem() throws Exception {
        start(true);
        settle(() -> !map.stops.isEmpty());
        host.clickMarker(map.stopMarkers.getMarker(map.stops.get(0)));
        settle(() -> page() instanceof ArrivalsAndDeparturesFragment
                && ((ArrivalsAndDeparturesFragment) page()).allDeparturesAdapter.getItemCount() > 0);

        // a departure opens its trip: the trip's shape, the camera fitted to it
        ArrivalsAndDeparturesFragment departures = (ArrivalsAndDeparturesFragment) page();
        // The first departure opens its trip; the wait below also covers the camera fit, since it
        // may come after the line.
        departures.onItemClicked(departures.allDeparturesAdapter.getStopTime(0));
        settle(() -> activity.getCurrentContext() instanceof TripContext && polylines().size() == 1
                && page() instanceof TripFragment && ((TripFragment) page()).tripDetails != null
                && inside(map.getMap().getProjection().getVisibleRegion().latLngBounds, polylines()));
        // More than two points means a drawn shape rather than a straight line from end to end.
        assertTrue(polylines().get(0).getPoints().size() > 2);
        assertTrue(inside(map.getMap().getProjection().getVisibleRegion().latLngBounds, polylines()));

        // its route: one line for each way; the vehicles layer off, else the camera frames the route's vehicles when
        // they answer before its lines (RouteContextHandler)
        map.setLayers(EnumSet.complementOf(EnumSet.of(MapLayer.VEHICLES)));
        ((TripFragment) page()).binding.tripFooter.moreRoutesButton.performClick();
        // A route draws one line for each direction; lastResponse2 is awaited because its variants
        // are used next.
        settle(() -> activity.getCurrentContext() instanceof RouteContext && polylines().size() == 2
                && ((RouteFragmentBase) page()).lastResponse2 != null
                && inside(map.getMap().getProjection().getVisibleRegion().latLngBounds, polylines()));
        List<Polyline> route = polylines();
        assertTrue(inside(map.getMap().getProjection().getVisibleRegion().latLngBounds, route));

        // the way back: its own line in the route's colour over the other one in grey
        RouteFragmentBase routePage = (RouteFragmentBase) page();
        // Variant index 1 is the way back that the checks below expect.
        routePage.onVariantClick(routePage.lastResponse2.getData().getEntry().getVariants().get(1));
        settle(() -> activity.getCurrentContext() instanceof RouteVariantContext && polylines().size() == 2
                && inside(map.getMap().getProjection().getVisibleRegion().latLngBounds, polylines()));
        RouteVariantContext variant = (RouteVariantContext) activity.getCurrentContext();
        // The variant's own line is the second polyline, and it starts at the variant's first
        // stop.
        Polyline own = polylines().get(1);
        assertNear(variant.getCurrentVariant().getStops().get(0).getLatLng(), own.getPoints().get(0));
        // Same colour as the route's second line, and a different colour from the other line.
        assertEquals(route.get(1).getColor(), own.getColor());
        assertTrue(polylines().get(0).getColor() != own.getColor());
        assertTrue(inside(map.getMap().getProjection().getVisibleRegion().latLngBounds, polylines()));
    }

    @Test
    public void aLongClickCancelledWhileItsPlaceIsLookedUpLetsTheNextOnePlan() throws Exception {
        start(true);
        settle(() -> !map.stops.isEmpty());
        LatLng point = new LatLng(47.516, 19.062);

        pickToAfterALongClickAt(point);
        // gone before the lookup answers: its answer is dropped
        fromToDialog().getDialog().cancel();
        // Waits until the dialog is gone, so the next long click opens a new one rather than
        // finding this one.
        settle(() -> fromToDialog() == null);

        // The same point again: this has to reach planning even though the first lookup was
        // cancelled before it answered.
        pickToAfterALongClickAt(point);
        settle(() -> activity.getCurrentContext() instanceof TripPlanningContext);
        assertEquals(point, ((TripPlanningContext) activity.getCurrentContext()).getToPlace().getCoords());
    }

    private FromToDialog fromToDialog() {
        // Returns null when no dialog with that tag is attached; the settle conditions rely on
        // this.
        return (FromToDialog) map.getChildFragmentManager().findFragmentByTag("fromToDialog");
    }

    /** Long-clicks the map at the point and picks "to" in the dialog that opens. */
    private void pickToAfterALongClickAt(LatLng point) throws InterruptedException {
        // The shadow turns this into the map's long-click callback, which opens the from/to
        // dialog.
        host.longClickMap(point);
        settle(() -> fromToDialog() != null);
        fromToDialog().getDialog().findViewById(R.id.to).performClick();
    }

    @Test
    public void aLongClickPlansToThatPointFromThePositionAndTheItineraryIsDrawn() throws Exception {
        start(true);
        settle(() -> !map.stops.isEmpty());
        LatLng point = new LatLng(47.516, 19.062);

        pickToAfterALongClickAt(point);
        settle(() -> activity.getCurrentContext() instanceof TripPlanningContext && page() instanceof TripPlanningFragment);
        TripPlanningContext planning = (TripPlanningContext) activity.getCurrentContext();
        assertEquals(point, planning.getToPlace().getCoords());
        // Picking "to" plans from the device position, marked as the current location.
        assertTrue(planning.getFromPlace().isCurrentLocation());

        ((TripPlanningFragment) page()).binding.btnPlan.performClick();
        // Waits for the plan's context, its page and at least one itinerary in the overview.
        settle(() -> activity.getCurrentContext() instanceof TripPlanContext && page() instanceof TripPlanFragment
                && ((TripPlanFragment) page()).overviewAdapter.getItemCount() > 0);

        ((TripPlanFragment) page()).onItineraryClick(0);
        // every leg drawn, the camera fitted to them
        settle(() -> activity.getCurrentContext() instanceof ItineraryContext && !polylines().isEmpty()
                && endsAt(point, polylines().get(polylines().size() - 1))
                && inside(map.getMap().getProjection().getVisibleRegion().latLngBounds, polylines()));
        // Legs in drawing order: the first starts at POSITION, and the last ends at the
        // long-clicked point.
        List<Polyline> legs = polylines();
        List<LatLng> last = legs.get(legs.size() - 1).getPoints();
        assertNear(POSITION, legs.get(0).getPoints().get(0));
        assertNear(point, last.get(last.size() - 1));
        assertTrue(inside(map.getMap().getProjection().getVisibleRegion().latLngBounds, legs));

        // the next itinerary: its lines in place of the first one's, and its start and end pins
        ItineraryContext itinerary = (ItineraryContext) activity.getCurrentContext();
        // The second itinerary's lines: render items with leg type 93 are cast to LegLegRenderItem
        // and their points taken, in order, for an exact comparison with what is drawn.
        List<List<LatLng>> next = itinerary.getItineraries().get(1).getExtract().stream()
                .filter(item -> item.getLegTypeForRendering() == 93)
                .map(item -> ((TransitItinerary.LegLegRenderItem) item).getPoints()).collect(Collectors.toList());
        // Turning the pager to page 1 selects the second itinerary.
        activity.binding.pager.setCurrentItem(1);
        // List equality is order-sensitive, so the lines must be exactly those of itinerary 1,
        // with its start and end pins set.
        settle(() -> itinerary.itineraryIndex == 1 && next.equals(points())
                && map.placeLegMarkers.getObjects().stream().anyMatch(TransitItinerary.PlaceLegRenderItem::isFrom)
                && map.placeLegMarkers.getObjects().stream().anyMatch(TransitItinerary.PlaceLegRenderItem::isTo));
        assertEquals(next, points());
        assertTrue(map.placeLegMarkers.getObjects().stream().anyMatch(TransitItinerary.PlaceLegRenderItem::isFrom));
        assertTrue(map.placeLegMarkers.getObjects().stream().anyMatch(TransitItinerary.PlaceLegRenderItem::isTo));
    }

    @Test
    public void withoutThePermissionTheMapAsksAndAGrantMovesItToThePosition() throws Exception {
        start(false);
        // Without permission, the activity asks on its own; the test waits for that request.
        settle(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // With no position, the camera stays at DEFAULT_ZOOM and my-location is off.
        assertEquals(MapFragment.DEFAULT_ZOOM, map.getMap().getCameraPosition().zoom, 0);
        assertFalse(map.getMap().isMyLocationEnabled());

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Fine location comes first in the request.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Grants first, then delivers the user's answer by hand with the same request code and one
        // result for each permission.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle(() -> POSITION.equals(map.getMap().getCameraPosition().target));

        assertTrue(map.getMap().isMyLocationEnabled());
        assertEquals(POSITION, map.getMap().getCameraPosition().target);
        settle(() -> !map.stops.isEmpty());
        assertEquals("MVK_F0001", map.stops.get(0).getId());
    }

    @Test
    public void aDenialShowsTheHintAndTheMyLocationButtonAsksAgain() throws Exception {
        start(false);
        settle(() -> shadowOf(activity).getLastRequestedPermission() != null);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The denial is handled on the main looper; one idle is enough for the hint to show.
        ShadowLooper.idleMainLooper();

        ArrayList<View> hint = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(hint, activity.getString(R.string.location_permission_hint),
                View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the window shows the hint text.
        assertEquals(1, hint.size());
        assertFalse(map.getMap().isMyLocationEnabled());
        // After a denial, the camera keeps the flavour's default centre.
        assertEquals(FlavorConstants.DEFAULT_CENTER, map.getMap().getCameraPosition().target);

        // granted in the system settings later: the button finds it and the map goes to the position
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The button checks the permission again, so a grant made later in the settings is found
        // without a new request.
        map.binding.btnMyLocation.performClick();
        settle(() -> POSITION.equals(map.getMap().getCameraPosition().target));
        assertTrue(map.getMap().isMyLocationEnabled());
        assertEquals(POSITION, map.getMap().getCameraPosition().target);
    }

    @Test
    public void afterTheIntroTheMapButtonsShowWithTheSheetDown() throws Exception {
        // Committed synchronously, so the intro is due when start builds the activity.
        App.getInstance().getPreferences().edit().putBoolean("pref_show_help", true).commit();
        start(true);
        // the departures loaded under the intro: the nearby page's own help, asked for then, is not shown after it
        settle(() -> activity.helpManager.isShowing() && page() instanceof NearbyDeparturesFragment
                && ((NearbyDeparturesFragment) page()).furtherAdapter.getItemCount() > 0);
        // Closes the intro with its own button, as a user would.
        activity.getWindow().getDecorView().findViewById(R.id.help_overlay_close).performClick();
        // Waits for the same sheet state that the assertion below checks.
        settle(() -> !activity.helpManager.isShowing() && activity.sheetBehavior.w() == 4);
        // the overlay fades out, and the activity hears of it a moment later: the clock runs on until then
        for (int i = 0; i < 30 && map.binding.overlayContainer.getVisibility() != View.VISIBLE; i++) {
            // Advances the looper clock by 100 ms at a time, for at most 30 steps (3 seconds),
            // until the overlay is visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(4, activity.sheetBehavior.w());
        assertEquals(View.VISIBLE, map.binding.overlayContainer.getVisibility());
    }

    @Test
    public void theFirstMyLocationTapAfterAGrantMovesTheCameraWhenTheFixComes() throws Exception {
        start(false);
        settle(() -> shadowOf(activity).getLastRequestedPermission() != null);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // the user looks around, grants the permission in the system settings and taps my-location
        LatLng elsewhere = new LatLng(47.505, 19.05);
        // Moves the camera away first, so that a move back to POSITION can only come from the tap.
        host.dragCamera(new CameraPosition(elsewhere, MapFragment.DEFAULT_ZOOM, 0, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        map.binding.btnMyLocation.performClick();
        // The camera moves only when the location fix arrives, which is why the test waits rather
        // than asserting at once.
        settle(() -> POSITION.equals(map.getMap().getCameraPosition().target));

        assertEquals(POSITION, map.getMap().getCameraPosition().target);
    }

    @Test
    public void aTicketingLocationWithinItsHoursIsOpen() throws Exception {
        start(true);
        // zoomed out, the 24/7 vending machine TL2 is in reach
        host.dragCamera(new CameraPosition(POSITION, MapFragment.MIN_NEARBY_ZOOM, 0, 0));
        // The transit metadata is awaited as well, so the page opens with it loaded.
        settle(() -> map.ticketingLocations.stream().anyMatch(location -> location.getId().equals("TL2"))
                && App.getInstance().getTransitMetadata() != null);
        TransitTicketingLocation machine = map.ticketingLocations.stream()
                .filter(location -> location.getId().equals("TL2")).findFirst().get();

        host.clickMarker(map.ticketingMarkers.getMarker(machine));
        settle(() -> page() instanceof TicketingLocationFragment && page().getView() != null);
        ImageView icon = page().getView().findViewById(R.id.icon);
        // The active vending-machine icon is the one for an open location; the check compares the
        // resource the drawable was created from.
        assertEquals(R.drawable.ic_ticketing_vending_machine_active_22dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void turningTheDeviceOnTheNearbyPageKeepsTheAppOnIt() throws Exception {
        start(true);
        settle(() -> page() instanceof NearbyDeparturesFragment
                && ((NearbyDeparturesFragment) page()).furtherAdapter.getItemCount() > 0);

        // the system's configuration turned to landscape (the app's resources carry its own language)
        Configuration turned = new Configuration(Resources.getSystem().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width and height are swapped to match the turned screen.
        turned.screenWidthDp = Resources.getSystem().getConfiguration().screenHeightDp;
        turned.screenHeightDp = Resources.getSystem().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        // The activity is fetched again, because the controller may hold a new instance after the
        // change.
        activity = controller.get();
        settle(() -> page() instanceof NearbyDeparturesFragment
                && ((NearbyDeparturesFragment) page()).furtherAdapter.getItemCount() > 0);

        // After the change, the context is still the nearby one and its departures are listed
        // again.
        assertTrue(activity.getCurrentContext() instanceof NearbyContext);
        assertTrue(page() instanceof NearbyDeparturesFragment);
        assertTrue(((NearbyDeparturesFragment) page()).furtherAdapter.getItemCount() > 0);
    }
}

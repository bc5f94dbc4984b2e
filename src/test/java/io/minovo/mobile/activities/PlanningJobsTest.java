/*
 * Drives MainActivity under Robolectric through whole user flows: planning a trip from the header
 * or from view links, a stop's schedule tab, planning from a vehicle the device is riding, the
 * metadata alert dialog, the error screen when no App instance exists, and the language restart.
 * Each test launches through start, which waits until the pager holds three pages. It then acts on
 * views found in the header or on the current page, and passes settle a condition over the current
 * page or context to wait on. The controller and activity fields hold the running screen, and
 * tearDown closes it and clears the stub.latitude and stub.longitude properties after every test.
 * Tests that need a position call placeTheDeviceAt before start.
 */
package io.minovo.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.StandInTest;
import io.minovo.mobile.App;
import io.minovo.mobile.adapters.TripPlanOverviewListAdapter;
import io.minovo.mobile.adapters.viewholders.LongDistanceItineraryViewHolder;
import io.minovo.mobile.alert.AlertManager;
import io.minovo.mobile.api.model.bkk.TransitSchedule;
import io.minovo.mobile.api.model.bkk.TransitVehicle;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitDisplayedLeg;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.OnboardContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.dialogs.MetadataAlertDialog;
import io.minovo.mobile.fragments.content.OnboardFragment;
import io.minovo.mobile.fragments.content.SearchFragment;
import io.minovo.mobile.fragments.content.StopScheduleFragment;
import io.minovo.mobile.fragments.content.TripPlanFragment;
import io.minovo.mobile.fragments.content.TripPlanningFragment;
import io.minovo.mobile.location.LocationManager;
import stubs.transit.TransitData;
import stubs.transit.TransitStandIn;

/**
 * Trip planning from the header and from links, a stop's schedule, onboard, the metadata alerts, the error and restart
 * screens, each from the start against the transit stand-in (on 8089).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanningJobsTest extends StandInTest {
    /**
     * Deep link that carries both ends as a name and a coordinate pair. The from name is
     * percent-encoded in the query, and the tests that start from this link expect it to decode to
     * Városháza.
     */
    private static final String TRIP_PLAN_LINK = "https://transit-portal.example/trip-plan?fromName=V%C3%A1rosh%C3%A1za"
            + "&fromCoord=47.4988,19.0401&toName=Egyetem&toCoord=47.4852,19.0553";
    /**
     * Reassigned by each start, so a test that launches twice closes the first controller itself
     * before starting again, as the metadata alert test does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        // Null when a test failed before any activity was built, or when the test only opened
        // other activities.
        if (controller != null) {
            controller.close();
        }
        // Cleared so the next test starts without the position that placeTheDeviceAt set.
        System.clearProperty("stub.latitude");
        System.clearProperty("stub.longitude");
    }


    /**
     * Launches with a plain ACTION_MAIN intent, the same way the launcher starts the app.
     */
    private void start() throws InterruptedException {
        start(new Intent(Intent.ACTION_MAIN));
    }

    private void start(Intent intent) throws InterruptedException {
        // setup runs the whole lifecycle up to a visible, resumed activity. Link intents passed
        // here are handled as the activity comes up.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // A pager with three pages means the main screen is built, and page() and header() are
        // only read after this point. Link tests then wait again for their own page.
        settle(() -> activity.pagerAdapter.getCount() == 3);
    }

    private Fragment page() {
        // Tests cast this to the fragment they last waited for, so the cast is only safe after the
        // matching settle.
        return activity.pagerAdapter.getCurrentFragment();
    }

    private View header() {
        // The header of the current context is the container's first child, and its buttons and
        // place containers are looked up by id inside it.
        return activity.binding.headerLayout.headerLayoutContainer.getChildAt(0);
    }

    private static void click(RecyclerView list, int position) {
        // Measures and lays the list out in a 1000 by 1000 box first, because rows exist only
        // after layout. Without this, findViewByPosition would return null and the click would
        // throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getLayoutManager().findViewByPosition(position).performClick();
    }

    /** Plans from the trip planner and waits for the planned trips. */
    private void plan() throws InterruptedException {
        ((TripPlanningFragment) page()).binding.btnPlan.performClick();
        // Done once the trip plan page is current and its overview adapter holds at least one row.
        // The click before it assumes the planner page is current.
        settle(() -> page() instanceof TripPlanFragment && ((TripPlanFragment) page()).overviewAdapter.getItemCount() > 0);
    }

    /** Opens the search from one end of the trip planner's header and picks the first place found for the text. */
    private void pickPlace(int end, String text) throws InterruptedException {
        // end is the id of the from or to container. Clicking its inner place container opens the
        // search page.
        header().findViewById(end).findViewById(R.id.place_container).performClick();
        settle(() -> page() instanceof SearchFragment);
        // The query field lives in the action bar's custom view, not among the search page's own
        // views.
        SearchView field = activity.getSupportActionBar().getCustomView().findViewById(R.id.action_search);
        // Passing false sets the text without submitting it, so the list fills from the typed text
        // alone.
        field.setQuery(text, false);
        RecyclerView places = page().getView().findViewById(R.id.search_place_container).findViewById(R.id.list);
        settle(() -> places.getAdapter().getItemCount() > 1);
        click(places, 0);
        // Picking a place returns to the planner, and this must finish before the other end can be
        // set.
        settle(() -> page() instanceof TripPlanningFragment);
    }

    @Test
    public void aTripPlannedFromTheHeaderWithBothEndsSearchedOpensAnItinerary() throws Exception {
        start();
        // The main header's right_button opens the trip planner.
        header().findViewById(R.id.right_button).performClick();
        settle(() -> page() instanceof TripPlanningFragment);

        pickPlace(R.id.from_container, "varoshaza");
        pickPlace(R.id.to_container, "muszaki egyetem");
        // The search texts are typed without accents, yet the picked places carry their accented
        // names.
        TripPlanningContext planning = (TripPlanningContext) activity.getCurrentContext();
        assertEquals("Városháza", planning.getFromPlace().getName());
        assertEquals("Műszaki Egyetem", planning.getToPlace().getName());

        plan();
        assertTrue(activity.getCurrentContext() instanceof TripPlanContext);

        ((TripPlanFragment) page()).onItineraryClick(0);
        settle(() -> activity.getCurrentContext() instanceof ItineraryContext);
        assertTrue(activity.getCurrentContext() instanceof ItineraryContext);
    }

    @Test
    public void aTripPlanLinkPlansBetweenItsEnds() throws Exception {
        // The link opens the planner with both ends already filled, so plan can run without any
        // search.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(TRIP_PLAN_LINK)));
        settle(() -> page() instanceof TripPlanningFragment);
        TripPlanningContext planning = (TripPlanningContext) activity.getCurrentContext();
        assertEquals("Városháza", planning.getFromPlace().getName());

        plan();
        assertTrue(activity.getCurrentContext() instanceof TripPlanContext);
    }

    @Test
    public void aPlannedTripsRowReusedForATripWithTransfersShowsThemAndDrawsItsSummaryOnce() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(TRIP_PLAN_LINK)));
        settle(() -> page() instanceof TripPlanningFragment);
        plan();

        // a row first bound to a trip of one ride, then reused for one with a transfer, as a scrolled list does
        TripPlanOverviewListAdapter rows = ((TripPlanFragment) page()).overviewAdapter;
        // A value of -1 means that kind of trip has not been found yet. The loop keeps the first
        // position of each kind.
        int direct = -1, transfer = -1;
        for (int position = 0; position < rows.getItemCount(); position++) {
            // Date separator rows carry no itinerary, so positionToItineraryIndex is only asked
            // about trip rows.
            if (rows.getItemViewType(position) == rows.viewTypeDateSeparator) {
                continue;
            }
            // Counts the ROUTE legs, which are the rides. For example, two rides mean one
            // transfer, so rides > 1 marks a trip with transfers.
            long rides = rows.getItineraries().get(rows.positionToItineraryIndex(position)).getDisplayedLegs().stream()
                    .filter(leg -> leg.getLegType() == TransitDisplayedLeg.DisplayedLegType.ROUTE).count();
            if (rides == 1 && direct < 0) {
                direct = position;
            } else if (rides > 1 && transfer < 0) {
                transfer = position;
            }
        }
        // The holder is made by hand and then bound twice, the way a recycled view is, instead of
        // being taken from the laid-out list.
        LongDistanceItineraryViewHolder row = (LongDistanceItineraryViewHolder) rows.onCreateViewHolder(
                ((TripPlanFragment) page()).binding.fragmentTripplanList, rows.viewTypeLongDistance);
        rows.onBindViewHolder(row, direct);
        assertEquals(View.GONE, row.transfersView.getVisibility());
        rows.onBindViewHolder(row, transfer);
        assertEquals(View.VISIBLE, row.transfersView.getVisibility());
        assertEquals(View.VISIBLE, row.transferIconView.getVisibility());
        // After two binds, the summary list must hold exactly one decoration, not one per bind.
        assertEquals(1, row.summaryView.getItemDecorationCount());
    }

    @Test
    public void aGeoLinkPlansFromThePositionToItsPoint() throws Exception {
        // The position is placed before start, like in the other tests that need one.
        placeTheDeviceAt(47.4982, 19.0415);
        // The geo link's own point is 0,0, and the destination is given in the q parameter as
        // coordinates followed by a label in brackets.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=47.516,19.062(Gesztenyés park)")));
        // Also waits for a last known position, since the from end is the current location.
        settle(() -> page() instanceof TripPlanningFragment && LocationManager.getInstance().getLastLatLng() != null);
        TripPlanningContext planning = (TripPlanningContext) activity.getCurrentContext();
        assertTrue(planning.getFromPlace().isCurrentLocation());

        plan();
        // After planning, the destination sits at the q coordinates, not at the link's 0,0.
        assertEquals(new com.google.android.gms.maps.model.LatLng(47.516, 19.062), planning.getToPlace().getCoords());
        assertTrue(activity.getCurrentContext() instanceof TripPlanContext);
    }

    @Test
    public void aTripPlanLinkWithTheDestinationNamedOnlyLooksItUpAndPlans() throws Exception {
        // There is no toCoord here, so the destination has only a name and must be looked up
        // before the plan can run.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/trip-plan?fromName=V%C3%A1rosh%C3%A1za"
                + "&fromCoord=47.4988,19.0401&toName=Egyetem%20t%C3%A9r%201")));
        settle(() -> page() instanceof TripPlanningFragment);

        // the plan waits for the destination's lookup, then goes on by itself
        plan();
        assertTrue(activity.getCurrentContext() instanceof TripPlanContext);
    }

    @Test
    public void aGeoLinkWithOnlyItsPointSetsTheDestination() throws Exception {
        // Here the point sits in the geo path itself, and there is no q parameter.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:47.516,19.062")));
        settle(() -> page() instanceof TripPlanningFragment);
        TripPlanningContext planning = (TripPlanningContext) activity.getCurrentContext();
        assertEquals(new com.google.android.gms.maps.model.LatLng(47.516, 19.062), planning.getToPlace().getCoords());
    }

    @Test
    public void aPlannedTripsEndsKeepWhichIsThePositionThroughAParcel() throws Exception {
        placeTheDeviceAt(47.4982, 19.0415);
        start();
        header().findViewById(R.id.right_button).performClick();
        settle(() -> page() instanceof TripPlanningFragment && LocationManager.getInstance().getLastLatLng() != null);
        TripPlanningContext planning = (TripPlanningContext) activity.getCurrentContext();
        pickPlace(R.id.to_container, "muszaki egyetem");
        plan();

        // The context takes the same Parcel round trip that saved state goes through. It is
        // written and rewound to position 0 with setDataPosition before reading, then recycled
        // back to the pool.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(planning, 0);
        parcel.setDataPosition(0);
        TripPlanningContext restored = parcel.readParcelable(TripPlanningContext.class.getClassLoader());
        parcel.recycle();
        // The from end, set from the device position, must still be marked as the current location
        // after the round trip, and the searched to end must not.
        assertTrue(restored.getFromPlace().isCurrentLocation());
        assertFalse(restored.getToPlace().isCurrentLocation());
    }

    @Test
    public void aStopsScheduleTabShowsTheNextDaysTimesOfAPickedRoute() throws Exception {
        // A stop link. The stop's context shows two pager pages, and the schedule is the second
        // one, at index 1.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/stop/MVK_F0001")));
        settle(() -> activity.getCurrentContext() instanceof StopContext && activity.pagerAdapter.getCount() == 2);
        activity.binding.pager.setCurrentItem(1);
        settle(() -> page() instanceof StopScheduleFragment && ((StopScheduleFragment) page()).routeAdapter.getItemCount() > 1);
        StopScheduleFragment schedule = (StopScheduleFragment) page();
        // No route is picked yet, so no stop times are listed.
        assertEquals(0, schedule.stopTimesAdapter.getItemCount());

        // the chip of bus 15, then the next day: its calls at the stop that day, both ways
        RecyclerView list = page().getView().findViewById(R.id.fragment_schedule_list);
        // Laid out the same way as in click, so the chips in the list's rows exist and can be
        // found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // clickRouteChip returns false if no view in the tree carries route MVK_B15.
        assertTrue(clickRouteChip(list, "MVK_B15"));
        list.findViewById(R.id.fragment_schedule_next_date).performClick();
        LocalDate day = LocalDate.now().plusDays(1);
        // The context keeps the schedule date as BASIC_ISO_DATE, which is eight digits (yyyyMMdd)
        // with no separators.
        String date = day.format(DateTimeFormatter.BASIC_ISO_DATE);
        settle(() -> schedule.stopTimesAdapter.getItemCount() > 0);
        assertEquals(date, ((StopContext) activity.getCurrentContext()).getScheduleDate());

        // The expected count comes from the same data file: the trips on that day of every pattern
        // of MVK_B15, summed so that both directions count.
        TransitData data = TransitData.load(TransitStandIn.defaultDataFile());
        int expected = 0;
        for (TransitData.Pattern pattern : data.routes.get("MVK_B15").patterns) {
            expected += data.trips(pattern, day).size();
        }
        int shown = 0;
        // The adapter groups the times by hour, so adding each hour's stop times gives the total
        // on screen.
        for (TransitSchedule.HourSchedule hour : schedule.stopTimesAdapter.hourSchedules) {
            shown += hour.getStopTimes().size();
        }
        assertEquals(expected, shown);
    }

    /** Clicks the view tagged with the route (a chip) somewhere in the view tree. */
    private static boolean clickRouteChip(View view, String routeId) {
        // Searches depth first. A view whose tag is a TransitRoute with the given id gets clicked,
        // and the search stops at that first match. Otherwise each child of a ViewGroup is
        // searched in order. The result is performClick's, so a matched chip without a click
        // listener counts as not clicked.
        if (view.getTag() instanceof io.minovo.mobile.api.model.bkk.TransitRoute
                && routeId.equals(((io.minovo.mobile.api.model.bkk.TransitRoute) view.getTag()).getId())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickRouteChip(group.getChildAt(i), routeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The device's position, with the location permission granted. */
    private static void placeTheDeviceAt(double latitude, double longitude) {
        // These are JVM system properties, and tearDown clears them after each test.
        System.setProperty("stub.latitude", Double.toString(latitude));
        System.setProperty("stub.longitude", Double.toString(longitude));
        // Grants both location permissions through the Robolectric shadow of the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Starts with the device where a vehicle of the stand-in is now (and for a minute more at least); its trip. */
    private TransitData.Trip startOnAVehicle() throws Exception {
        TransitData data = TransitData.load(TransitStandIn.defaultDataFile());
        // Epoch seconds, the same unit as the trip's end and the position lookup.
        long now = System.currentTimeMillis() / 1000;
        // Takes the first running trip with more than 60 s left, so the vehicle is still on it
        // while the test runs. get() throws if no trip qualifies, which fails the test before
        // launch.
        TransitData.Trip trip = data.running(now).stream().filter(t -> t.end() - now > 60).findFirst().get();
        // The vehicle's place at this moment becomes the device position.
        TransitData.Position position = data.position(trip, now);
        placeTheDeviceAt(position.lat, position.lon);
        start();
        // The position must reach LocationManager before the onboard search can find vehicles near
        // it.
        settle(() -> LocationManager.getInstance().getLastLatLng() != null);
        return trip;
    }

    @Test
    public void onboardFromTheSearchFindsTheVehicleTheRiderIsOnAndPlansFromIt() throws Exception {
        TransitData.Trip trip = startOnAVehicle();

        activity.onSearchClick();
        settle(() -> page() instanceof SearchFragment);
        View onboardRow = ((SearchFragment) page()).binding.btnPlanFromVehicle.getRoot();
        // The row that plans from a vehicle must be visible before it can be clicked.
        assertEquals(View.VISIBLE, onboardRow.getVisibility());
        onboardRow.performClick();
        settle(() -> page() instanceof OnboardFragment && ((OnboardFragment) page()).adapter.getItemCount() > 0);
        assertTrue(activity.getCurrentContext() instanceof OnboardContext);

        // the vehicle ridden among those found there
        OnboardFragment onboard = (OnboardFragment) page();
        // Several vehicles may be near the position, so the one running the trip chosen in
        // startOnAVehicle is picked out by trip id.
        TransitVehicle vehicle = onboard.adapter.vehicles.stream()
                .filter(found -> trip.id().equals(found.getTrip().getId())).findFirst().get();
        onboard.onVehicleClicked(vehicle);
        settle(() -> page() instanceof TripPlanningFragment);
        // planned on from the stop the vehicle heads to
        TripPlanningContext planning = (TripPlanningContext) activity.getCurrentContext();
        // The vertex is the vehicle's next stop id with each underscore turned into a colon. For
        // example, MVK_F0001 becomes MVK:F0001.
        assertEquals(vehicle.getStopId().replace('_', ':'), planning.getFromPlace().getVertex());
        pickPlace(R.id.to_container, "gyogyfurdo");
        plan();
        assertTrue(activity.getCurrentContext() instanceof TripPlanContext);
    }

    @Test
    public void theMetadataAlertsShowAtTheStartAndDontShowAgainKeepsThemHidden() throws Exception {
        start();
        // The dialog is added by tag to the map fragment's child fragment manager, so the wait
        // looks for it there.
        settle(() -> activity.mapFragment.getChildFragmentManager().findFragmentByTag("metadataAlerts") != null);
        MetadataAlertDialog dialog = (MetadataAlertDialog) activity.mapFragment.getChildFragmentManager()
                .findFragmentByTag("metadataAlerts");
        // both alerts of the stand-in in force
        assertEquals(2, dialog.alerts.size());

        dialog.getDialog().findViewById(R.id.btn_dont_show_again).performClick();
        // Runs the work the click posted to the main looper before the stored alerts are read.
        ShadowLooper.idleMainLooper();
        // A new AlertManager reads the alerts back, and both are stored by this point.
        assertEquals(2, new AlertManager(activity).alertItems.size());

        // A second launch within the same test.
        controller.close();
        start();
        // Waits until the metadata has loaded and the map exists, the point where the dialog would
        // otherwise have shown, so the absence check that follows is meaningful.
        settle(() -> App.getInstance().getTransitMetadata() != null && activity.mapFragment.getMap() != null);
        assertNull(activity.mapFragment.getChildFragmentManager().findFragmentByTag("metadataAlerts"));
    }

    @Test
    public void withoutTheAppTheStartGoesToTheErrorScreenWithItsIntent() throws Exception {
        // Reads the static App.instance field by reflection, keeps its value, and sets it to null
        // so MainActivity starts with no app instance.
        Field instance = App.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object app = instance.get(null);
        instance.set(null, null);
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transit-portal.example/stop/MVK_F0001"));
            // finished in onCreate, the activity goes no further (a device stops it there)
            controller = Robolectric.buildActivity(MainActivity.class, link).create();
            activity = controller.get();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ErrorActivity.class.getName(), started.getComponent().getClassName());
            // The error screen receives the launching intent in its original_intent extra.
            assertEquals(link, started.getParcelableExtra("original_intent"));
            assertTrue(activity.isFinishing());
            // the error screen comes up without the app, its restart button there
            try (ActivityController<ErrorActivity> error = Robolectric.buildActivity(ErrorActivity.class, started).setup()) {
                assertTrue(error.get().findViewById(R.id.error_restart_button).isShown());
            }
        } finally {
            // Restored in finally so later tests get the App back even if an assertion fails.
            instance.set(null, app);
        }
    }

    @Test
    public void aLanguagePickedInTheSettingsRestartsThroughTheTrampoline() throws Exception {
        try (ActivityController<PreferencesActivity> settings = Robolectric.buildActivity(PreferencesActivity.class).setup()) {
            Fragment page = settings.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
            ListPreference language = ((PreferenceFragmentCompat) page).findPreference("pref_language");
            CharSequence[] values = language.getEntryValues();
            // Picks the last entry value. Setting it on the ListPreference runs the app's change
            // handling, which is expected to start the restart.
            language.setValue(values[values.length - 1].toString());

            Intent started = shadowOf(settings.get()).getNextStartedActivity();
            assertEquals(RestartActivity.class.getName(), started.getComponent().getClassName());
            // The restart is also marked in the static restarting flag.
            assertTrue(RestartActivity.isRestarting());
        } finally {
            // The static flag is reset in finally so it does not carry into other tests.
            RestartActivity.restarting = false;
        }
    }

    @Test
    public void onboardFromTheTripPlannersSearchHandsTheVehicleBack() throws Exception {
        // The returned trip is not needed here, only the position on a vehicle.
        startOnAVehicle();
        header().findViewById(R.id.right_button).performClick();
        settle(() -> page() instanceof TripPlanningFragment);
        TripPlanningContext planning = (TripPlanningContext) activity.getCurrentContext();

        // The search is opened from the from end, so the picked vehicle becomes the from place.
        header().findViewById(R.id.from_container).findViewById(R.id.place_container).performClick();
        settle(() -> page() instanceof SearchFragment);
        ((SearchFragment) page()).binding.btnPlanFromVehicle.getRoot().performClick();
        settle(() -> page() instanceof OnboardFragment && ((OnboardFragment) page()).adapter.getItemCount() > 0);
        OnboardFragment onboard = (OnboardFragment) page();
        TransitVehicle vehicle = onboard.adapter.vehicles.get(0);
        onboard.onVehicleClicked(vehicle);
        settle(() -> page() instanceof TripPlanningFragment);
        // It must be the same object: the vehicle is written into the existing planning context,
        // not into a new one.
        assertTrue(activity.getCurrentContext() == planning);
        assertEquals(vehicle.getStopId().replace('_', ':'), planning.getFromPlace().getVertex());
        // The from place takes the vehicle's license plate as its name.
        assertEquals(vehicle.getLicensePlate(), planning.getFromPlace().getName());
        // The planner's views must be enabled again after the handback.
        assertTrue(((TripPlanningFragment) page()).viewsEnabled);
    }
}

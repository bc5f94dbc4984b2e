/*
 * Exercises the app's transit requests end to end against a TransitStandIn HTTP server that is
 * started for each test on port 8089 and stopped afterwards, together with ApiResourceService.
 * Each test builds a context (stop, route, trip planning or search), or a request directly, and
 * passes it an Answer handler. It then polls the main looper until the handler has recorded a
 * loaded or a failed TransitResponse. The assertions check the parsed entries and how their ids
 * resolve against the answer's references. Two tests first write a route into the FavoritesManager
 * singleton so the departures request carries that route's id.
 */
package io.minovo.mobile.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.bkk.request.ArrivalsAndDeparturesForStopApiRequest;
import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;
import io.minovo.mobile.api.bkk.request.RouteDetailsApiRequest;
import io.minovo.mobile.api.model.bkk.TransitArrivalDepartureStopTime;
import io.minovo.mobile.api.model.bkk.TransitArrivalsAndDepartures;
import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.TransitRouteVariant;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TraverseMode;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitLeg;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitTripPlanContainer;
import io.minovo.mobile.api.model.places.GeocodeEntry;
import io.minovo.mobile.api.places.request.GeocodeRequest;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.SearchContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.favorites.RouteFavoriteItem;
import io.minovo.mobile.widgets.Place;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.transit.TransitStandIn;

/**
 * The app's requests against the transit stand-in (on 8089, the port the app's config names), issued and answered
 * as the screens do: through a context's subscription or ApiResourceService.registerOnce, the answer parsed by the
 * request class and handed to an ApiResourceHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitRequestsTest {
    /**
     * The server for the current test, created in startServer and stopped in stopServer; it serves
     * the answers from TransitStandIn.defaultDataFile().
     */
    private TransitStandIn transit;

    @Before
    public void startServer() throws Exception {
        // start() returns the server itself, so the field holds the running instance; the port has
        // to match the one the app's requests are sent to, or every request fails.
        transit = new TransitStandIn(8089, TransitStandIn.defaultDataFile()).start();
    }

    @After
    public void stopServer() {
        // ApiResourceService is reached through getInstance() as a shared instance; it is torn
        // down before the server stops, so no test inherits the previous test's service.
        ApiResourceService.destroy();
        transit.stop();
    }

    /** What a screen's handler is told: the loaded answer or the failed one. */
    static class Answer<T extends ApiRequest<X>, X extends TransitEntityWithReferences<?>> extends ApiResourceHandler<T, X> {
        /**
         * The request the service reports back with the answer, so a test can read the values it
         * was actually sent with, such as its minute window or its error mapping.
         */
        T request;
        /**
         * At most one of these is expected per request: loaded for a successful answer, failed for
         * an error answer such as a 404.
         */
        TransitResponse<X> loaded, failed;

        /**
         * The success callback: it keeps both the request and the parsed response, which await's
         * loop condition then sees.
         */
        @Override
        public void onResultLoaded(T request, TransitResponse<X> response) {
            this.request = request;
            loaded = response;
        }

        /**
         * The error callback: it is filled instead of loaded, so a test can assert that loaded
         * stayed null and read the code from failed.
         */
        @Override
        public void onRequestResponse(T request, TransitResponse<X> response) {
            this.request = request;
            failed = response;
        }

        /** Runs the main looper until an answer came (the requests run on the service's threads). */
        Answer<T, X> await() throws InterruptedException {
            // Bounded at 200 rounds of 50 ms, about 10 s; if nothing arrives, await still returns
            // and the test fails on a null field rather than hanging.
            for (int i = 0; i < 200 && loaded == null && failed == null; i++) {
                // Delivers whatever the service has posted to the main thread, which is where the
                // handler's callbacks run under Robolectric.
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // One more idle after the loop, so messages posted in the same round as the answer are
            // also handled before the assertions run.
            ShadowLooper.idleMainLooper();
            return this;
        }
    }

    @Test
    public void stopDeparturesWithinTheWindowWithTheirReferences() throws Exception {
        // a favourite route that doesn't serve the stop: sent along (includeRouteId), it empties no board
        FavoritesManager.getInstance().addItem(new RouteFavoriteItem(0, "72", "72", "MVK_TR72", "72",
                "Vásárcsarnok – Malom sétány", null, 0xFFE41F18, 0xFFFFFFFF, TraverseMode.TROLLEYBUS, null));
        // The stop id is one the server's data file knows, so this request succeeds, unlike
        // MVK_NOWHERE below.
        StopContext stop = new StopContext("MVK_F0001");
        // as the departures page sets it up: 180 minutes, the first page of 15
        stop.setTimeWindow(180);
        stop.setTimeBefore(15);
        // The type parameters tie the handler to the request class and to the entry type that
        // request parses into.
        Answer<ArrivalsAndDeparturesForStopApiRequest, TransitEntryWithReferences<TransitArrivalsAndDepartures>> answer = new Answer<>();
        // The -1 is passed through unchanged to loadArrivals; its meaning is not visible in this
        // test.
        stop.loadArrivals(answer, -1);
        answer.await();

        assertNull(answer.failed);
        TransitEntryWithReferences<TransitArrivalsAndDepartures> data = answer.loaded.getData();
        assertEquals("MVK_F0001", data.getEntry().getStopId());
        List<TransitArrivalDepartureStopTime> stopTimes = data.getEntry().getStopTimes();
        // more than a page runs in three hours: the page is full and the footer offers more
        assertEquals(15, stopTimes.size());
        assertTrue(data.isLimitExceeded());
        // currentTime is in milliseconds and stop times in seconds, so it is divided by 1000. For
        // example, with minutesBefore 15 every time must be at least now minus 900 s.
        long now = answer.loaded.getCurrentTime() / 1000;
        for (TransitArrivalDepartureStopTime stopTime : stopTimes) {
            // The lower bound of the window uses the minutes the request itself carried, not the
            // value set on the context.
            assertTrue(stopTime.getSomeTime() >= now - answer.request.getMinutesBefore() * 60L);
            assertTrue(stopTime.getSomeTime() <= now + answer.request.getMinutesAfter() * 60L);
            // the trip, its route and the stop come from the answer's references
            assertSame(data.getReferences().getRoute(stopTime.getTrip().getRouteId()), stopTime.getRoute());
            // Every departure in the answer is at the stop that was asked for, so each stop time
            // resolves to the same stop name.
            assertEquals("Óváros tér", stopTime.getStop().getName());
        }
        // A route that serves the stop is read from the references rather than from a stop time,
        // to check its colour and icon style.
        TransitRoute tram = data.getReferences().getRoute("MVK_T2");
        // The route colour is read as an ARGB int with full alpha in the top byte.
        assertEquals(0xFFFFD800, tram.getBackgroundColor());
        assertEquals("BOX", tram.getStyle().getIcon().getType());
        // the context names itself after the stop in the references
        assertEquals("Óváros tér", stop.getStop().getName());
    }

    @Test
    public void aStopsDeparturesRequestKeepsItsFavouriteRoutesThroughAParcel() {
        // Same favourite as in the first test. Building the request reads the favourites, so the
        // route id MVK_TR72 ends up in its include set.
        FavoritesManager.getInstance().addItem(new RouteFavoriteItem(0, "72", "72", "MVK_TR72", "72",
                "Vásárcsarnok – Malom sétány", null, 0xFFE41F18, 0xFFFFFFFF, TraverseMode.TROLLEYBUS, null));
        // buildArrivalsRequest builds the request without sending it, so no server answer is
        // involved here.
        ArrivalsAndDeparturesForStopApiRequest request = new StopContext("MVK_F0001").buildArrivalsRequest();
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // The write left the position at the end of the data; reading starts again from zero or
        // the CREATOR would read nothing.
        parcel.setDataPosition(0);
        ArrivalsAndDeparturesForStopApiRequest restored = ArrivalsAndDeparturesForStopApiRequest.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool only after createFromParcel has read all it needs.
        parcel.recycle();
        assertEquals(Set.of("MVK_TR72"), restored.getIncludeRoutes());
        // Beyond the include set, the request's equals must hold across the parcel round trip for
        // all the fields it compares.
        assertEquals(request, restored);
    }

    @Test
    public void anUnknownStopAnswers404AndItsMessage() throws Exception {
        Answer<ArrivalsAndDeparturesForStopApiRequest, TransitEntryWithReferences<TransitArrivalsAndDepartures>> answer = new Answer<>();
        // The server has no such stop, so the answer arrives through onRequestResponse and not
        // onResultLoaded.
        new StopContext("MVK_NOWHERE").loadArrivals(answer, -1);
        answer.await();

        assertNull(answer.loaded);
        assertEquals(404, answer.failed.getCode());
        // The request class maps a 404 answer to its own user-facing string resource; the next
        // line checks that resource's English text.
        assertEquals(R.string.api_error_stop_404, answer.request.resolveErrorRes(answer.failed));
        assertEquals("The stop was not found.", RuntimeEnvironment.getApplication().getString(R.string.api_error_stop_404));
    }

    @Test
    public void routeDetailsGiveTheRoutesVariants() throws Exception {
        // RouteContext looks up its route by id and, as checked at the end, takes the route's own
        // data from the details answer.
        RouteContext route = new RouteContext("MVK_T2");
        Answer<RouteDetailsApiRequest, TransitEntryWithReferences<TransitRouteDetails>> answer = new Answer<>();
        route.loadDetails(answer, -1);
        answer.await();

        TransitRouteDetails details = answer.loaded.getData().getEntry();
        assertEquals("MVK_T2", details.getId());
        // MVK_T2 has two variants, one per direction, each with four stops, as the headsigns below
        // show.
        assertEquals(2, details.getVariants().size());
        List<String> headsigns = new ArrayList<>();
        for (TransitRouteVariant variant : details.getVariants()) {
            headsigns.add(variant.getHeadsign());
            assertEquals("MVK_T2", variant.getRoute().getId());
            assertEquals(4, variant.getStops().size());
        }
        // The variants keep the server's order: towards Gesztenyés park first, then towards Óváros
        // tér.
        assertEquals(List.of("Gesztenyés park", "Óváros tér"), headsigns);
        assertEquals("Óváros tér", details.getVariants().get(0).getStops().get(0).getName());
        // Each variant carries its path as a polyline that must be decoded into at least one
        // point.
        assertFalse(details.getVariants().get(0).getPolyline().getPoints().isEmpty());
        assertEquals("2", route.getRoute().getShortName());
    }

    @Test
    public void aPlannedTripChangesOnceFromTramToBus() throws Exception {
        TripPlanningContext planning = new TripPlanningContext();
        planning.setFromPlace(place("Gesztenyés park", 47.516, 19.062));
        planning.setToPlace(place("Egyetem", 47.486, 19.056));
        // Tomorrow at 10:00 local time makes the plan independent of when the test runs; seconds
        // and milliseconds are left as they were.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 0);
        planning.setDate(at.getTime());
        // The context turns its places and date into the request that is sent; the context itself
        // is not used after this.
        PlanTripApiRequest request = planning.toPlanTripApiRequest();

        Answer<PlanTripApiRequest, TransitEntryWithReferences<TransitTripPlanContainer>> answer = new Answer<>();
        // This request is registered directly with the service, with the Answer wrapped in an
        // android.os.Handler, rather than through a context's loader.
        ApiResourceService.getInstance().registerOnce(request, new Handler(answer));
        answer.await();

        // An error answer would leave loaded null, so checking failed first gives a clearer
        // failure than the dereference below.
        assertNull(answer.failed);
        List<TransitItinerary> itineraries = answer.loaded.getData().getEntry().getPlan().getItineraries();
        assertFalse(itineraries.isEmpty());
        TransitItinerary first = itineraries.get(0);
        // getTransfers returns an Integer, so the expected value is boxed for assertEquals to
        // compare the same type.
        assertEquals(Integer.valueOf(1), first.getTransfers());
        List<TransitLeg> rides = new ArrayList<>();
        for (TransitLeg leg : first.getLegs()) {
            // Legs without a route id are not rides on a vehicle and are skipped; only the two
            // transit legs are checked.
            if (leg.getRouteId() != null) {
                rides.add(leg);
            }
        }
        assertEquals(2, rides.size());
        assertEquals("2", rides.get(0).getRoute().getShortName());
        assertEquals("15", rides.get(1).getRoute().getShortName());
        assertEquals("Óváros tér", rides.get(0).getTo().getName());
        assertEquals("Óváros tér", rides.get(1).getFrom().getName());
        // The change at Óváros tér is possible because the second ride starts no earlier than the
        // first one ends.
        assertFalse(rides.get(1).getStartTime().before(rides.get(0).getEndTime()));
    }

    @Test
    public void aStopsNameTypedWithoutAccentsFindsTheStop() throws Exception {
        // The query has no accents, yet the search must match the accented stop name Óváros tér.
        SearchContext search = new SearchContext("ovaros ter");
        Answer<GeocodeRequest, TransitEntryWithReferences<GeocodeEntry>> answer = new Answer<>();
        search.loadResults(answer);
        answer.await();

        GeocodeEntry entry = answer.loaded.getData().getEntry();
        // The geocode entry carries a session value from the answer, which must be present.
        assertNotNull(entry.session);
        // collectStops gathers the stop results from the geocode entry; exactly one stop matches
        // here.
        List<TransitStop> stops = entry.collectStops();
        assertEquals(1, stops.size());
        assertEquals("MVK_F0001", stops.get(0).getId());
        assertEquals("Óváros tér", stops.get(0).getName());
    }

    /**
     * Builds a fixed, named point for trip planning from a name and latitude and longitude
     * degrees.
     */
    private static Place place(String name, double lat, double lon) {
        Place place = new Place();
        // Not marked as the current location, so the name and coordinates given here are what the
        // plan request uses.
        place.setCurrentLocation(false);
        place.setName(name);
        place.setCoords(new LatLng(lat, lon));
        return place;
    }
}

/*
 * Starts TransitStandIn once per class on a free port, from its default data file. It sends GET
 * requests for stop departures, route details, trip planning, stop and place geocoding, trip
 * details and vehicles, plus one for an unknown stop. get appends the key parameter, records the
 * status and parses the body, error or not; entry unwraps data.entry. Time checks use the answer's
 * own currentTime, converted from milliseconds to seconds, so they hold however long the call
 * takes.
 */
package stubs.transit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One answer per endpoint family of the transit stand-in, over plain HTTP. */
public class TransitStandInTest {
    /**
     * Path prefix for the "where" endpoints, relative to baseUrl.
     */
    private static final String WHERE = "api/query/v1/ws/mobile/api/where/";
    private static TransitStandIn server;
    /**
     * The status of the latest get, meaningful only right after the call it came from.
     */
    private static int status;

    @BeforeClass
    public static void start() throws IOException {
        server = new TransitStandIn(0, TransitStandIn.defaultDataFile()).start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static Object get(String path) throws IOException {
        // The key is joined with '&', so every path passed in must already contain a '?' query.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "&key=ride-android").openConnection();
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return Json.parse(in);
        }
    }

    private static Map<String, Object> entry(Object answer) {
        return Json.map(Json.map(answer, "data"), "entry");
    }

    @Test
    public void departuresForAStopLieInTheWindowAndTheirRoutesHaveStyles() throws IOException {
        Object answer = get(WHERE + "arrivals-and-departures-for-stop.json?stopId=MVK_F0001&minutesBefore=2&minutesAfter=30&onlyDepartures=true");
        // currentTime is in milliseconds and departureTime is in seconds; the division puts them
        // in the same unit.
        long now = (long) Json.num(answer, "currentTime", 0) / 1000;
        List<Object> stopTimes = Json.list(entry(answer), "stopTimes");
        assertFalse(stopTimes.isEmpty());
        for (Object st : stopTimes) {
            long departure = (long) Json.num(st, "departureTime", 0);
            // The window is minutesBefore=2, or 120 s, and minutesAfter=30, or 1800 s, with 1 s of
            // slack on each side for the integer division.
            assertTrue(departure >= now - 120 - 1 && departure <= now + 1800 + 1);
        }
        for (Object route : Json.list(Json.map(Json.map(answer, "data"), "references"), "routes")) {
            // Every route in the references must carry style.vehicleIcon.name.
            assertTrue(Json.map(Json.map(route, "style"), "vehicleIcon").containsKey("name"));
        }
    }

    @Test
    public void routeVariantsComeFromTheTrips() throws IOException {
        // MVK_T2 gives two variants, one per direction; the second lists the first one's stops
        // reversed.
        List<Object> variants = Json.list(entry(get(WHERE + "route-details.json?routeId=MVK_T2")), "variants");
        assertEquals(2, variants.size());
        assertEquals(List.of("MVK_F0001", "MVK_F0002", "MVK_F0003", "MVK_F0004"), Json.strings(variants.get(0), "stopIds"));
        assertEquals(List.of("MVK_F0004", "MVK_F0003", "MVK_F0002", "MVK_F0001"), Json.strings(variants.get(1), "stopIds"));
        assertEquals(7, (long) Json.num(Json.map(variants.get(1), "polyline"), "length", 0));
    }

    @Test
    public void aPlannedTripChangesOnceFromTramToBus() throws IOException {
        // The date is taken in the Europe/Budapest zone, so the plan asks for that zone's current
        // day at 10:00, whatever the machine's zone is.
        String today = LocalDate.now(ZoneId.of("Europe/Budapest")).toString();
        // fromPlace has a "Start::" label before its coordinates, while toPlace is bare
        // coordinates.
        Object plan = Json.map(entry(get(WHERE + "plan-trip.json?fromPlace=Start::47.5104,19.0532&toPlace=47.4862,19.0558"
                + "&date=" + today + "&time=10:00")), "plan");
        Object best = Json.list(plan, "itineraries").get(0);
        // One transfer: the tram leg ends and the bus leg starts at MVK_F0001, and the bus starts
        // strictly after the tram arrives.
        assertEquals(1, (long) Json.num(best, "transfers", -1));
        List<Object> legs = Json.list(best, "legs");
        assertEquals(List.of("WALK", "TRAM", "BUS", "WALK"), legs.stream().map(l -> Json.str(l, "mode")).toList());
        assertEquals("MVK_F0001", Json.str(Json.map(legs.get(1), "to"), "stopId"));
        assertEquals("MVK_F0001", Json.str(Json.map(legs.get(2), "from"), "stopId"));
        assertTrue(Json.num(legs.get(2), "startTime", 0) > Json.num(legs.get(1), "endTime", 0));
    }

    @Test
    public void geocodeFindsAStopByItsNameWithoutAccents() throws IOException {
        // The query is typed without accents, with %20 as the space.
        List<Object> stops = Json.list(entry(get("api/geocoder/v1/geocode?q=ovaros%20ter&types=stops")), "stopIds");
        assertEquals("MVK_F0001", Json.str(stops.get(0), "stopId"));
    }

    @Test
    public void geocodeFindsAPlaceByItsStreetAndHouseNumber() throws IOException {
        // The query is percent-encoded UTF-8, and place matches are listed under places.osm.
        List<Object> places = Json.list(Json.map(entry(get("api/geocoder/v1/geocode?q=Egyetem%20t%C3%A9r%201&types=places")),
                "places"), "osm");
        assertEquals("PLC_3", Json.str(places.get(0), "id"));
    }

    @Test
    public void aTripsDetailsCarryTheVertexOfOneOfItsStops() throws IOException {
        // The trip id comes from the first departure at MVK_F0001, so the trip includes that stop.
        Object trip = entry(get(WHERE + "trip-details.json?tripId="
                + Json.str(Json.list(entry(get(WHERE + "arrivals-and-departures-for-stop.json?stopId=MVK_F0001")), "stopTimes").get(0), "tripId")));
        // Stop ids use '_' where the vertex uses ':', so each id is converted before the
        // comparison.
        List<String> vertices = Json.list(trip, "stopTimes").stream().map(st -> Json.str(st, "stopId").replace('_', ':')).toList();
        assertTrue(vertices.contains(Json.str(trip, "vertex")));
    }

    @Test
    public void vehiclesWereUpdatedSecondsAgoInEpochSeconds() throws IOException {
        // The empty query value still gives get a '?' to join the key onto.
        Object answer = get(WHERE + "vehicles-for-location.json?query=");
        long now = (long) Json.num(answer, "currentTime", 0) / 1000;
        List<Object> vehicles = Json.list(Json.map(answer, "data"), "list");
        assertFalse(vehicles.isEmpty());
        for (Object v : vehicles) {
            long updated = (long) Json.num(v, "lastUpdateTime", 0);
            // lastUpdateTime is in seconds and must fall within the 60 s before currentTime, never
            // after it.
            assertTrue(updated <= now && updated >= now - 60);
        }
    }

    @Test
    public void anUnknownStopAnswers404() throws IOException {
        Object answer = get(WHERE + "arrivals-and-departures-for-stop.json?stopId=NOPE");
        assertEquals(404, status);
        // The error body repeats the status in its code field.
        assertEquals(404, (long) Json.num(answer, "code", 0));
    }
}

/*
 * Feeds JSON response bodies through TransitResponse.parseFromJson, the way a response body is
 * read, and checks the typed result. It covers a single-entry container, a list container,
 * references resolved onto the parsed objects, the collection of icon styles, and the HTTP error
 * path. A shared REFERENCES fragment supplies one agency, one route, one stop and one trip, and
 * the entries point at them by id. The parse helper advances the Jackson parser to the first token
 * before handing it over.
 */
package io.minovo.mobile.api.model.bkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonParser;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.api.exceptions.HTTPErrorApiResponseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The legacy query server's answers read as BKKApiRequest.parseStream reads a response body.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitResponseParseTest {

    /**
     * One agency, one route R4, one stop S1 and one trip T1 on R4. Entries below refer to them
     * only by id, so each lookup the tests check goes through this fragment.
     */
    private static final String REFERENCES = "\"references\": {\"agencies\": [{\"id\": \"A\", \"name\": \"Transit\"}],"
            + " \"routes\": [{\"id\": \"R4\", \"shortName\": \"4\", \"type\": \"TRAM\", \"color\": \"FFD800\", \"textColor\": \"000000\","
            + "   \"style\": {\"color\": \"FFD800\", \"icon\": {\"type\": \"BOX\", \"text\": \"4\"}, \"vehicleIcon\": {\"name\": \"tram\", \"color\": \"FFD800\"}, \"groupId\": 2}}],"
            + " \"stops\": [{\"id\": \"S1\", \"name\": \"Deak ter\", \"lat\": 47.4979, \"lon\": 19.054, \"direction\": \"90\"}],"
            + " \"trips\": [{\"id\": \"T1\", \"routeId\": \"R4\", \"tripHeadsign\": \"Szell Kalman ter\"}],"
            + " \"alerts\": []}";

    /**
     * The list flag picks the list container over the single-entry one, and entity is the class
     * each element or the entry is parsed into. The raw return type is why the tests cast
     * getData().
     */
    private static TransitResponse parse(String body, boolean list, Class<?> entity) throws IOException {
        // A BufferedReader with a 20480-character buffer, read through the app's shared Jackson
        // factory.
        JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(new BufferedReader(new StringReader(body), 20480));
        // Moves the parser onto the opening brace; parseFromJson starts from the current token, so
        // skipping this step would leave it before any token.
        parser.nextToken();
        return TransitResponse.parseFromJson(parser, list, entity);
    }

    @Test
    public void arrivalsAndDeparturesEntryResolvesItsReferences() throws IOException {
        // In this body the departure is 300 s after currentTime / 1000, and the prediction 60 s
        // later; the entry has no route id of its own.
        TransitResponse response = parse("{\"version\": 4, \"code\": 200, \"status\": \"OK\", \"currentTime\": 1734300000000,"
                + " \"data\": {\"entry\": {\"stopId\": \"S1\", \"alertIds\": [], \"nearbyStopIds\": [\"S2\"],"
                + "   \"stopTimes\": [{\"stopId\": \"S1\", \"tripId\": \"T1\", \"serviceDate\": \"20241215\","
                + "     \"departureTime\": 1734300300, \"predictedDepartureTime\": 1734300360, \"platformCode\": \"B\"}]},"
                + "  " + REFERENCES + "}}", false, TransitArrivalsAndDepartures.class);

        assertEquals(200, response.getCode());
        // currentTime is kept as the millisecond value from the body, not converted.
        assertEquals(1734300000000L, response.getCurrentTime());
        TransitEntryWithReferences<TransitArrivalsAndDepartures> data = (TransitEntryWithReferences<TransitArrivalsAndDepartures>) response.getData();
        TransitArrivalsAndDepartures entry = data.getEntry();
        assertEquals("S1", entry.getStopId());

        TransitArrivalDepartureStopTime stopTime = entry.getStopTimes().get(0);
        // departureTime in the body is exposed as the scheduled time, as a boxed Long in seconds.
        assertEquals(Long.valueOf(1734300300L), stopTime.getScheduledDepartureTime());
        assertEquals(Long.valueOf(1734300360L), stopTime.getPredictedDepartureTime());
        assertEquals("B", stopTime.getPlatformCode());
        // references: the stop time's trip, its route (through the trip) and stop
        assertEquals("Szell Kalman ter", stopTime.getTrip().getTripHeadsign());
        // The stop time has only a trip id, so its route is found through trip T1's routeId R4.
        TransitRoute route = stopTime.getRoute();
        // assertSame checks that the stop time points at the very route object held in the
        // references, not at a copy.
        assertSame(data.getReferences().getRoute("R4"), route);
        assertEquals("Deak ter", stopTime.getStop().getName());
        assertEquals(TraverseMode.TRAM, route.getType());
        // The six-digit hex colour FFD800 is read with full alpha added: 0xFFFFD800.
        assertEquals(0xFFFFD800, route.getBackgroundColor());
        assertEquals("BOX", route.getStyle().getIcon().getType());
        assertEquals(2, route.getStyle().getGroupId());
        // True because the route's style carries an icon.
        assertTrue(route.hasIconStyle());

        // the route's vehicle icon is what the icon service preloads
        assertEquals(1, response.collectIconStyles().size());
        // The route's vehicleIcon is collected as a plain map of its JSON fields.
        assertEquals(Map.of("name", "tram", "color", "FFD800"), response.collectIconStyles().iterator().next());
    }

    @Test
    public void vehicleListReadsStatusTablesAndStyle() throws IOException {
        // Two vehicles: V1 has a trip, a stop, a bearing and a LATE delay; V2 has only a route and
        // a status, so its trip-based checks come out false or null.
        TransitResponse response = parse("{\"code\": 200, \"currentTime\": 1734300000000, \"data\": {\"list\": ["
                + " {\"vehicleId\": \"V1\", \"tripId\": \"T1\", \"routeId\": \"R4\", \"stopId\": \"S1\", \"bearing\": 87.5,"
                + "  \"location\": {\"lat\": 47.498, \"lon\": 19.05}, \"status\": \"STOPPED_AT\", \"congestionLevel\": \"CONGESTION\","
                + "  \"vehicleRouteType\": \"TRAM\", \"delayStatus\": \"LATE\", \"style\": {\"icon\": {\"name\": \"tram\", \"color\": \"FFD800\"}}},"
                + " {\"vehicleId\": \"V2\", \"routeId\": \"R4\", \"status\": \"IN_TRANSIT_TO\", \"congestionLevel\": \"UNKNOWN\","
                + "  \"style\": {\"icon\": {\"name\": \"bus\", \"color\": \"009FE3\"}}}],"
                + " " + REFERENCES + "}}", true, TransitVehicle.class);

        TransitListEntryWithReferences<TransitVehicle> data = (TransitListEntryWithReferences<TransitVehicle>) response.getData();
        TransitVehicle stopped = data.getList().get(0);
        assertTrue(stopped.isStopped());
        // The congestionLevel CONGESTION reads as congested, while UNKNOWN on V2 does not.
        assertTrue(stopped.isCongested());
        assertTrue(stopped.hasBearing());
        // The bearing from the JSON is held as a float; a zero delta makes the check exact.
        assertEquals(87.5f, stopped.getBearing(), 0f);
        assertEquals(TraverseMode.TRAM, stopped.getVehicleRouteType());
        // The delay status is stored as an index, and DELAY_STATUS_STRINGS maps it back to its
        // name.
        assertEquals("LATE", TransitVehicle.DELAY_STATUS_STRINGS[stopped.getDelayStatus()]);
        assertEquals("Szell Kalman ter", stopped.getTrip().getTripHeadsign());
        assertEquals("4", stopped.getRoute().getShortName());
        assertEquals("Deak ter", stopped.getStop().getName());

        TransitVehicle moving = data.getList().get(1);
        // V2 sends IN_TRANSIT_TO and no bearing, so both flags are false.
        assertTrue(!moving.isStopped() && !moving.isCongested() && !moving.hasBearing());
        // V2 has no tripId, so the trip lookup through the references gives null.
        assertNull(moving.getTrip());

        // the vehicles' icons and the route's vehicle icon, which equals the first vehicle's
        assertEquals(2, response.collectIconStyles().size());
        // The collected styles behave as a set: V1's tram icon equals R4's vehicle icon and counts
        // once, so the two entries are that icon and V2's bus icon.
        assertTrue(response.collectIconStyles().contains(Map.of("name", "bus", "color", "009FE3")));
    }

    @Test
    public void httpErrorCarriesTheServersAnswerOrTheCode() throws IOException {
        // A 404 body still has data with empty references, so the parse succeeds and the error
        // shows only in the code.
        TransitResponse notFound = parse("{\"code\": 404, \"status\": \"NOT_FOUND\", \"text\": \"No such stop\", \"currentTime\": 1,"
                + " \"data\": {\"references\": {\"agencies\": [], \"routes\": [], \"stops\": [], \"trips\": [], \"alerts\": []}}}",
                false, TransitArrivalsAndDepartures.class);
        assertTrue(notFound.isError());

        // as BKKApiRequest throws it for a non-200 answer and ApiRequestRunner turns it back into a response
        assertSame(notFound, new HTTPErrorApiResponseException("HTTP error", notFound, 404).toResponse());
        // With no body, toResponse builds a response from the status code alone, which still
        // counts as an error.
        TransitResponse<?> noBody = new HTTPErrorApiResponseException("HTTP error", null, 503).toResponse();
        assertEquals(503, noBody.getCode());
        assertTrue(noBody.isError());
    }
}

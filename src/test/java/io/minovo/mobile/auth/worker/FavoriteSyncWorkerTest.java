/*
 * Runs FavoriteSyncWorker end to end against the user favourites API of a TransitStandIn server on
 * port 8089. The test seeds the server list with a PUT and saves one place locally, then runs the
 * worker in download mode and checks the merged local list. It then runs upload mode and reads the
 * server list back with a GET. The worker runs on one background executor while the test thread
 * pumps the Robolectric main looper. SessionManager.loggedIn is a static that the test sets, and
 * the teardown clears it along with the executor and the server.
 */
package io.minovo.mobile.auth.worker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.SessionManager;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.favorites.RouteFavoriteItem;
import io.minovo.mobile.favorites.StopFavoriteItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.transit.TransitStandIn;

/**
 * Favourites sync against the user API of the transit stand-in: the server's list becomes local favourites (stops
 * and routes resolved through the query server), and the local list goes back with a PUT.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteSyncWorkerTest {
    /**
     * The `key` query parameter is appended per request in http, not stored here.
     */
    private static final String FAVORITES = "http://127.0.0.1:8089/api/user/v1/favorites";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A single thread, so the worker's own work and anything it queues on its executor run in
     * order, never alongside each other.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private TransitStandIn transit;

    @Before
    public void startServer() throws Exception {
        // A new server per test, started before the test body sends its first request.
        transit = new TransitStandIn(8089, TransitStandIn.defaultDataFile()).start();
    }

    @After
    public void stop() {
        // Static login state outlives this test instance, so it is cleared before the next test
        // runs.
        SessionManager.loggedIn = null;
        // shutdownNow interrupts a worker that is still running after a failed or timed-out test.
        background.shutdownNow();
        transit.stop();
    }

    /** Runs the worker in the given mode as WorkManager does: off the main thread, which serves its Main hops. */
    private ListenableWorker.Result run(String mode) throws Exception {
        // The input Data carries only the "mode" key, and the background executor doubles as the
        // worker's executor; the remaining collaborator arguments are left null.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putString("mode", mode).build(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, background, null, null, null, null);
        FavoriteSyncWorker worker = new FavoriteSyncWorker(context, parameters);
        Future<ListenableWorker.Result> result = background.submit(worker::doWork);
        // Polls at most 400 times with 25 ms sleeps, about 10 s in all. Each pass idles the main
        // looper so the steps the worker posts there can run. If the worker still has not
        // finished, get below blocks without pumping the looper any further.
        for (int i = 0; i < 400 && !result.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // A failure inside doWork surfaces here as an ExecutionException.
        return result.get();
    }

    /**
     * Calls the favourites endpoint and returns the response body as UTF-8 text. A call with a
     * body expects 204 and returns an empty string; a call without one expects 200.
     */
    private static String http(String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(FAVORITES + "?key=ride-android").openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The method name is the assertion message, so a failure says which call went wrong.
        assertEquals(method, body == null ? 200 : 204, connection.getResponseCode());
        // A 204 has no body, so an empty stream stands in for getInputStream.
        try (InputStream in = connection.getResponseCode() == 204 ? InputStream.nullInputStream() : connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    @Test
    public void remoteListBecomesLocalAndGoesBack() throws Exception {
        // Seeds the server with one stop and one route; their ids u-stop and u-route must come
        // back as local uuids.
        http("PUT", "{\"items\":["
                + "{\"type\":\"STOP\",\"id\":\"u-stop\",\"stopId\":\"MVK_F0003\",\"displayName\":\"Malom\"},"
                + "{\"type\":\"ROUTE\",\"id\":\"u-route\",\"routeId\":\"MVK_B15\"}]}");
        // a place saved before signing in; the server brings no places, so it stays
        FavoritesManager favorites = FavoritesManager.getInstance();
        // Saved before sign-in, and the seed holds no PLACE, so download has to keep this item
        // rather than drop it.
        favorites.addPlace("Otthon", new LatLng(47.5, 19.05), "pl-1");
        // Captured now because upload must send the place under this same uuid.
        String placeUuid = favorites.getItems(true).get(0).getUuid();
        SessionManager.setLoggedIn(true);

        // After download the place stays at index 0, followed by the stop and the route in server
        // order, for three items in all.
        assertEquals(ListenableWorker.Result.success(), run("download"));
        List<FavoriteItem> local = favorites.getItems(true);
        assertEquals(3, local.size());
        StopFavoriteItem stop = (StopFavoriteItem) local.get(1);
        assertEquals("MVK_F0003", stop.getStopId());
        assertEquals("u-stop", stop.getUuid());
        assertEquals("Malom", stop.getName());
        RouteFavoriteItem route = (RouteFavoriteItem) local.get(2);
        assertEquals("MVK_B15", route.getRouteId());
        assertEquals("u-route", route.getUuid());
        // The PUT sent no route name; "15" comes from resolving MVK_B15 through the query server.
        assertEquals("15", route.getName());

        assertEquals(ListenableWorker.Result.success(), run("upload"));
        // The GET answer lists items under "list", while the PUT sent them under "items".
        JSONArray remote = new JSONObject(http("GET", null)).getJSONArray("list");
        // Keyed by id so the checks do not depend on the order the server returns.
        Map<String, JSONObject> byId = new HashMap<>();
        for (int i = 0; i < remote.length(); i++) {
            byId.put(remote.getJSONObject(i).getString("id"), remote.getJSONObject(i));
        }
        // Three entries: the two seeded items plus the uploaded place.
        assertEquals(3, byId.size());
        assertEquals("MVK_F0003", byId.get("u-stop").getString("stopId"));
        assertEquals("Malom", byId.get("u-stop").getString("displayName"));
        assertEquals("MVK_B15", byId.get("u-route").getString("routeId"));
        JSONObject place = byId.get(placeUuid);
        assertEquals("PLACE", place.getString("type"));
        // The place's name travels as address1.
        assertEquals("Otthon", place.getString("address1"));
        assertEquals("pl-1", place.getString("placeId"));
        assertEquals(47.5, place.getDouble("latitude"), 1e-5);
    }
}

package io.minovo.mobile.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.minovo.mobile.api.bkk.request.TicketingLocationsApiRequest;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitTicketing;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.cache.ticketing.TicketingCache;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.transit.TransitStandIn;

/**
 * The ticketing request against the transit stand-in, as the stop and nearby screens send it: each answer (the
 * changes since the last sync) is saved in the cache, and the area is answered from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketingCacheTest {
    private TransitStandIn transit;
    // the app runs its requests on the API service's threads; Room refuses the main thread
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void startServer() throws Exception {
        transit = new TransitStandIn(8089, TransitStandIn.defaultDataFile()).start();
    }

    @After
    public void stop() {
        worker.shutdownNow();
        transit.stop();
    }

    private <T> T off(Callable<T> job) throws Exception {
        return worker.submit(job).get();
    }

    private static TicketingLocationsApiRequest around(double lat, double lon) {
        TicketingLocationsApiRequest request = new TicketingLocationsApiRequest();
        request.setLat(lat);
        request.setLon(lon);
        request.setLatSpan(0.002);
        request.setLonSpan(0.002);
        return request;
    }

    private List<String> locations(TicketingLocationsApiRequest request) throws Exception {
        TransitResponse<TransitEntryWithReferences<TransitTicketing>> response = off(request::execute);
        return response.getData().getEntry().getLocations().stream().map(l -> l.id).collect(Collectors.toList());
    }

    @Test
    public void areaIsAnsweredFromTheSavedResponse() throws Exception {
        TicketingCache cache = CacheManager.getInstance().getTicketingCache();

        assertEquals(List.of("TL1"), locations(around(47.4977, 19.0404)));
        // the sync time is the answer's newest change (TL3's day)
        long synced = off(() -> cache.getLastSyncTime().blockingGet().getTime());
        assertTrue(synced > off(() -> cache.getLocationsInArea(47.4923, 19.0476, 0.002, 0.002).blockingGet()).get(0).lastModified.getTime());

        // the next request asks only for changes since then, gets none, and still finds TL2 in the cache
        TicketingLocationsApiRequest next = around(47.4923, 19.0476);
        assertTrue(off(() -> next.buildUrl().toString()).contains("ifModifiedSince=" + synced));
        assertEquals(List.of("TL2"), locations(next));
        assertEquals(synced, (long) off(() -> cache.getLastSyncTime().blockingGet().getTime()));
        TransitTicketingLocation tl2 = off(() -> cache.getLocationsInArea(47.4923, 19.0476, 0.002, 0.002).blockingGet()).get(0);
        assertEquals(2, (int) off(() -> cache.getProducts(tl2).blockingGet().size()));
    }
}

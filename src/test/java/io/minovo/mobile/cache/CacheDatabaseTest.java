/*
 * Opens the cache Room database the way CacheManager does and exercises its TicketingDao on a
 * single worker thread. The test starts with an empty config table, inserts two locations, a
 * product and a config row, and reads them back through the area query, the product lookup and the
 * last sync time. This checks that the list, period and map converters round-trip.
 */
package io.minovo.mobile.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.EmptyResultSetException;
import androidx.room.Room;

import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitTicketingPeriod;
import io.minovo.mobile.api.model.bkk.TransitTicketingProduct;
import io.minovo.mobile.cache.db.CacheDatabase;
import io.minovo.mobile.cache.ticketing.TicketingConfig;
import io.minovo.mobile.cache.ticketing.TicketingDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache's Room database as CacheManager opens it: the ticketing tables, their converters and queries. */
@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    // Room refuses the main thread; the app reaches the cache from its request threads.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Built per test instance. fallbackToDestructiveMigration makes Room recreate the file on a
     * schema version mismatch instead of failing.
     */
    private final CacheDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
            CacheDatabase.class, "cache-database").fallbackToDestructiveMigration().build();

    /**
     * Runs the job on the worker and blocks. Any exception arrives wrapped in an
     * ExecutionException, so callers that need the real error read getCause.
     */
    private <T> T off(Callable<T> job) throws Exception {
        return worker.submit(job).get();
    }

    @After
    public void tearDown() {
        // The worker thread is stopped before the database it may still be using is closed.
        worker.shutdownNow();
        database.close();
    }

    /**
     * Builds a location with the given products, one opening period of DOW_O247 and one day-type
     * entry. The "far" location is given no products.
     */
    private static TransitTicketingLocation location(String id, double lat, double lon, String... products) {
        TransitTicketingLocation location = new TransitTicketingLocation();
        location.id = id;
        location.lat = lat;
        location.lon = lon;
        location.products = Arrays.asList(products);
        TransitTicketingPeriod period = new TransitTicketingPeriod();
        period.dayOfWeek = TransitTicketingPeriod.DOW_O247;
        location.openingPeriods = Collections.singletonList(period);
        // Copied into a HashMap so the field holds a mutable map rather than the immutable
        // singleton.
        location.dayTypes = new HashMap<>(Collections.singletonMap("20240101", "WORKDAY"));
        return location;
    }

    @Test
    public void ticketingRowsReadBackInTheirArea() throws Exception {
        TicketingDao dao = database.getTicketingDao();

        // nothing synced yet: the ticketing request leaves ifModifiedSince out on this exception
        Throwable empty = null;
        try {
            // blockingGet on an empty Single throws; off delivers that exception as the cause of
            // an ExecutionException.
            off(() -> dao.getLastSyncTime().blockingGet());
        } catch (Exception e) {
            empty = e.getCause();
        }
        // If nothing was thrown, empty stays null and the message reads "null".
        assertTrue(String.valueOf(empty), empty instanceof EmptyResultSetException);

        TransitTicketingProduct product = new TransitTicketingProduct();
        product.id = "P1";
        product.name = "Single ticket";
        TicketingConfig config = new TicketingConfig();
        config.lastSyncTime = new Date(1700000000000L);
        off(() -> {
            // near sits at 47.50,19.05 and carries P1; far sits at 47.70,19.30.
            dao.insertLocations(Arrays.asList(location("near", 47.50, 19.05, "P1"), location("far", 47.70, 19.30)));
            dao.insertProducts(Collections.singletonList(product));
            dao.insertConfig(config);
            return null;
        });

        // Centred on near. far is 0.20 degrees of latitude and 0.25 of longitude away, well beyond
        // a 0.02 span however the span is applied, so only near comes back.
        List<TransitTicketingLocation> inArea = off(() -> dao.getLocationsInBounds(47.5, 19.05, 0.02, 0.02).blockingGet());
        assertEquals(1, inArea.size());
        TransitTicketingLocation near = inArea.get(0);
        assertEquals("near", near.id);
        assertEquals(Collections.singletonList("P1"), near.products);
        // True only if the DOW_O247 period survived the converter round trip.
        assertTrue(near.isAlwaysOpen());
        assertEquals("WORKDAY", near.getDayTypes().get("20240101"));
        // Looks up products by the id list that was stored with near.
        assertEquals("Single ticket", off(() -> dao.getProducts(near.products).blockingGet()).get(0).name);
        // The stored Date comes back exact to the millisecond.
        assertEquals(1700000000000L, (long) off(() -> dao.getLastSyncTime().blockingGet().getTime()));
    }
}

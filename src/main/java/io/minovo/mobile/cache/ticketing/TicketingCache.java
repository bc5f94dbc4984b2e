package io.minovo.mobile.cache.ticketing;

import androidx.annotation.NonNull;

import io.reactivex.Single;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitTicketing;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitTicketingProduct;
import io.minovo.mobile.cache.Cache;
import io.minovo.mobile.utils.LogUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Holds the ticketing locations and products and a single sync-time row, read and written through
 * ticketingDao. Responses are asked for as changes since the sync time, so each one is merged
 * into what is stored.
 */
public class TicketingCache extends Cache {

    public final TicketingDao ticketingDao;

    public TicketingCache(@NonNull TicketingDao ticketingDao) {
        this.ticketingDao = ticketingDao;
    }

    public void clear() {
        ticketingDao.deleteAllLocations();
        ticketingDao.deleteAllProducts();
        ticketingDao.deleteAllConfig();
        LogUtils.logInfo("TicketingCache", "Ticketing cache deleted");
    }

    /**
     * Fails with EmptyResultSetException while nothing has been saved.
     */
    @NonNull
    public Single<Date> getLastSyncTime() {
        return ticketingDao.getLastSyncTime();
    }

    @NonNull
    public Single<List<TransitTicketingLocation>> getLocationsInArea(Double lat, Double lon, Double latSpan, Double lonSpan) {
        return ticketingDao.getLocationsInBounds(lat, lon, latSpan, lonSpan);
    }

    @NonNull
    public Single<List<TransitTicketingProduct>> getProducts(@NonNull TransitTicketingLocation location) {
        List<String> ids = location.getProducts() != null ? location.getProducts() : Collections.emptyList();
        return ticketingDao.getProducts(ids);
    }

    public void saveResponse(@NonNull TransitResponse<TransitEntryWithReferences<TransitTicketing>> response) {
        // A failed response leaves the cache untouched.
        if (response.isError()) {
            return;
        }
        TransitTicketing ticketing = response.getData().getEntry();

        if (ticketing.getLocations() != null) {
            ticketingDao.insertLocations(ticketing.getLocations());
        }
        if (ticketing.getProducts() != null) {
            ticketingDao.insertProducts(ticketing.getProducts());
        }

        TicketingConfig config = new TicketingConfig();
        config.lastSyncTime = new Date(ticketing.getLastModifiedTime());

        // One sync-time row: the old one goes before the new one is written after the data.
        ticketingDao.deleteAllConfig();
        ticketingDao.insertConfig(config);
    }
}

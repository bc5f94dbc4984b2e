/*
 * Keeps a local copy of transit points of interest and the time they were last synced, stored
 * through PoiDao. refresh replaces the whole data set from an API response. It clears the
 * locations and the config, then inserts the new locations and one PoiConfig row that carries the
 * server's last-modified time. Reads go straight to the DAO as Single results, and the query runs
 * only when they are subscribed.
 */
package io.minovo.mobile.cache.poi;

import androidx.annotation.NonNull;

import io.reactivex.Single;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.poi.TransitPoi;
import io.minovo.mobile.api.model.poi.TransitPoiLocation;
import io.minovo.mobile.cache.Cache;
import io.minovo.mobile.utils.LogUtils;

import java.util.Date;
import java.util.List;

public class PoiCache extends Cache {

    public final PoiDao poiDao;

    public PoiCache(@NonNull PoiDao poiDao) {
        this.poiDao = poiDao;
    }

    public void clearCache() {
        poiDao.deleteAllLocations();
        poiDao.deleteAllConfig();
        LogUtils.logInfo("PoiCache", "Poi cache deleted");
    }

    @NonNull
    public Single<Date> getLastSyncTime() {
        return poiDao.getLastSyncTime();
    }

    @NonNull
    public Single<List<TransitPoiLocation>> getLocationsInBounds(double lat, double lon, double latSpan, double lonSpan) {
        return poiDao.getLocationsInBounds(lat, lon, latSpan, lonSpan);
    }

    public void refresh(@NonNull TransitResponse<TransitEntryWithReferences<TransitPoi>> locations) {
        // An error response or an empty location list leaves the existing cache untouched, instead
        // of replacing it with nothing.
        if (!locations.isError() && !locations.getData().getEntry().getLocations().isEmpty()) {
            // Delete cache
            clearCache();

            // Add new entries
            List<TransitPoiLocation> newEntries = locations.getData().getEntry().getLocations();
            Date newLastModified = locations.getData().getEntry().getLastModified();
            // A missing last-modified time is stored as epoch zero, so the config row still gets a
            // non-null primary key and getLastSyncTime has a value to return.
            if (newLastModified == null) {
                newLastModified = new Date(0L);
            }

            PoiConfig config = new PoiConfig();
            config.lastSyncTime = newLastModified;

            poiDao.insertLocations(newEntries);
            poiDao.insertConfig(config);
        }
    }
}

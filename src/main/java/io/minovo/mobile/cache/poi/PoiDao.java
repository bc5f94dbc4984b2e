/*
 * Room data-access interface for the point-of-interest cache: bulk insert and wipe of the
 * PoiLocation and PoiConfig tables, plus reads of the sync time and of the locations inside a
 * latitude/longitude box.
 */
package io.minovo.mobile.cache.poi;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;
import io.minovo.mobile.api.model.poi.TransitPoiLocation;

import java.util.Date;
import java.util.List;

@Dao
public interface PoiDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLocations(@NonNull List<TransitPoiLocation> locations);

    @Insert
    void insertConfig(@NonNull PoiConfig config);

    @Query("DELETE FROM PoiLocation")
    void deleteAllLocations();

    @Query("DELETE FROM PoiConfig")
    void deleteAllConfig();

    @NonNull
    @Query("SELECT lastSyncTime FROM PoiConfig LIMIT 1")
    Single<Date> getLastSyncTime();

    /**
     * Matches a box centred on lat/lon that reaches latSpan and lonSpan each way, with inclusive
     * bounds; for example lat 47.5 and latSpan 0.01 select latitudes 47.49 to 47.51.
     */
    @NonNull
    @Query(
        "SELECT * FROM PoiLocation " +
            "WHERE lat BETWEEN :lat - :latSpan AND :lat + :latSpan " +
            "AND lon BETWEEN :lon - :lonSpan AND :lon + :lonSpan"
    )
    Single<List<TransitPoiLocation>> getLocationsInBounds(
            double lat, double lon,
            double latSpan, double lonSpan
    );

}

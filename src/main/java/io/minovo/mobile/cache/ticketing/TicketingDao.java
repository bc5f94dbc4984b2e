/*
 * Room access to the ticketing tables: bulk inserts that overwrite by id, whole-table deletes, a
 * read of the single sync time, a bounding-box query around a centre point and a product fetch by
 * an id list. The queries return RxJava Singles. Example bounds: lat 47.5 with latSpan 0.01 keeps
 * rows whose lat lies from 47.49 to 47.51, both ends included by BETWEEN.
 */
package io.minovo.mobile.cache.ticketing;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitTicketingProduct;

import java.util.Date;
import java.util.List;

@Dao
public interface TicketingDao {

    /**
     * A location or product already stored under the same id is replaced, so a partial (modified
     * since) response updates the cache in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLocations(@NonNull List<TransitTicketingLocation> locations);

    /**
     * Products follow the same replace-by-id rule as locations.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProducts(@NonNull List<TransitTicketingProduct> products);

    /**
     * No conflict strategy is given, so Room's default abort applies: inserting a sync time equal
     * to a stored one fails on the primary key. That is why the config table is emptied before
     * each insert.
     */
    @Insert
    void insertConfig(@NonNull TicketingConfig config);

    @Query("DELETE FROM TicketingLocation")
    void deleteAllLocations();

    @Query("DELETE FROM TicketingProduct")
    void deleteAllProducts();

    @Query("DELETE FROM TicketingConfig")
    void deleteAllConfig();

    @NonNull
    @Query("SELECT lastSyncTime FROM TicketingConfig LIMIT 1")
    Single<Date> getLastSyncTime();

    /**
     * Spans are half-widths, as in PoiDao.
     */
    @NonNull
    @Query(
        "SELECT * FROM TicketingLocation " +
            "WHERE lat BETWEEN :lat - :latSpan AND :lat + :latSpan " +
            "AND lon BETWEEN :lon - :lonSpan AND :lon + :lonSpan"
    )
    Single<List<TransitTicketingLocation>> getLocationsInBounds(
            double lat, double lon,
            double latSpan, double lonSpan
    );

    @NonNull
    @Query("SELECT * FROM TicketingProduct WHERE id IN (:ids)")
    Single<List<TransitTicketingProduct>> getProducts(@NonNull List<String> ids);

}

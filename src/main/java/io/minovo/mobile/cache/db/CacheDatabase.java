/*
 * Declares the Room schema behind the cache. It has five entity tables for ticketing and
 * point-of-interest data. Converters translates field types that Room cannot store directly. Room
 * generates the two abstract DAO accessors, which CacheManager uses to build its caches.
 */
package io.minovo.mobile.cache.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitTicketingProduct;
import io.minovo.mobile.api.model.poi.TransitPoiLocation;
import io.minovo.mobile.cache.poi.PoiConfig;
import io.minovo.mobile.cache.poi.PoiDao;
import io.minovo.mobile.cache.ticketing.TicketingConfig;
import io.minovo.mobile.cache.ticketing.TicketingDao;

/**
 * Changing any entity requires raising this version, which CacheManager's destructive fallback
 * turns into a full table rebuild.
 */
@Database(
        version = 3,
        entities = {
                TicketingConfig.class,
                TransitTicketingLocation.class,
                TransitTicketingProduct.class,
                PoiConfig.class,
                TransitPoiLocation.class
        }
)
@TypeConverters(Converters.class)
public abstract class CacheDatabase extends RoomDatabase {
    public abstract TicketingDao getTicketingDao();
    public abstract PoiDao getPoiDao();
}

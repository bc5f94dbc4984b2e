/*
 * Holds a process-wide cache setup. create builds the singleton and the Room database once. The
 * getters wrap the database's DAOs in cache objects on first use and reuse them afterward. create
 * must run before getInstance or either getter, since the instance and database stay null until
 * then.
 */
package io.minovo.mobile.cache;

import android.content.Context;

import androidx.room.Room;

import io.minovo.mobile.cache.db.CacheDatabase;
import io.minovo.mobile.cache.poi.PoiCache;
import io.minovo.mobile.cache.ticketing.TicketingCache;

public class CacheManager {
    public static CacheManager instance;
    public static CacheDatabase database;

    public PoiCache poiCache;
    public TicketingCache ticketingCache;

    /**
     * Create the CacheManager instance, associated with the provided context.
     * @param context The app's context, used to create the {@link CacheDatabase} instance.
     */
    public static void create(Context context) {
        // A second call throws rather than replacing the instance and database that callers may
        // already hold.
        if (instance != null) {
            throw new RuntimeException("CacheManager.create called twice");
        }

        instance = new CacheManager();

        // With destructive fallback, a schema version change that has no migration drops and
        // recreates the tables, losing cached rows instead of crashing.
        database = Room.databaseBuilder(context, CacheDatabase.class, "cache-database")
                .fallbackToDestructiveMigration()
                .build();
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public PoiCache getPoiCache() {
        if (poiCache == null) {
            poiCache = new PoiCache(database.getPoiDao());
        }

        return poiCache;
    }

    public TicketingCache getTicketingCache() {
        if (ticketingCache == null) {
            ticketingCache = new TicketingCache(database.getTicketingDao());
        }

        return ticketingCache;
    }
}

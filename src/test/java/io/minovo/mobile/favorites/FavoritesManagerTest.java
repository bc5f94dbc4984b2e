/*
 * Exercises FavoritesManager through its shared instance. Each change is checked by opening a
 * fresh FavoritesManager on the same context, which reads the "favoriteManager" SQLite database
 * again. The tests cover adding a stop and a place, renaming, case- and accent-folding search,
 * toggling a stop off, replacing items by type, and upgrading hand-built version 1 and version 7
 * tables.
 */
package io.minovo.mobile.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitStopStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites in FavoritesManager's SQLite store, each change read back as the next start reads it. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The two style colours are expected back joined with a comma, as "FF0000,00FF00".
     */
    private static TransitStop stop() {
        TransitStop stop = new TransitStop();
        stop.id = "MVK_F0001";
        stop.name = "Óváros tér";
        stop.lat = 47.4977;
        stop.lon = 19.0404;
        stop.style = new TransitStopStyle(Arrays.asList("FF0000", "00FF00"), "bus");
        return stop;
    }

    /** What the next start loads. */
    private List<FavoriteItem> reloaded() {
        // A new instance rather than getInstance, so the list comes from the database and not from
        // memory.
        return new FavoritesManager(context).getItems(true);
    }

    @Test
    public void favouritesAreStoredRenamedAndRemoved() {
        FavoritesManager favorites = FavoritesManager.getInstance();
        favorites.toggleStop(stop());
        favorites.addPlace("Home", new LatLng(47.5, 19.05), "pl-1");

        // The stop comes first and the place second, in the order they were added.
        List<FavoriteItem> items = reloaded();
        assertEquals(2, items.size());
        StopFavoriteItem stop = (StopFavoriteItem) items.get(0);
        assertEquals("MVK_F0001", stop.getStopId());
        assertEquals("FF0000,00FF00", stop.getStopStyleColors());
        PlaceFavoriteItem place = (PlaceFavoriteItem) items.get(1);
        assertEquals(new LatLng(47.5, 19.05), place.getCoords());
        assertEquals("pl-1", place.getPlaceId());
        // The uuid in memory matches the stored one.
        assertEquals(favorites.getItems(true).get(1).getUuid(), place.getUuid());

        // the edit screen renames the item it holds, then hands it back
        FavoriteItem held = favorites.getItems(true).get(0);
        held.setDisplayName("Munka");
        // The renamed display name is written to the store while the original name is kept apart,
        // so both survive a reload.
        favorites.updateFavorite(held);
        FavoriteItem renamed = reloaded().get(0);
        assertEquals("Munka", renamed.getName());
        assertEquals("Óváros tér", renamed.getOriginalName());
        // search folds case and accents on both names
        assertEquals(1, favorites.searchItems("OVAROS", 2, 4).size());
        // "munka" matches the new display name regardless of case.
        assertEquals(1, favorites.searchItems("munka", 2).size());

        // the stop's star toggles it off again
        favorites.toggleStop(stop());
        items = reloaded();
        assertEquals(1, items.size());
        assertEquals(4, items.get(0).getVersion());
    }

    /** A download replaces only the types it brings; logout replaces them all with nothing. */
    @Test
    public void replacingByTypeLeavesTheOtherTypesStored() {
        FavoritesManager favorites = FavoritesManager.getInstance();
        favorites.toggleStop(stop());
        favorites.addPlace("Home", new LatLng(47.5, 19.05), null);

        // Only type 4 is replaced here: the Home place gives way to Work while the stop stays.
        favorites.replaceByType(new ArrayList<>(Arrays.asList(new PlaceFavoriteItem("Work", new LatLng(47.51, 19.06), null))),
                Arrays.asList(4), false);
        List<FavoriteItem> items = reloaded();
        assertEquals(2, items.size());
        assertEquals("MVK_F0001", ((StopFavoriteItem) items.get(0)).getStopId());
        assertEquals("Work", items.get(1).getName());

        // Naming types 2, 3 and 4 with an empty list clears every item, stop included, both in
        // memory and on disk.
        favorites.replaceByType(new ArrayList<>(), Arrays.asList(2, 3, 4), false);
        assertTrue(favorites.isEmpty());
        assertTrue(reloaded().isEmpty());
    }

    /** Older databases are brought up to the current table (version 1 rebuilt, 7 given uuid, jsonData, placeId). */
    @Test
    public void olderDatabasesUpgrade() {
        // Deleted first so openOrCreateDatabase lays down the old schema on a fresh file.
        context.deleteDatabase("favoriteManager");
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("favoriteManager"), null)) {
            db.execSQL("CREATE TABLE favorites (lat REAL, lon REAL, name TEXT, displayName TEXT, stopId TEXT)");
            // A version 1 table with no rows; the next load rebuilds it and finds nothing.
            db.setVersion(1);
        }
        assertTrue(reloaded().isEmpty());

        context.deleteDatabase("favoriteManager");
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("favoriteManager"), null)) {
            // The version 7 layout has a mapId column and no uuid, jsonData or placeId columns.
            db.execSQL("CREATE TABLE favorites (lat REAL, lon REAL, name TEXT, displayName TEXT, "
                    + "stopId TEXT, stopColor TEXT, stopStyleColors TEXT, stopStyleImage TEXT, stopDirection TEXT, "
                    + "routeId TEXT, routeShortName TEXT, routeLongName TEXT, routeDescription TEXT, routeColor INTEGER, "
                    + "routeTextColor INTEGER, routeType INTEGER, routeStyleVehicleIconName TEXT, mapId TEXT)");
            ContentValues stopRow = new ContentValues();
            stopRow.put("lat", 47.4977);
            stopRow.put("lon", 19.0404);
            stopRow.put("name", "Óváros tér");
            stopRow.put("displayName", "Óváros tér");
            stopRow.put("stopId", "MVK_F0001");
            db.insert("favorites", null, stopRow);
            // A row with only a name and mapId; after the upgrade it does not appear among the
            // items.
            ContentValues mapRow = new ContentValues();
            mapRow.put("name", "Network map");
            mapRow.put("mapId", "M1");
            db.insert("favorites", null, mapRow);
            // Stamped 7 so opening the database runs the upgrade from this version.
            db.setVersion(7);
        }
        List<FavoriteItem> items = reloaded();
        assertEquals(1, items.size());
        assertEquals("MVK_F0001", ((StopFavoriteItem) items.get(0)).getStopId());
        // The upgrade gives the migrated stop a uuid.
        assertNotNull(items.get(0).getUuid());
    }
}

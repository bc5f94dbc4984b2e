/*
 * Keeps the user's favorites in a local SQLite table and mirrors them in an in-memory list. The
 * one process-wide instance is built by create() and fetched with getInstance(). Loading reads the
 * rows and picks each item's type from which columns are filled. Inserts, updates and removals
 * write the row first and then change the cached list. Items are told apart by getVersion(): 2
 * stop, 3 route, 4 place. The public add, replace, update and remove methods call notifyChanged(),
 * which calls the listeners and, when asked and logged in, schedules an upload through
 * FavoriteSyncWorker.
 */
package io.minovo.mobile.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.SessionManager;
import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.auth.worker.FavoriteSyncWorker;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.listeners.FavoritesChangedListener;
import io.minovo.mobile.utils.AnalyticsUtils;
import io.minovo.mobile.widgets.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Holds user's favorites in an SQLite database.
 */
public class FavoritesManager extends SQLiteOpenHelper {
	private static final String TAG = "FavoritesManager";
	/**
	 * Set once by create() and null until then, so getInstance() returns null if called before
	 * create().
	 */
	public static FavoritesManager instance;
	/**
	 * Rebuilt by loadFavorites() and changed in step with each row write. The item classes'
	 * equals() decides duplicates and lookups in this list.
	 */
	public ArrayList<FavoriteItem> items = new ArrayList<>();
	/**
	 * A HashSet, so adding the same listener twice registers it once, and the order listeners are
	 * called in is not defined.
	 */
	public final Set<FavoritesChangedListener> listeners = new HashSet<>();

	public static final String[] columns;

	static {
		// loadFavorites() reads each column by its index here, 0 for oid through 20 for placeId.
		// The table declares no oid column, so oid reads SQLite's built-in row id.
		columns = new String[]{"oid",
			"name", "displayName",
			"lat", "lon",
			"stopId", "stopDirection", "stopColor", "stopStyleColors", "stopStyleImage",
			"routeId", "routeShortName", "routeLongName", "routeDescription",
			"routeColor", "routeTextColor", "routeType", "routeStyleVehicleIconName",
			"uuid",
			"jsonData",
			"placeId"};
	}

	public void removeListener(FavoritesChangedListener listener) {
		listeners.remove(listener);
	}

	public void addListener(FavoritesChangedListener listener) {
		listeners.add(listener);
	}

	public static FavoritesManager getInstance() {
		return instance;
	}

	/**
	 * getItems(false) keeps only items whose isSynced() is false.
	 */
	public static boolean isVisible(FavoriteItem item) {
		return !item.isSynced();
	}

	/**
	 * The list holds version codes (2 stop, 3 route, 4 place), matched against getVersion().
	 */
	public static boolean isTypeIn(List<Integer> archivedItems, FavoriteItem item) {
		return archivedItems.contains(item.getVersion());
	}

	/**
	 * With includeAll the whole cache is returned as a copy, so callers can change the list
	 * without touching items.
	 */
	public ArrayList<FavoriteItem> getItems(boolean includeAll) {
		if (includeAll) {
			return new ArrayList<>(items);
		} else {
			return items.stream()
				.filter(FavoritesManager::isVisible)
				.collect(Collectors.toCollection(ArrayList::new));
		}
	}

	/**
	 * Pushes the screen for the item's version and logs an event named from it. For example, a
	 * stop logs "FavoriteStop" with the stop id as "item". An item of any other version pushes
	 * nothing and logs the bare "Favorite" with an empty bundle.
	 */
	public static void openFavorite(MainActivity activity, FavoriteItem item, boolean autoPlan) {
		StringBuilder eventName = new StringBuilder("Favorite");
		Bundle eventArgs = new Bundle();

		if (item.getVersion() == 2) {
			eventName.append("Stop");

			String stopId = ((StopFavoriteItem) item).getStopId();
			StopContext stopContext = new StopContext(stopId);
			eventArgs.putString("item", stopId);
			activity.pushContextAt(stopContext, 0);
		} else if (item.getVersion() == 4) {
			eventName.append("Place");
			// The place branch ends by setting a fresh Place built from the item as the
			// destination, so planning targets the favorite's coordinates and starts at once when
			// autoPlan is true.
			TripPlanningContext routeContext = new TripPlanningContext();
			eventArgs.putString("item", item.getName());
			routeContext.getToPlace().setName(item.getName());
			routeContext.getToPlace().setSubName(item.getDistinctOriginalName());
			routeContext.getToPlace().setCoords(((PlaceFavoriteItem) item).getCoords());
			Place place = new Place();
			place.setPlaceId(((PlaceFavoriteItem) item).getPlaceId());
			place.setName(item.getName());
			place.setSubName(item.getDistinctOriginalName());
			place.setCoords(((PlaceFavoriteItem) item).getCoords());
			place.setCurrentLocation(false);
			routeContext.setToPlace(place);
			routeContext.setAutoPlan(autoPlan);
			activity.pushContext(routeContext);
		} else if (item.getVersion() == 3) {
			eventName.append("Route");

			String routeId = ((RouteFavoriteItem) item).getRouteId();
			RouteContext routeContext = new RouteContext(routeId);
			eventArgs.putString("item", routeId);
			activity.pushContextAt(routeContext, 0);
		}

		AnalyticsUtils.getInstance().logEvent(eventName.toString(), eventArgs);
	}

	/**
	 * A second call throws instead of building another helper over the same database.
	 */
	public static void create(Context context) {
		if (instance != null) {
			throw new RuntimeException("FavoritesManager must be created only once");
		}
		instance = new FavoritesManager(context);
	}

	public FavoritesManager(Context context) {
		// Database name and schema version 10. Opening the database below lets SQLiteOpenHelper
		// run onCreate, onUpgrade or onDowngrade, so the first load also migrates.
		super(context, "favoriteManager", null, 10);
		loadFavorites();
	}

	/**
	 * Route items in cache order, converted to TransitRoute. The set drops any that compare equal.
	 */
	public Set<TransitRoute> getRoutes() {
		Set<TransitRoute> routes = new LinkedHashSet<>();
		for (FavoriteItem item : items) {
			if (item.getVersion() == 3) {
				routes.add(((RouteFavoriteItem) item).toTransitRoute());
			}
		}
		return routes;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * Place equality is by coordinates only, so a favorite at the same LatLng counts as present
	 * whatever its name.
	 */
	public boolean containsPlace(LatLng place) {
		return place != null && items.contains(new PlaceFavoriteItem(place));
	}

	public boolean containsRoute(TransitRoute route) {
		return route != null && items.contains(new RouteFavoriteItem(route));
	}

	public boolean containsStop(TransitStop stop) {
		return stop != null && items.contains(new StopFavoriteItem(stop));
	}

	public boolean containsRouteId(@NonNull String routeId) {
		for (FavoriteItem item : items) {
			if (item.getVersion() == 3 && routeId.equals(((RouteFavoriteItem) item).getRouteId())) {
				return true;
			}
		}
		return false;
	}

	public boolean containsStopId(@NonNull String stopId) {
		for (FavoriteItem item : items) {
			if (item.getVersion() == 2 && stopId.equals(((StopFavoriteItem) item).getStopId())) {
				return true;
			}
		}
		return false;
	}

	public final void loadFavorites() {
		SQLiteDatabase db = getReadableDatabase();

		// A new list replaces the old one, so anyone holding the previous items reference keeps
		// the old contents.
		items = new ArrayList<>();

		Cursor cursor = db.query("favorites", columns, null, null, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				try {
					long oid = cursor.getLong(0);
					String name = cursor.getString(1);
					String displayName = cursor.getString(2);
					double lat = cursor.getDouble(3);
					double lon = cursor.getDouble(4);
					String stopId = cursor.getString(5);
					String stopDirection = cursor.getString(6);
					String stopColor = cursor.getString(7);
					String stopStyleColors = cursor.getString(8);
					String stopStyleImage = cursor.getString(9);
					String routeId = cursor.getString(10);
					String routeShortName = cursor.getString(11);
					String routeLongName = cursor.getString(12);
					String routeDescription = cursor.getString(13);
					int routeColor = cursor.getInt(14);
					int routeTextColor = cursor.getInt(15);
					int routeType = cursor.getInt(16);
					String routeStyleVehicleIconName = cursor.getString(17);
					String uuid = cursor.getString(18);
					// jsonData becomes null when the column is SQL NULL.
					String jsonData = (cursor.isNull(19)) ? null : cursor.getString(19);
					String placeId = cursor.getString(20);

					FavoriteItem entry;

					// The type is chosen in this order. A routeId makes a route even if stopId is
					// also set, then stopId makes a stop, then nonzero lat and lon make a place. A
					// row with lat or lon exactly 0 and neither id becomes a plain FavoriteItem.
					if (routeId != null) {
						entry = new RouteFavoriteItem(
							oid,
							name,
							displayName,
							routeId,
							routeShortName,
							routeLongName,
							routeDescription,
							routeColor,
							routeTextColor,
							routeType,
							routeStyleVehicleIconName);
					} else if (stopId != null) {
						entry = new StopFavoriteItem(oid, name, displayName, new LatLng(lat, lon), stopId, stopDirection, stopColor, stopStyleColors, stopStyleImage);
					} else if (lat != 0 && lon != 0) {
						entry = new PlaceFavoriteItem(oid, name, displayName, new LatLng(lat, lon), placeId);
					} else {
						entry = new FavoriteItem(oid, name, displayName);
					}

					entry.setUuid(uuid);
					entry.setJsonData(jsonData);

					items.add(entry);
				} catch (Exception e) {
					long oid = cursor.getLong(0);
					Log.w(TAG, "Failed to load favorite item: " + oid + "/" + cursor.getString(1) + ", deleting!", e);
					deleteRow(oid);
				}
			} while (cursor.moveToNext());
		}

		cursor.close();

		db.close();
	}

	/**
	 * Logs "FavoriteMark" plus Stop, Route or Place. A place reports its display name, the others
	 * their id, and any other version logs the bare name with an empty bundle.
	 */
	public final void trackMark(FavoriteItem item) {
		StringBuilder eventName = new StringBuilder("FavoriteMark");
		Bundle eventArgs = new Bundle();

		switch (item.getVersion()) {
			case 2:
				eventName.append("Stop");
				eventArgs.putString("item", ((StopFavoriteItem) item).getStopId());
				break;

			case 3:
				eventName.append("Route");
				eventArgs.putString("item", ((RouteFavoriteItem) item).getRouteId());
				break;

			case 4:
				eventName.append("Place");
				eventArgs.putString("item", item.getDisplayName());
				break;
		}

		AnalyticsUtils.getInstance().logEvent(eventName.toString(), eventArgs);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// No oid column is declared, since rows are addressed by SQLite's row id. mapId is absent
		// too, so only upgraded databases carry that column.
		sqLiteDatabase.execSQL("CREATE TABLE favorites (" +
			"lat REAL, lon REAL, " +
			"name TEXT, displayName TEXT, " +
			"stopId TEXT, stopColor TEXT, stopStyleColors TEXT, stopStyleImage TEXT, stopDirection TEXT, " +
			"routeId TEXT, routeShortName TEXT, routeLongName TEXT, routeDescription TEXT, routeColor INTEGER, routeTextColor INTEGER, routeType INTEGER, routeStyleVehicleIconName TEXT, " +
			"uuid TEXT, " +
			"jsonData TEXT," +
			"placeId TEXT" +
			");");
	}

	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS favorites");
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTable(db);
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases fall through on purpose: an old version runs every later step in turn. From 2, for
		// example, route columns, mapId, route icon, stop colors and image, uuid and placeId are
		// added in that order. Version 1 is rebuilt with the current table, which needs no step.
		switch (oldVersion) {
			case 1:
				dropTable(db);
				onCreate(db);
				break;
			case 2:
				addRouteColumns(db);
			case 3:
				addMapIdColumn(db);
			case 4:
			case 5:
				addRouteIconColumn(db);
			case 6:
				addStopColorsColumn(db);
				addStopImageColumn(db);
			case 7:
			case 8:
				addUuidColumn(db);
			case 9:
				addPlaceIdColumn(db);
				break;
			default:
				break;
		}
	}

	/**
	 * Every upgrade from versions 2 to 9 ends in this step. Besides adding the column, it deletes
	 * all rows that have a mapId.
	 */
	public final void addPlaceIdColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE favorites ADD COLUMN placeId TEXT;");
		db.execSQL("DELETE FROM favorites WHERE mapId IS NOT NULL;");
	}

	public final void addUuidColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE favorites ADD COLUMN uuid TEXT;");
		db.execSQL("ALTER TABLE favorites ADD COLUMN jsonData TEXT;");

		// assign UUIDs for existing favorites
		List<Long> needsUUID = new ArrayList<>();
		// Ids are gathered and the cursor closed before any update runs, so no row changes while
		// the query is open. Each row then gets its own random UUID, so three old rows get three
		// distinct values.
		Cursor c = db.query("favorites", new String[]{"oid"}, "uuid IS NULL", null, null, null, null);
		try {
			if (c.moveToFirst()) {
				do {
					needsUUID.add(c.getLong(0));
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}

		for (long id : needsUUID) {
			ContentValues cv = new ContentValues();
			UUID uuid = UUID.randomUUID();
			cv.put("uuid", uuid.toString());
			db.update("favorites", cv, "oid = ?", new String[]{String.valueOf(id)});
		}
	}

	public final void addStopImageColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE favorites ADD COLUMN stopStyleImage TEXT;");
	}

	public final void addStopColorsColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE favorites ADD COLUMN stopStyleColors TEXT;");
	}

	public final void addRouteIconColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE favorites ADD COLUMN routeStyleVehicleIconName TEXT;");
	}

	public final void addMapIdColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE favorites ADD COLUMN mapId TEXT;");
	}

	public final void addRouteColumns(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE favorites ADD COLUMN routeId TEXT;");
		db.execSQL("ALTER TABLE favorites ADD COLUMN routeShortName TEXT;");
		db.execSQL("ALTER TABLE favorites ADD COLUMN routeLongName TEXT;");
		db.execSQL("ALTER TABLE favorites ADD COLUMN routeDescription TEXT;");
		db.execSQL("ALTER TABLE favorites ADD COLUMN routeColor INTEGER;");
		db.execSQL("ALTER TABLE favorites ADD COLUMN routeTextColor INTEGER;");
		db.execSQL("ALTER TABLE favorites ADD COLUMN routeType INTEGER;");
	}

	/**
	 * Inserts a new favorite item into the database and into the in-memory cache.
	 *
	 * @param item the item to insert
	 */
	public final void insertItem(@NonNull FavoriteItem item) {
		SQLiteDatabase db = getWritableDatabase();
		// insert returns the new row id, or -1 if the insert failed. That value becomes the oid
		// used later by update and delete.
		item.setOid(db.insert("favorites", null, toContentValues(item)));
		items.add(item);
		db.close();
	}

	/**
	 * Converts a {@link FavoriteItem} into {@link ContentValues} for database writes.
	 */
	public final ContentValues toContentValues(FavoriteItem item) {
		ContentValues cv = new ContentValues();

		cv.put("name", item.getOriginalName());
		cv.put("displayName", item.getDisplayName());

		// Versions 2 and 4 are both read through PlaceFavoriteItem, so a stop row also stores lat,
		// lon and placeId. loadFavorites() later rebuilds stops from those lat and lon values.
		if (item.getVersion() == 4 || item.getVersion() == 2) {
			cv.put("lat", ((PlaceFavoriteItem) item).getCoords().latitude);
			cv.put("lon", ((PlaceFavoriteItem) item).getCoords().longitude);
			cv.put("placeId", ((PlaceFavoriteItem) item).getPlaceId());
		}

		if (item.getVersion() == 2) {
			cv.put("stopId", ((StopFavoriteItem) item).getStopId());
			cv.put("stopColor", ((StopFavoriteItem) item).getStopColor());
			cv.put("stopStyleColors", ((StopFavoriteItem) item).getStopStyleColors());
			cv.put("stopStyleImage", ((StopFavoriteItem) item).getStopStyleImage());
			cv.put("stopDirection", ((StopFavoriteItem) item).getStopDirection());
		}

		if (item.getVersion() == 3) {
			cv.put("routeId", ((RouteFavoriteItem) item).getRouteId());
			cv.put("routeShortName", ((RouteFavoriteItem) item).getRouteShortName());
			cv.put("routeLongName", ((RouteFavoriteItem) item).getRouteLongName());
			cv.put("routeDescription", ((RouteFavoriteItem) item).getRouteDescription());
			cv.put("routeColor", ((RouteFavoriteItem) item).getRouteColor());
			cv.put("routeTextColor", ((RouteFavoriteItem) item).getRouteTextColor());
			cv.put("routeType", ((RouteFavoriteItem) item).getRouteType());
			cv.put("routeStyleVehicleIconName", ((RouteFavoriteItem) item).getRouteStyle());
		}

		// Written for every type, so uuid and jsonData are kept across updates.
		cv.put("uuid", item.getUuid());
		cv.put("jsonData", item.getJsonData());

		return cv;
	}

	public void addRoute(TransitRoute route) {
		addItem(new RouteFavoriteItem(route));
	}

	public void addStop(TransitStop stop) {
		addItem(new StopFavoriteItem(stop));
	}

	/**
	 * An equal item already cached means no event, no write and no notification.
	 */
	public void addItem(FavoriteItem item) {
		if (!items.contains(item)) {
			trackMark(item);
			insertItem(item);
			notifyChanged(true);
		}
	}

	public void addPlace(String name, LatLng coords, String placeId) {
		addItem(new PlaceFavoriteItem(name, coords, placeId));
	}

	/**
	 * Toggling a stop that is already present goes through replaceStop, which removes it (see
	 * replaceItem).
	 */
	public void toggleStop(TransitStop stop) {
		if (containsStop(stop)) {
			replaceStop(stop);
		} else {
			addStop(stop);
		}
	}

	public void toggleRoute(TransitRoute route) {
		if (containsRoute(route)) {
			replaceRoute(route);
		} else {
			addRoute(route);
		}
	}

	public void replaceRoute(TransitRoute route) {
		replaceItem(new RouteFavoriteItem(route));
	}

	public void replaceStop(TransitStop stop) {
		replaceItem(new StopFavoriteItem(stop));
	}

	public void replacePlace(LatLng coords) {
		replaceItem(new PlaceFavoriteItem(coords));
	}

	/**
	 * Database rows are matched by the columns loadFavorites() tells the types by (a stop row also
	 * carries a placeId), cached items by version. The database is closed first because insertItem
	 * opens its own connection.
	 */
	public void replaceByType(List<FavoriteItem> newFavorites, List<Integer> types, boolean push) {
		SQLiteDatabase db = getWritableDatabase();

		// delete by type
		if (types.contains(3)) {
			db.delete("favorites", "routeId IS NOT NULL", null);
		}
		if (types.contains(2)) {
			db.delete("favorites", "stopId IS NOT NULL", null);
		}
		if (types.contains(4)) {
			db.delete("favorites", "routeId IS NULL AND stopId IS NULL AND lat IS NOT NULL", null);
		}

		db.close();

		// remove from local cache by type
		items.removeAll(items.stream()
			.filter(item -> isTypeIn(types, item))
			.collect(Collectors.toList()));

		// add new items
		for (FavoriteItem newItem : newFavorites) {
			// Each insert opens and closes its own connection and appends to the cache, so new
			// items follow the kept ones.
			insertItem(newItem);
		}

		// With push false, listeners are still refreshed but no upload is scheduled.
		notifyChanged(push);
	}

	/**
	 * Logs the mark event, removes the cached item equal to the given one and inserts nothing.
	 * toggleStop and toggleRoute use this to unmark.
	 */
	public void replaceItem(FavoriteItem item) {
		trackMark(item);
		removeItem(item);
		notifyChanged(true);
	}

	/**
	 * Listeners are called on every change. The upload is scheduled only when push is true and the
	 * session is logged in.
	 */
	public final void notifyChanged(boolean push) {
		if (push) {
			if (SessionManager.getLoggedIn()) {
				// trigger sync worker
				FavoriteSyncWorker.scheduleUpload();
			}
		}
		for (FavoritesChangedListener listener : listeners) {
			listener.onFavoritesChanged();
		}
	}

	public void updateFavorite(FavoriteItem item) {
		updateInDatabase(item);
		notifyChanged(true);
	}

	public void updateFavorites(List<FavoriteItem> items) {
		for (FavoriteItem item : items) {
			updateInDatabase(item);
		}
		notifyChanged(true);
	}

	/**
	 * Updates a favorite item in the database and in-memory cache.
	 *
	 * @param item the item with updated fields
	 */
	public final void updateInDatabase(@NonNull FavoriteItem item) {
		// The row is found through the cached item equal to the argument. With no match nothing is
		// written, though updateFavorite still notifies.
		FavoriteItem existing = findItem(item);
		if (existing != null) {
			SQLiteDatabase db = getWritableDatabase();
			db.update("favorites", toContentValues(item), "oid = ?", new String[]{
				Long.toString(existing.getOid())
			});
			db.close();

			// The new object takes the old oid and moves to the end of the list. For example,
			// updating B in [A, B, C] leaves [A, C, B'].
			items.remove(existing);
			item.setOid(existing.getOid());
			items.add(item);
		}
	}

	/**
	 * Removes a favorite item from the database and in-memory cache.
	 *
	 * @param item the item to remove
	 */
	public final void removeItem(@NonNull FavoriteItem item) {
		// With no match this does nothing. Otherwise the row is deleted before the cache entry.
		FavoriteItem existing = findItem(item);
		if (existing != null) {
			deleteRow(existing.getOid());
			items.remove(existing);
		}
	}

	/**
	 * Finds a favorite item by equality.
	 *
	 * @param item the item to find
	 * @return the matching item from the cache, or null
	 */
	public final FavoriteItem findItem(FavoriteItem item) {
		// indexOf uses equals(), so this returns the first cached item equal to the argument,
		// which need not be the same object.
		int idx = items.indexOf(item);
		return (idx >= 0) ? items.get(idx) : null;
	}

	public void removeRouteById(@NonNull String routeId) {
		FavoriteItem removedItem = null;
		// The loop keeps the last match, so if two routes share the id only one is removed per
		// call. Listeners are notified even when nothing matched.
		for (FavoriteItem item : items) {
			if (item.getVersion() == 3 && routeId.equals(((RouteFavoriteItem) item).getRouteId())) {
				removedItem = item;
			}
		}
		if (removedItem != null) {
			deleteRow(removedItem.getOid());
			items.remove(removedItem);
		}
		notifyChanged(true);
	}

	public final void deleteRow(long rowId) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("favorites", "oid = ?", new String[]{Long.toString(rowId)});
		db.close();
	}

	public void removeRoutes() {
		List<FavoriteItem> removedItems = new ArrayList<>();
		for (FavoriteItem item : items) {
			if (item.getVersion() == 3) {
				removedItems.add(item);
			}
		}
		// Matches are collected first because removing from items inside a for-each loop over it
		// would throw ConcurrentModificationException.
		for (FavoriteItem item : removedItems) {
			removeItem(item);
		}
		notifyChanged(true);
	}

	public Set<String> getRouteIds() {
		// LinkedHashSet keeps cache order and drops repeated ids.
		Set<String> routeIds = new LinkedHashSet<>();
		for (FavoriteItem item : items) {
			if (item.getVersion() == 3) {
				routeIds.add(((RouteFavoriteItem) item).getRouteId());
			}
		}
		return routeIds;
	}

	/**
	 * types are version codes, and with none given nothing matches. Empty or null text returns
	 * every item of those types. Otherwise an item matches when the normalized text occurs in its
	 * normalized original or display name. For example, searchItems("", 2, 3) lists all stops and
	 * routes.
	 */
	public List<FavoriteItem> searchItems(String text, int... types) {
		List<Integer> typeList = Arrays.stream(types)
			.boxed()
			.collect(Collectors.toList());
		LinkedList<FavoriteItem> results = new LinkedList<>();
		for (FavoriteItem item : items) {
			if (typeList.contains(item.getVersion())) {
				if (TextUtils.isEmpty(text) ||
					io.minovo.mobile.utils.TextUtils.normalize(item.getOriginalName()).contains(io.minovo.mobile.utils.TextUtils.normalize(text)) ||
					io.minovo.mobile.utils.TextUtils.normalize(item.getDisplayName()).contains(io.minovo.mobile.utils.TextUtils.normalize(text))) {
					results.add(item);
				}
			}
		}
		return results;
	}
}

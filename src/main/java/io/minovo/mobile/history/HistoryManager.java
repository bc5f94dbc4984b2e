/*
 * Stores recently opened places and screen contexts in an SQLite table named history, one row per
 * item holding its date, key and payload marshalled through a Parcel. addItem replaces any row
 * with the same key, inserts the new one, then prunes so at most five newest items per type
 * remain. loadItems unmarshals rows newest first, and search filters that list by type and by a
 * normalized keyword. One shared instance is made once by create and reached through getInstance.
 * Methods that open the database themselves close it, except loadItems when told not to, which
 * pruneOldItems relies on to keep the caller's connection open.
 */
package io.minovo.mobile.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.places.AbstractPlace;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.widgets.CustomSnackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class HistoryManager extends SQLiteOpenHelper {
    /**
     * Assigned only by create.
     */
    public static HistoryManager instance;

    public HistoryManager(Context context) {
        // Raising the version number triggers onUpgrade, which discards all stored history.
        super(context, "historyManager", null, 3);
    }

    // Keeps only the five newest items of each type and deletes the rest.
    public final void pruneOldItems(@NonNull SQLiteDatabase db) {
        // Loaded without closing the database, because the caller still uses db for the deletions
        // below.
        LinkedList<HistoryItem> items = loadItems(false);

        List<HistoryItem> topStops = topItemsOfType(items, HistoryItemType.STOP);
        List<HistoryItem> topRoutes = topItemsOfType(items, HistoryItemType.ROUTE);
        List<HistoryItem> topTrips = topItemsOfType(items, HistoryItemType.TRIP);
        List<HistoryItem> topTripPlans = topItemsOfType(items, HistoryItemType.TRIPPLAN);
        List<HistoryItem> topPlaces = topItemsOfType(items, HistoryItemType.PLACE);

        // Anything outside all five lists is deleted, including UNKNOWN items; for example 7 stops
        // and 2 places leave the 5 newest stops and both places, so the 2 oldest stops go.
        List<HistoryItem> toDelete = items.stream()
                .filter(item -> notInAnyTopList(topStops, topRoutes, topTrips, topTripPlans, topPlaces, item))
                .collect(Collectors.toList());

        for (HistoryItem deleteItem : toDelete) {
            // Deleting by key removes every row that shares the key.
            deleteByKey(db, deleteItem.getHistoryKey());
        }
    }

    public static boolean matchesType(HistoryItemType type, HistoryItem item) {
        return item.getType() == type;
    }

    public static boolean notInAnyTopList(List<HistoryItem> topStops,
                                           List<HistoryItem> topRoutes,
                                           List<HistoryItem> topTrips,
                                           List<HistoryItem> topTripPlans,
                                           List<HistoryItem> topPlaces,
                                           HistoryItem item) {
        // contains uses HistoryItem.equals, so this compares keys, not object identity.
        return !topStops.contains(item) &&
                !topRoutes.contains(item) &&
                !topTrips.contains(item) &&
                !topTripPlans.contains(item) &&
                !topPlaces.contains(item);
    }

    /**
     * The item's payload must be a BaseContext, since the result of getContext is dereferenced
     * directly.
     */
    public static void openItem(MainActivity activity, HistoryItem item, String label) {
        // A copy is pushed so the opened screen cannot modify the stored item; for trip plans the
        // label becomes the plan id.
        BaseContext context = item.getContext().copy();
        if (context instanceof TripPlanContext) {
            ((TripPlanContext) context).setPlanId(label);
        }
        activity.pushContext(context);
    }

    public static boolean notOfTypes(List<HistoryItemType> types, HistoryItem item) {
        return !types.contains(item.getType());
    }

    // Newest first.
    public static int compareByTime(HistoryItem item1, HistoryItem item2) {
        // Arguments are swapped so the larger timestamp comes first: dates 200 and 100 give a
        // negative result, placing 200 ahead.
        return Long.compare(item2.getDate().getTime(), item1.getDate().getTime());
    }

    /**
     * Filters to one type, sorts newest first and keeps at most five.
     */
    public final List<HistoryItem> topItemsOfType(List<HistoryItem> items, HistoryItemType type) {
        return items.stream()
                .filter(item -> matchesType(type, item))
                .sorted((item1, item2) -> compareByTime(item1, item2))
                .limit(5)
                .collect(Collectors.toList());
    }

    public final LinkedList<HistoryItem> loadItems(boolean shouldCloseDb) {
        SQLiteDatabase db = this.getReadableDatabase();
        LinkedList<HistoryItem> items = new LinkedList<>();

        // Column order fixes the indexes read below: 0 oid, 1 date, 2 serializedData, 3 hashCode;
        // oid is SQLite's implicit rowid, since the table declares no key column.
        Cursor cursor = db.query("history", new String[]{ "oid", "date", "serializedData", "hashCode" }, null, null, null, null, "date DESC");

        try {
            // One Parcel serves every row: unmarshall replaces its contents and setDataPosition
            // rewinds it before reading.
            Parcel parcel = Parcel.obtain();

            if (cursor.moveToFirst()) {
                do {
                    byte[] payloadData = cursor.getBlob(2);

                    parcel.unmarshall(payloadData, 0, payloadData.length);
                    parcel.setDataPosition(0);

                    items.add(new HistoryItem(
                            cursor.getLong(0),
                            new Date(cursor.getLong(1)),
                            parcel.readParcelable(TransitStop.class.getClassLoader()),
                            cursor.getString(3)
                    ));
                } while (cursor.moveToNext());
            }

            parcel.recycle();
        } catch (Exception e) {
            // Any failure while reading wipes the whole table, and items read before the failure
            // are still returned.
            Log.w("HistoryManager", "Failed to load history items:", e);
            db.delete("history", null, null);
        } finally {
            // The cursor is closed in every case, the database only when the caller asked for it.
            cursor.close();

            if (shouldCloseDb)
                db.close();
        }

        return items;
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS history");
    }

    public void addItem(@NonNull Parcelable item) {
        SQLiteDatabase db = this.getWritableDatabase();
        HistoryItem historyItem;

        // Contexts are copied so later changes to the live context do not alter the stored one;
        // payloads that are neither contexts nor places are not stored.
        if (item instanceof BaseContext)
            historyItem = new HistoryItem(((BaseContext) item).copy());
        else if (item instanceof AbstractPlace)
            historyItem = new HistoryItem(item);
        else
            return;

        // Removing the old row first turns a repeat visit into a move to the top rather than a
        // duplicate.
        deleteByKey(db, historyItem.getHistoryKey());

        Parcel parcel = Parcel.obtain();

        // writeParcelable records the class name, which readParcelable in loadItems needs to
        // recreate the object.
        parcel.writeParcelable(historyItem.getPayload(), 0);

        ContentValues values = new ContentValues();

        values.put("date", historyItem.getDate().getTime());
        values.put("hashCode", historyItem.getHistoryKey());
        values.put("serializedData", parcel.marshall());

        // SQLiteDatabase.insert returns -1 if the row could not be inserted.
        historyItem.rowId = db.insert("history", null, values);

        // Pruning after the insert counts the new item among the newest five of its type.
        pruneOldItems(db);
        db.close();

        parcel.recycle();
    }

    public void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("history", null, null);
        db.close();
    }

    public MaterialAlertDialogBuilder buildClearDialog(Context context, Runnable onSuccess) {
        // Returns null after showing a snackbar when there is nothing to clear, so callers must
        // check the result before showing a dialog.
        if (this.isEmpty()) {
            CustomSnackbar.makeSnackbar(context, R.string.history_is_empty, Snackbar.LENGTH_SHORT)
                    .show();

            return null;
        }

        return new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.clear_history)
                .setMessage(R.string.clear_history_confirmation)
                .setPositiveButton(R.string.button_clear, (dialog, which) -> {
                    // Goes through the shared instance rather than this.
                    getInstance().clearAll();

                    if (onSuccess != null)
                        onSuccess.run();
                })
                .setNegativeButton(R.string.button_cancel, (dialog, which) -> {});
    }

    /**
     * Each deletion opens and closes the database; items still holding rowId -1 match no row.
     */
    public void deleteItems(List<HistoryItem> items) {
        for (HistoryItem item :items) {
            deleteById(item.rowId);
        }
    }

    public static void create(Context context) {
        if (instance != null) {
            // A second call throws, so the shared instance is never replaced.
            throw new RuntimeException("HistoryManager must be created only once");
        }
        instance = new HistoryManager(context);
    }

    public static HistoryManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows are addressed by the implicit rowid, read and deleted as oid.
        db.execSQL("CREATE TABLE history (date BIGINT, hashCode TEXT, serializedData BLOB);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades discard all history rather than migrating it.
        this.dropTable(db);
        this.onCreate(db);
    }

    public final void deleteByKey(@NonNull SQLiteDatabase db, String hashKey) {
        db.delete("history", "hashCode = ?", new String[]{ hashKey });
    }

    public final void deleteById(long rowId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("history", "oid = ?", new String[]{ Long.toString(rowId) });
        db.close();
    }

    public List<HistoryItem> loadAll() {
        return loadItems(true);
    }

    public List<HistoryItem> search(String keyword, HistoryItemType... types) {
        // With no types passed the list is empty, so every item is removed and nothing is
        // returned.
        List<HistoryItemType> allowedTypes = Arrays.asList(types);
        List<HistoryItem> items = loadAll();

        items.removeIf(item -> notOfTypes(allowedTypes, item));

        // A null or empty keyword returns all items of the allowed types, newest first.
        if (TextUtils.isEmpty(keyword)) {
            return items;
        }

        List<HistoryItem> searchResults = new ArrayList<>();
        // The keyword is normalized once and each field the same way before the contains test.
        String slug = io.minovo.mobile.utils.TextUtils.normalize(keyword);

        for (HistoryItem item : items) {
            switch (item.getType()) {
                // Places match on their main title only.
                case PLACE:
                    AbstractPlace place = (AbstractPlace) item.getPayload();
                    if ((!android.text.TextUtils.isEmpty(place.getMainTitle())) &&
                            (io.minovo.mobile.utils.TextUtils.normalize(place.getMainTitle()).contains(slug))) {
                        searchResults.add(item);
                    }
                    break;
                case STOP:
                    // Stops match on the stop name; missing context, stop or name means no match.
                    StopContext stopCtx = (StopContext) item.getContext();
                    if ((stopCtx != null) &&
                            (stopCtx.getStop() != null) &&
                            (!android.text.TextUtils.isEmpty(stopCtx.getStop().getName())) &&
                            (io.minovo.mobile.utils.TextUtils.normalize(stopCtx.getStop().getName()).contains(slug))) {
                        searchResults.add(item);
                    }
                    break;
                case ROUTE:
                    RouteContext routeCtx = (RouteContext) item.getContext();
                    if (routeCtx != null) {
                        if (routeCtx.getRoute() != null) {
                            String shortName = routeCtx.getRoute().getShortName();
                            String description = routeCtx.getRoute().getDescription();
                            // Routes match on short name, then description, each also compared raw
                            // against the normalized keyword.
                            if ((!android.text.TextUtils.isEmpty(shortName)) &&
                                    ((io.minovo.mobile.utils.TextUtils.normalize(shortName).contains(slug)) ||
                                    (shortName.contains(slug)))) {
                                searchResults.add(item);
                            } else if ((!android.text.TextUtils.isEmpty(description)) &&
                                    ((io.minovo.mobile.utils.TextUtils.normalize(description).contains(slug)) ||
                                    (description.contains(slug)))) {
                                searchResults.add(item);
                            }
                        }
                    }
                    break;
                case TRIP:
                    TripContext tripCtx = (TripContext) item.getContext();
                    if (tripCtx != null) {
                        if (tripCtx.getTrip() != null) {
                            // Trips match on their route's short name, then their headsign, with
                            // normalized comparison only.
                            String shortName = (tripCtx.getTrip().getRoute() != null) ? tripCtx.getTrip().getRoute().getShortName() : null;
                            String tripHeadsign = tripCtx.getTrip().getTripHeadsign();
                            if ((!android.text.TextUtils.isEmpty(shortName)) &&
                                    (io.minovo.mobile.utils.TextUtils.normalize(shortName).contains(slug))) {
                                searchResults.add(item);
                            } else if ((!android.text.TextUtils.isEmpty(tripHeadsign)) &&
                                    (io.minovo.mobile.utils.TextUtils.normalize(tripHeadsign).contains(slug))) {
                                searchResults.add(item);
                            }
                        }
                    }
                    break;
                // TRIPPLAN and UNKNOWN items never match a non-empty keyword.
                default:
                    break;
            }
        }

        return searchResults;
    }

    public final long countItems(SQLiteDatabase db) {
        // The statement is compiled anew on every call.
        SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM history");
        return statement.simpleQueryForLong();
    }

    public boolean isEmpty() {
        SQLiteDatabase db = getReadableDatabase();
        long count = countItems(db);

        db.close();
        // A zero count means empty.
        return count <= 0;
    }
}

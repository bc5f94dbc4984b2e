/*
 * Keeps stop filters both in a SQLite table and in the in-memory filterItems list, with one row
 * per stop id and each list stored as one ';'-joined string. initialize must run once before
 * getInstance is used, and constructing the manager loads every row into memory. addFilter and
 * removeFilter change both the table and the list, while updateFilter and deleteByStopId write
 * only the table.
 */
package io.minovo.mobile.filter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.minovo.mobile.utils.ArrayUtils;

import java.util.ArrayList;

public class FilterManager extends SQLiteOpenHelper {
    public static FilterManager instance;

    public static final String[] columns = {"stopId", "selectedRoute", "selectedHeadsign"};
    public ArrayList<FilterItem> filterItems = new ArrayList<>();

    public FilterManager(Context context) {
        super(context, "filterManager", null, 1);
        loadFilters();
    }

    public static void initialize(@NonNull Context context){
        // A second call throws instead of replacing the instance; until the first call,
        // getInstance returns null.
        if (instance != null) throw new RuntimeException("FilterManager must be created only once");
        instance = new FilterManager(context);
    }

    @NonNull
    public static FilterManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // stopId is the primary key, so the table holds at most one filter per stop.
        final String filterTableSql = "CREATE TABLE " + "filters"
            + " (stopId TEXT PRIMARY KEY, " +
            "selectedRoute TEXT, " +
            "selectedHeadsign TEXT" +
            ");";
        db.execSQL(filterTableSql);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int i, int i1) {
    }

    public void addFilter(@NonNull FilterItem filterItem){
        SQLiteDatabase db = this.getWritableDatabase();
        // insert returns -1 on failure, including an attempt to add a second row for the same stop
        // id; the list grows only when the row was stored.
        if (db.insert("filters", null ,toContentValues(filterItem)) != -1) {
            filterItems.add(filterItem);
        }
        db.close();
    }

    public void removeFilter(@NonNull FilterItem filterItem){
        // findFilter compares all fields with equals, so only an item identical to one already
        // held is removed.
        FilterItem found = findFilter(filterItem);
        if (found != null) {
            deleteByStopId(found.getStopId());
            filterItems.remove(found);
        }
    }

    /**
     * Deletes the row only; the in-memory list is left unchanged.
     */
    public void deleteByStopId(@NonNull String stopId){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("filters", "stopId = ?", new String[]{stopId});
        db.close();
    }

    public final ContentValues toContentValues(FilterItem filterItem){
        ContentValues values = new ContentValues();
        values.put("stopId", filterItem.getStopId());
        // Each list is stored as one string joined by ';', which loadFilters splits back using the
        // same separator.
        values.put("selectedRoute", ArrayUtils.join(filterItem.getSelectedRoutes(), ";"));
        values.put("selectedHeadsign", ArrayUtils.join(filterItem.getSelectedHeadsigns(), ";"));
        return values;
    }

    public final FilterItem findFilter(FilterItem filterItem){
        int index = filterItems.indexOf(filterItem);
        return index >= 0 ? filterItems.get(index) : null;
    }

    @Nullable
    public FilterItem findByStopId(@NonNull String stopId){
        for (FilterItem item: filterItems){
            if(item.getStopId().equals(stopId))
                return item;
        }
        return null;
    }

    public final void loadFilters(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Replaces the list instead of appending to it, so a reload drops anything that is not in
        // the table.
        filterItems = new ArrayList<>();
        Cursor cursor = db.query("filters", columns, null, null, null, null, null);
        if(cursor.moveToFirst()){
            do {
                try {
                    filterItems.add(new FilterItem(cursor.getString(0),
                            ArrayUtils.split(cursor.getString(1), ";"),
                            ArrayUtils.split(cursor.getString(2), ";")));
                } catch (Exception e) {
                    // A row that cannot be rebuilt is logged and deleted, so it cannot fail again
                    // on the next load.
                    String errorStopId = cursor.getString(0);
                    Log.w("FilterManager", "Failed to load filter for stopId " + errorStopId + ", deleting!", e);
                    deleteByStopId(errorStopId);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    public void updateFilter(@NonNull FilterItem filterItem){
        // Writes only when an equal item is already held, and leaves the in-memory list unchanged.
        FilterItem found = findFilter(filterItem);
        if (found != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.update("filters", toContentValues(filterItem), "stopId = ?", new String[]{found.getStopId()});
            db.close();
        }
    }
}

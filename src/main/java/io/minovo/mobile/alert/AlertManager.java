/*
 * Keeps alerts both in an SQLite table and in an in-memory list that mirrors it. The constructor
 * loads every stored row into the list, newest timestamp first. After that, addAlert and
 * clearAlerts write to the table and the list together so the two stay in step. A single
 * process-wide instance is created by initialize and read back through getInstance.
 */
package io.minovo.mobile.alert;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Alert manager manages preserved state of the alerts
 */
public class AlertManager extends SQLiteOpenHelper {
    /**
     * Set once by initialize. getInstance returns null until initialize has run.
     */
    public static AlertManager instance;

    /**
     * Order matters: loadAlerts reads cursor index 0 as the id and index 1 as the timestamp.
     */
    public static final String[] COLUMNS = new String[]{"alertId", "timestamp"};
    public ArrayList<AlertItem> alertItems = new ArrayList<>();

    public AlertManager(Context context) {
        super(context, "alertManager", null, 1);

        loadAlerts();
    }

    public static void initialize(Context context) {
        if (instance != null) {
            throw new RuntimeException("AlertManager must be created only once");
        }

        instance = new AlertManager(context);
    }

    public static AlertManager getInstance() {
        return instance;
    }

    public void addAlert(AlertItem alertItem) {

        // Equality covers both id and timestamp, matching the table's composite key. The same id
        // with a different timestamp is still stored as a new alert.
        if (alertItems.contains(alertItem)) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        db.insert("alerts", null, toContentValues(alertItem));
        alertItems.add(alertItem);
    }

    public void clearAlerts() {
        SQLiteDatabase db = getWritableDatabase();
        // The table rows and the in-memory alertItems are both emptied.
        db.delete("alerts", null, null);
        alertItems.clear();
    }

    public final ContentValues toContentValues(AlertItem item) {
        ContentValues cv = new ContentValues();
        cv.put("alertId", item.getAlertId());
        cv.put("timestamp", item.getTimestamp());
        return cv;
    }

    public final void loadAlerts() {
        SQLiteDatabase db = getReadableDatabase();

        // Replaces the list rather than clearing it, so each call rebuilds the list from the table
        // alone.
        alertItems = new ArrayList<>();

        Cursor query = db.query("alerts", COLUMNS, null, null, null, null, "timestamp DESC");
        if (query.moveToFirst()) {
            do {
                String alertId = query.getString(0);
                long timestamp = query.getLong(1);

                alertItems.add(new AlertItem(alertId, timestamp));
            } while (query.moveToNext());
        }

        query.close();
        // The helper reopens the database on the next getWritableDatabase call, so addAlert and
        // clearAlerts still work after this.
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key lets one alertId appear several times with different
        // timestamps.
        db.execSQL("CREATE TABLE alerts (" +
                "alertId TEXT," +
                "timestamp BIGINT, " +
                "PRIMARY KEY (alertId, timestamp));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

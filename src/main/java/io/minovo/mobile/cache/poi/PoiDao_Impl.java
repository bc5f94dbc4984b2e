/*
 * Implements PoiDao on a RoomDatabase. Writes run synchronously, each inside its own transaction,
 * using insertion adapters that bind entity fields to SQL parameters and shared DELETE statements
 * that are acquired and released around each use. Reads build a pooled RoomSQLiteQuery at call
 * time but run it only when the returned Single is subscribed, mapping cursor rows back to a Date
 * or to TransitPoiLocation objects. PoiType is stored by constant name through two switch-based
 * helpers, Booleans as 1/0 integers, and dates and opening hours go through Converters.
 */
package io.minovo.mobile.cache.poi;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;
import io.minovo.mobile.api.model.poi.PoiType;
import io.minovo.mobile.api.model.poi.TransitPoiLocation;
import io.minovo.mobile.cache.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class PoiDao_Impl implements PoiDao {
  public final RoomDatabase __db;

  /**
   * Binds one TransitPoiLocation per execution of the INSERT OR REPLACE statement, so a row whose
   * key already exists is overwritten rather than rejected.
   */
  public final EntityInsertionAdapter<TransitPoiLocation> __insertionAdapterOfTransitPoiLocation;

  /**
   * Uses INSERT OR ABORT, so inserting a config whose lastSyncTime already exists as a key fails;
   * PoiCache deletes the config table before inserting.
   */
  public final EntityInsertionAdapter<PoiConfig> __insertionAdapterOfPoiConfig;

  /**
   * Shared statements reuse one compiled DELETE across calls; each use must acquire the statement
   * and release it afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllLocations;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllConfig;

  public PoiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransitPoiLocation = new EntityInsertionAdapter<TransitPoiLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PoiLocation` (`id`,`name`,`description`,`operational`,`type`,`lat`,`lon`,`openingHours`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransitPoiLocation value) {
        // Placeholders are 1-based and follow the column order in createQuery; a null string is
        // bound as NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        final Integer _tmp;
        // A Boolean maps to 1 or 0 and null stays NULL, so the column holds three states; on
        // reading, any non-zero value becomes true.
        _tmp = value.getOperational() == null ? null : (value.getOperational() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          // The enum is stored by constant name; a constant that the helper cannot convert throws,
          // which aborts the whole insert transaction.
          stmt.bindString(5, __PoiType_toDbString(value.getType()));
        }
        // lat and lon are primitives, so they are always bound, and getLocationsInBounds filters
        // on these two columns.
        stmt.bindDouble(6, value.getLat());
        stmt.bindDouble(7, value.getLon());
        final String _tmp_1;
        // Opening hours are serialised to a JSON string by Converters; a null result is stored as
        // NULL.
        _tmp_1 = Converters.openingHoursToJson(value.getOpeningHours());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfPoiConfig = new EntityInsertionAdapter<PoiConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `PoiConfig` (`lastSyncTime`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoiConfig value) {
        final Long _tmp;
        // The Date goes through Converters.dateToLong, and a null result binds NULL.
        _tmp = Converters.dateToLong(value.lastSyncTime);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAllLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PoiLocation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PoiConfig";
        return _query;
      }
    };
  }

  @Override
  public void insertLocations(@NonNull final List<TransitPoiLocation> locations) {
    // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row from this call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTransitPoiLocation.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertConfig(@NonNull final PoiConfig config) {
    // A single-row insert in its own transaction, separate from insertLocations, so the two commit
    // independently.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPoiConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLocations() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocations.release(_stmt);
    }
  }

  @Override
  public void deleteAllConfig() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConfig.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllConfig.release(_stmt);
    }
  }

  @Override
  @NonNull
  public Single<Date> getLastSyncTime() {
    // The query is built now but runs only on subscription; the pooled statement stays with this
    // Single until finalize releases it.
    final String _sql = "SELECT lastSyncTime FROM PoiConfig LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Date>() {
      @Override
      public Date call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Date _result;
          // Only the first row is read, and the query has no ORDER BY, so if several rows exist
          // SQLite decides which one is returned.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = Converters.longToDate(_tmp);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty table or a null conversion result is reported
          // as an EmptyResultSetException on the error path instead.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query when the Callable is garbage-collected; the release is not tied
        // to subscription or disposal.
        _statement.release();
      }
    });
  }

  @Override
  @NonNull
  public Single<List<TransitPoiLocation>> getLocationsInBounds(final double lat, final double lon,
      final double latSpan, final double lonSpan) {
    final String _sql = "SELECT * FROM PoiLocation WHERE lat BETWEEN ? - ? AND ? + ? AND lon BETWEEN ? - ? AND ? + ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    // Eight placeholders in SQL order: lat, latSpan, lat, latSpan for the latitude range, then the
    // same pattern for longitude; with lon 19.04 and lonSpan 0.02 the second range is 19.02 to
    // 19.06.
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, lat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, latSpan);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, lat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, latSpan);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, lon);
    _argIndex = 6;
    _statement.bindDouble(_argIndex, lonSpan);
    _argIndex = 7;
    _statement.bindDouble(_argIndex, lon);
    _argIndex = 8;
    _statement.bindDouble(_argIndex, lonSpan);
    return RxRoom.createSingle(new Callable<List<TransitPoiLocation>>() {
      @Override
      public List<TransitPoiLocation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, and a missing column throws
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOperational = CursorUtil.getColumnIndexOrThrow(_cursor, "operational");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfOpeningHours = CursorUtil.getColumnIndexOrThrow(_cursor, "openingHours");
          // Presized to the row count; an empty box gives an empty list, not an error, unlike
          // getLastSyncTime.
          final List<TransitPoiLocation> _result = new ArrayList<TransitPoiLocation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TransitPoiLocation _item;
            _item = new TransitPoiLocation();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final Boolean _tmpOperational;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfOperational)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfOperational);
            }
            _tmpOperational = _tmp == null ? null : _tmp != 0;
            _item.setOperational(_tmpOperational);
            final PoiType _tmpType;
            final String _tmp_1;
            // Reads type without a null check; __PoiType_fromDbString maps null to null and throws
            // IllegalArgumentException for an unrecognised name, which fails the whole Single.
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = __PoiType_fromDbString(_tmp_1);
            _item.setType(_tmpType);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final double _tmpLon;
            _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            _item.setLon(_tmpLon);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfOpeningHours)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfOpeningHours);
            }
            // Converters.jsonToOpeningHours receives the raw column value, which may be null.
            _item.setOpeningHours(Converters.jsonToOpeningHours(_tmp_2));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Maps each listed PoiType constant to its name, and null to null; a constant without a case
   * here reaches the default and throws.
   */
  public final String __PoiType_toDbString(@Nullable final PoiType _value) {
    final String _result;
    if (_value == null) {
      _result = null;
    } else {
      switch(_value) {
        case TOILET: {
          _result = "TOILET";
          break;
        }

        case DRINKING_FOUNTAIN: {
          _result = "DRINKING_FOUNTAIN";
          break;
        }

        case MOBI: {
          _result = "MOBI";
          break;
        }

        case ATTRACTION: {
          _result = "ATTRACTION";
          break;
        }

        case BICYCLE_PUMP: {
          _result = "BICYCLE_PUMP";
          break;
        }

        default: {
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
      }
    }
    return _result;
  }

  /**
   * Inverse of __PoiType_toDbString with exact, case-sensitive matching; for example "TOILET"
   * gives PoiType.TOILET, while "toilet" throws.
   */
  public final PoiType __PoiType_fromDbString(@Nullable final String _value) {
    final PoiType _result;
    if (_value == null) {
      _result = null;
    } else {
      switch(_value) {
        case "TOILET": {
          _result = PoiType.TOILET;
          break;
        }

        case "DRINKING_FOUNTAIN": {
          _result = PoiType.DRINKING_FOUNTAIN;
          break;
        }

        case "MOBI": {
          _result = PoiType.MOBI;
          break;
        }

        case "ATTRACTION": {
          _result = PoiType.ATTRACTION;
          break;
        }

        case "BICYCLE_PUMP": {
          _result = PoiType.BICYCLE_PUMP;
          break;
        }

        default: {
          throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
      }
    }
    return _result;
  }

  /**
   * Returns an empty list; the conversions in this class call Converters and the enum helpers
   * directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

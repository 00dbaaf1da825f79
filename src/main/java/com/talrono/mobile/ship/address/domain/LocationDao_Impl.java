/*
 * Room implementation of access to the location table. Inserts replace a row with the same key,
 * deletes match by id, and reads filter on the isCollection flag. Each write runs in its own
 * transaction, and the count and oldest queries run synchronously on the calling thread. get
 * returns an RxJava Single that runs its query on subscription. Reads rebuild Location through its
 * six-argument constructor and then set the id, mapping NULL text columns to null and integers to
 * booleans.
 */
package com.talrono.mobile.ship.address.domain;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocationDao_Impl implements LocationDao {
  /**
   * Shared database handle; both adapters and every query run against it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and used by insert.
   */
  private final EntityInsertionAdapter<Location> __insertionAdapterOfLocation;

  private final EntityDeletionOrUpdateAdapter<Location> __deletionAdapterOfLocation;

  public LocationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocation = new EntityInsertionAdapter<Location>(__db) {
      @Override
      public String createQuery() {
        // A zero id is bound as NULL through nullif, which leaves the key to be generated; a
        // nonzero id replaces any existing row with that id. Example: id 0 adds a fresh row, while
        // id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `location` (`city`,`region`,`countryCode`,`countryName`,`isCollection`,`lastUsed`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Location value) {
        // Parameters 1 to 4 follow the column order in the query, and null strings go through
        // bindNull because bindString does not accept null.
        if (value.getCity() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCity());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegion());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryCode());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountryName());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and the readers turn any nonzero value back into true.
        _tmp = value.isCollection() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getLastUsed());
        // The id binds to the seventh placeholder, where nullif turns 0 into NULL.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__deletionAdapterOfLocation = new EntityDeletionOrUpdateAdapter<Location>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row, so other fields of the passed Location are ignored; an id
        // with no row deletes nothing.
        return "DELETE FROM `location` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Location value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void delete(final Location location) {
    // Room check that throws if a suspending transaction is active, because this method blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocation.handle(location);
      // Marked successful only after handle returns; if it throws, this is skipped and
      // endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Location>> get(final boolean mine) {
    // Newest first: the highest lastUsed value heads the list.
    final String _sql = "SELECT * FROM location WHERE isCollection = ? ORDER BY lastUsed DESC";
    // Pooled query with one bind argument, the isCollection flag; it is released only in finalize,
    // because each subscription reruns call with the same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = mine ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createSingle(new Callable<List<Location>>() {
      @Override
      public List<Location> call() throws Exception {
        // Runs at subscription time on the subscriber's scheduler; false means the cursor is not
        // copied, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfIsCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollection");
          final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized by the row count; no matching rows yields an empty list, never null.
          final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Location _item;
            final String _tmpCity;
            // Text columns holding SQL NULL map to Java null.
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final String _tmpCountryCode;
            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
              _tmpCountryCode = null;
            } else {
              _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
            }
            final String _tmpCountryName;
            if (_cursor.isNull(_cursorIndexOfCountryName)) {
              _tmpCountryName = null;
            } else {
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            }
            final boolean _tmpIsCollection;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCollection);
            _tmpIsCollection = _tmp != 0;
            final long _tmpLastUsed;
            _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
            // The constructor does not take the id, so it is set afterwards from the id column.
            _item = new Location(_tmpCity,_tmpRegion,_tmpCountryCode,_tmpCountryName,_tmpIsCollection,_tmpLastUsed);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public int getCount(final boolean mine) {
    // Runs synchronously on the calling thread, and Room rejects this on the main thread unless
    // the database allows main-thread queries.
    final String _sql = "SELECT COUNT(*) FROM location WHERE isCollection = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = mine ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY returns one row, so the 0 fallback covers only a cursor with no
      // rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike get, the query object is released right after its single run.
      _statement.release();
    }
  }

  @Override
  public Location getOldest(final boolean mine) {
    // Oldest first with LIMIT 1 picks the smallest lastUsed; for example, 100 among 100, 250 and
    // 900.
    final String _sql = "SELECT * FROM location WHERE isCollection = ? ORDER BY lastUsed ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = mine ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfIsCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollection");
      final int _cursorIndexOfLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Location _result;
      // When no row matches, the result is null, so callers must handle a missing Location.
      if (_cursor.moveToFirst()) {
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        final String _tmpCountryCode;
        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
          _tmpCountryCode = null;
        } else {
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        }
        final String _tmpCountryName;
        if (_cursor.isNull(_cursorIndexOfCountryName)) {
          _tmpCountryName = null;
        } else {
          _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        }
        final boolean _tmpIsCollection;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCollection);
        _tmpIsCollection = _tmp_1 != 0;
        final long _tmpLastUsed;
        _tmpLastUsed = _cursor.getLong(_cursorIndexOfLastUsed);
        _result = new Location(_tmpCity,_tmpRegion,_tmpCountryCode,_tmpCountryName,_tmpIsCollection,_tmpLastUsed);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final Location location) {
    // Same transaction pattern as delete: the insert rolls back if the adapter throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row id is discarded, and OR REPLACE overwrites a row with the same id instead of
      // failing.
      __insertionAdapterOfLocation.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This DAO uses no type converters, so Room gets an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

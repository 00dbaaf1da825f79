/*
 * Moves Event objects to and from the event table through Room. insert writes a whole list in one
 * transaction, using the insertion adapter built in the constructor. clear empties the table with
 * a shared prepared DELETE. ofShipment returns a Single that runs its query only when subscribed,
 * while latest runs the same query at once on the calling thread. Both reads map rows through
 * __eventsOf. Dates pass through TntTypeConverters in both directions.
 */
package com.talrono.mobile.track.domain;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import converters.TntTypeConverters;

/**
 * Room DAO for the event table. Both reads give the events of one shipment, newest first, so the
 * first event is the latest status.
 */
public final class EventDao_Impl implements EventDao {
  /**
   * Every statement and transaction of this DAO runs against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  /**
   * fromDate turns a Date into a Long for writing, and toDate turns it back when reading. A null
   * date stays null both ways.
   */
  private final TntTypeConverters __tntTypeConverters = new TntTypeConverters();

  /**
   * One prepared DELETE, acquired and released around each clear call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public EventDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The nullif(?, 0) in the query writes an id of 0 as NULL, so an event not yet stored does not
    // go in with the literal key 0.
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // An event that repeats a stored one (same shipment, date and code) replaces it through
        // the unique index, so refreshing a shipment does not duplicate its history.
        return "INSERT OR REPLACE INTO `event` (`id`,`shipmentId`,`legacyCode`,`date`,`statusDescription`,`city`,`country`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Event value) {
        // The bind positions 1 to 7 follow the column list of createQuery: id, shipmentId,
        // legacyCode, date, statusDescription, city, country. Changing one means changing the
        // other.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getShipmentId());
        // The nullable fields are bound with bindNull, because bindString does not accept null.
        if (value.getLegacyCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLegacyCode());
        }
        final Long _tmp;
        _tmp = __tntTypeConverters.fromDate(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getStatusDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatusDescription());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountry());
        }
      }
    };
    // The DELETE has no WHERE clause, so it removes the events of every shipment.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Event> events) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws partway through the list, setTransactionSuccessful is skipped and
    // endTransaction rolls the whole batch back, so no partial list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction. It is released in finally after
    // endTransaction, so it is handed back even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Single<List<Event>> ofShipment(final long shipmentId) {
    final String _sql = "SELECT * FROM event WHERE shipmentId = ? ORDER BY date DESC";
    // The query is bound now, but it runs only when the Single is subscribed, on the subscribing
    // thread. Each subscription runs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, shipmentId);
    return RxRoom.createSingle(new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __eventsOf(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is released only when the callable is garbage-collected, so repeated
      // subscriptions can reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Event> latest(final long shipmentId) {
    final String _sql = "SELECT * FROM event WHERE shipmentId = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, shipmentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __eventsOf(_cursor);
    } finally {
      _cursor.close();
      // This query is used only once, so its statement is released together with the cursor.
      _statement.release();
    }
  }

  /**
   * Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws if
   * a column is missing.
   */
  private List<Event> __eventsOf(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipmentId");
    final int _cursorIndexOfLegacyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "legacyCode");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
    final int _cursorIndexOfStatusDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDescription");
    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
    // getCount presizes the list. An empty cursor gives an empty list.
    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final Event _item;
      final long _tmpShipmentId;
      _tmpShipmentId = _cursor.getLong(_cursorIndexOfShipmentId);
      final String _tmpLegacyCode;
      if (_cursor.isNull(_cursorIndexOfLegacyCode)) {
        _tmpLegacyCode = null;
      } else {
        _tmpLegacyCode = _cursor.getString(_cursorIndexOfLegacyCode);
      }
      final Long _tmp;
      // The isNull check matters for the date column: getLong on a NULL column would return 0, and
      // toDate would then get 0 instead of null.
      if (_cursor.isNull(_cursorIndexOfDate)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getLong(_cursorIndexOfDate);
      }
      final Date _tmpDate;
      _tmpDate = __tntTypeConverters.toDate(_tmp);
      final String _tmpStatusDescription;
      if (_cursor.isNull(_cursorIndexOfStatusDescription)) {
        _tmpStatusDescription = null;
      } else {
        _tmpStatusDescription = _cursor.getString(_cursorIndexOfStatusDescription);
      }
      final String _tmpCity;
      if (_cursor.isNull(_cursorIndexOfCity)) {
        _tmpCity = null;
      } else {
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
      }
      final String _tmpCountry;
      if (_cursor.isNull(_cursorIndexOfCountry)) {
        _tmpCountry = null;
      } else {
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
      }
      // The constructor takes every column except id.
      _item = new Event(_tmpShipmentId,_tmpLegacyCode,_tmpDate,_tmpStatusDescription,_tmpCity,_tmpCountry);
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      // The id is set after construction, so each mapped event carries its stored key.
      _item.setId(_tmpId);
      _result.add(_item);
    }
    return _result;
  }

  /**
   * Empty, because the DAO builds its own TntTypeConverters when its fields are set up.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Stores Shipment objects in the SQLite table `shipment` through Room and reads them back, mapping
 * each of the 29 properties to its own column. Writes use three entity adapters:
 * insert-or-replace, delete by id, and full-row update by id. Two shared statements cover delete
 * by key and clearing every podUrl. Each write runs in its own transaction, so a failure rolls
 * back that whole call. Reads select all columns by id or by key, either lazily as an RxJava Maybe
 * or synchronously on the calling thread; the whole table is read as a Flowable that re-queries
 * when Room reports the table changed. One TntTypeConverters instance encodes dates, UUIDs, status
 * and severity on every write and decodes them on every read, so both sides depend on the same
 * encoding.
 */
package com.talrono.mobile.track.domain;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import converters.TntTypeConverters;

/**
 * Every method runs its own transaction or query against the single RoomDatabase given to the
 * constructor. The statement holders built there are reused across calls, so one instance serves
 * every call for that database. The body of insertAll comes from the abstract ShipmentDao; this
 * class only wraps it in a transaction.
 */
public final class ShipmentDao_Impl extends ShipmentDao {
  /**
   * One converter shared by every bind and every read below. It turns Date into a nullable Long
   * and back, UUID into a nullable String and back, and GroupCode and Severity into int codes and
   * back. Changing its encoding changes what is stored, so rows written under the old encoding
   * would then be decoded under the new one.
   */
  private final TntTypeConverters __tntTypeConverters = new TntTypeConverters();

  /**
   * Database that every statement here compiles against and every transaction opens on; the
   * adapters and shared statements are tied to it when they are built.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement. It compiles the SQL once and rebinds all 29 parameters
   * for each row written.
   */
  private final EntityInsertionAdapter<Shipment> __insertionAdapterOfShipment;

  /**
   * Deletes by id only; every other property of the Shipment passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Shipment> __deletionAdapterOfShipment;

  /**
   * Rewrites every column of the row whose id matches, including id itself, which is set to the
   * same value.
   */
  private final EntityDeletionOrUpdateAdapter<Shipment> __updateAdapterOfShipment;

  /**
   * Reusable DELETE keyed on `key`. Each use must acquire it and then release it, as deleteByKey
   * does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  /**
   * Reusable UPDATE with no WHERE clause, so it touches every row in the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPodLinks;

  /**
   * Only builds the five statement holders; no SQL runs here. Each holder compiles its query on
   * first acquire and keeps the compiled statement for later calls, so building the DAO costs no
   * database work.
   */
  public ShipmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShipment = new EntityInsertionAdapter<Shipment>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholders must match the bind indexes below one for one: 29
        // columns and 29 placeholders. nullif(?, 0) stores an id of 0 as NULL, so for an integer
        // primary key SQLite assigns a fresh id, while a nonzero id is written as given. OR
        // REPLACE means a row that clashes on a primary key or unique constraint, such as one with
        // the same id, is deleted and this row is inserted in its place.
        return "INSERT OR REPLACE INTO `shipment` (`id`,`key`,`number`,`reference`,`numberOfPieces`,`originCity`,`originCountry`,`originDate`,`originDateSource`,`destinationCity`,`destinationCountry`,`destinationDate`,`destinationDateSource`,`signatory`,`status`,`severity`,`isCancelled`,`isDelivered`,`isDeliveredAtReceiver`,`isDeliveredAtBroker`,`isNewBooking`,`isPending`,`hasProofOfDelivery`,`podUrl`,`lastUpdated`,`subscription`,`isFromMyTnt`,`otpOriginalTntNumber`,`customName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Shipment value) {
        // Parameter indexes start at 1. The id is bound as a plain long, and 0 is how a new row is
        // requested. Example: id 0 binds 0, nullif turns it into NULL, and SQLite picks the next
        // id. Id 42 binds 42 and replaces any existing row 42.
        stmt.bindLong(1, value.getId());
        // Every nullable text property follows this pattern. A Java null becomes SQL NULL, because
        // the statement API rejects a null string in bindString; the same check repeats for each
        // String column below.
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        if (value.getReference() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReference());
        }
        // The piece count is a primitive, so it is always bound as a number and never as NULL.
        stmt.bindLong(5, value.getNumberOfPieces());
        if (value.getOriginCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginCity());
        }
        if (value.getOriginCountry() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginCountry());
        }
        final Long _tmp;
        // The origin date is stored as the Long the converter returns. A null result is written as
        // SQL NULL, and the read paths hand that NULL back to toDate as a null Long.
        _tmp = __tntTypeConverters.fromDate(value.getOriginDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getOriginDateSource() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOriginDateSource());
        }
        if (value.getDestinationCity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDestinationCity());
        }
        if (value.getDestinationCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDestinationCountry());
        }
        final Long _tmp_1;
        _tmp_1 = __tntTypeConverters.fromDate(value.getDestinationDate());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        if (value.getDestinationDateSource() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDestinationDateSource());
        }
        if (value.getSignatory() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSignatory());
        }
        // Status and severity are stored as the int codes their converters return. They are bound
        // with no NULL branch, so this adapter never writes NULL to these two columns.
        stmt.bindLong(15, __tntTypeConverters.fromGroupCode(value.getStatus()));
        stmt.bindLong(16, __tntTypeConverters.fromSeverity(value.getSeverity()));
        final int _tmp_2;
        // Booleans are written as 1 or 0. The read side treats any nonzero value as true, so 1
        // reads true, a 5 written by other SQL would also read true, and only 0 reads false.
        _tmp_2 = value.isCancelled() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDelivered() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isDeliveredAtReceiver() ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isDeliveredAtBroker() ? 1 : 0;
        stmt.bindLong(20, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isNewBooking() ? 1 : 0;
        stmt.bindLong(21, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isPending() ? 1 : 0;
        stmt.bindLong(22, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getHasProofOfDelivery() ? 1 : 0;
        stmt.bindLong(23, _tmp_8);
        // A null podUrl is stored as SQL NULL, which is also the value clearPodLinks writes to
        // every row.
        if (value.getPodUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPodUrl());
        }
        final Long _tmp_9;
        // lastUpdated uses the same Date-to-Long conversion as the origin and destination dates,
        // with the same null handling.
        _tmp_9 = __tntTypeConverters.fromDate(value.getLastUpdated());
        if (_tmp_9 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_9);
        }
        final String _tmp_10;
        // The subscription UUID is stored as the text fromUuid produces; a null result becomes SQL
        // NULL.
        _tmp_10 = __tntTypeConverters.fromUuid(value.getSubscription());
        if (_tmp_10 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_10);
        }
        final int _tmp_11;
        _tmp_11 = value.isFromMyTnt() ? 1 : 0;
        stmt.bindLong(27, _tmp_11);
        if (value.getOtpOriginalTntNumber() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getOtpOriginalTntNumber());
        }
        if (value.getCustomName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCustomName());
        }
      }
    };
    // Only the id is bound, so deleting a Shipment whose other fields are stale still removes the
    // stored row. An id that matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfShipment = new EntityDeletionOrUpdateAdapter<Shipment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `shipment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Shipment value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfShipment = new EntityDeletionOrUpdateAdapter<Shipment>(__db) {
      @Override
      public String createQuery() {
        // Thirty placeholders: the 29 SET values in the same order as the insert, then the id
        // again for the WHERE clause. OR ABORT makes a constraint clash undo this statement and
        // throw, instead of replacing the other row as the insert does. If no row has the id,
        // nothing changes and no exception is raised.
        return "UPDATE OR ABORT `shipment` SET `id` = ?,`key` = ?,`number` = ?,`reference` = ?,`numberOfPieces` = ?,`originCity` = ?,`originCountry` = ?,`originDate` = ?,`originDateSource` = ?,`destinationCity` = ?,`destinationCountry` = ?,`destinationDate` = ?,`destinationDateSource` = ?,`signatory` = ?,`status` = ?,`severity` = ?,`isCancelled` = ?,`isDelivered` = ?,`isDeliveredAtReceiver` = ?,`isDeliveredAtBroker` = ?,`isNewBooking` = ?,`isPending` = ?,`hasProofOfDelivery` = ?,`podUrl` = ?,`lastUpdated` = ?,`subscription` = ?,`isFromMyTnt` = ?,`otpOriginalTntNumber` = ?,`customName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Shipment value) {
        // Parameters 1 to 29 mirror the insert binding exactly. Keep the two in step when a column
        // is added, or values land in the wrong column.
        stmt.bindLong(1, value.getId());
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        if (value.getReference() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReference());
        }
        stmt.bindLong(5, value.getNumberOfPieces());
        if (value.getOriginCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginCity());
        }
        if (value.getOriginCountry() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginCountry());
        }
        final Long _tmp;
        _tmp = __tntTypeConverters.fromDate(value.getOriginDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getOriginDateSource() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOriginDateSource());
        }
        if (value.getDestinationCity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDestinationCity());
        }
        if (value.getDestinationCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDestinationCountry());
        }
        final Long _tmp_1;
        _tmp_1 = __tntTypeConverters.fromDate(value.getDestinationDate());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        if (value.getDestinationDateSource() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDestinationDateSource());
        }
        if (value.getSignatory() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSignatory());
        }
        // Same encoding as the insert, so an updated row reads back the same way as a freshly
        // inserted one.
        stmt.bindLong(15, __tntTypeConverters.fromGroupCode(value.getStatus()));
        stmt.bindLong(16, __tntTypeConverters.fromSeverity(value.getSeverity()));
        final int _tmp_2;
        _tmp_2 = value.isCancelled() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDelivered() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isDeliveredAtReceiver() ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isDeliveredAtBroker() ? 1 : 0;
        stmt.bindLong(20, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isNewBooking() ? 1 : 0;
        stmt.bindLong(21, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isPending() ? 1 : 0;
        stmt.bindLong(22, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getHasProofOfDelivery() ? 1 : 0;
        stmt.bindLong(23, _tmp_8);
        if (value.getPodUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPodUrl());
        }
        final Long _tmp_9;
        _tmp_9 = __tntTypeConverters.fromDate(value.getLastUpdated());
        if (_tmp_9 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = __tntTypeConverters.fromUuid(value.getSubscription());
        if (_tmp_10 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_10);
        }
        final int _tmp_11;
        _tmp_11 = value.isFromMyTnt() ? 1 : 0;
        stmt.bindLong(27, _tmp_11);
        if (value.getOtpOriginalTntNumber() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getOtpOriginalTntNumber());
        }
        if (value.getCustomName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCustomName());
        }
        // Parameter 30 is the WHERE key. It is the same id as parameter 1, so the row keeps its
        // id. An object with id 0 matches only a row whose id really is 0.
        stmt.bindLong(30, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the tracking number compared with `key`. Every matching row is removed,
        // not only the first.
        final String _query = "DELETE FROM shipment WHERE `key` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPodLinks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets podUrl to NULL on every row. Other columns, including hasProofOfDelivery, keep
        // their values.
        final String _query = "UPDATE shipment SET podUrl = null";
        return _query;
      }
    };
  }

  /**
   * Reports that no converter instances have to be supplied to the database from outside. The one
   * converter this DAO needs is created by its own field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Wraps the inherited insertAll in a single transaction, so all of its writes commit together
   * or, if it throws, none of them do. replaceForSameId is passed through unchanged. Any
   * transactional method of this class it calls nests inside this outer transaction on Android,
   * and a failure there marks the whole transaction for rollback.
   */
  @Override
  public void insertAll(final List<Shipment> items, final boolean replaceForSameId) {
    __db.beginTransaction();
    try {
      super.insertAll(items, replaceForSameId);
      // Success is marked only after the super call returns. If that call throws, this line is
      // skipped and endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if it was marked successful, so the thread
      // never leaves a transaction open.
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose `key` equals the given tracking number. A null argument binds SQL
   * NULL, and `key` = NULL is never true in SQL, so nothing is deleted, not even rows whose key is
   * NULL.
   */
  @Override
  public void deleteByKey(final String trackingNumber) {
    // Room's check against running this blocking call from inside a suspending coroutine
    // transaction; it throws in that case before touching the statement.
    __db.assertNotSuspendingTransaction();
    // Acquire hands out the shared compiled statement, or a new one if another caller holds it. It
    // must be paired with the release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    if (trackingNumber == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, trackingNumber);
    }
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is discarded; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, and inside finally, so the shared statement goes back
      // even when the delete throws. If it stayed held, every later call would compile a new
      // statement.
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  /**
   * Clears the proof-of-delivery link on every stored shipment with one statement inside one
   * transaction. On an empty table it changes nothing.
   */
  @Override
  public void clearPodLinks() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPodLinks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPodLinks.release(_stmt);
    }
  }

  /**
   * Deletes the row with obj's id inside its own transaction. handle returns the number of
   * affected rows, which is dropped, so a missing row goes unnoticed.
   */
  @Override
  public void delete(final Shipment obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShipment.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed Shipment by id within one transaction. If any delete throws, the earlier
   * deletes in the list are rolled back too. A duplicate in the list simply deletes nothing the
   * second time, and an empty list opens and commits an empty transaction.
   */
  @Override
  public void deleteAll(final List<Shipment> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShipment.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the rowid SQLite reports for the new row; for an integer primary key that is the id,
   * including one assigned because obj had id 0. With OR REPLACE any clashing row is removed
   * first, so the returned id belongs to the new row. obj itself is not given the new id, so a
   * caller that keeps using it must apply the returned value. The statement API returns -1 when an
   * insert fails without throwing.
   */
  @Override
  public long insert(final Shipment obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShipment.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      // The id is captured before the finally block ends the transaction, and it is returned only
      // after success has been marked.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every property of obj over the row with the same id, inside one transaction. No row is
   * inserted when the id is absent, and the count of updated rows is discarded, so updating an
   * object that was never saved does nothing.
   */
  @Override
  public void update(final Shipment obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfShipment.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds the query now but runs it only when the Maybe is subscribed, on the subscribing thread.
   * A found row is emitted as a success. No row makes the callable return null, which
   * Maybe.fromCallable reports as completion without a value, not as an error. Each subscription
   * reruns the same bound query, so it sees the table as it is at that moment.
   */
  @Override
  public Maybe<Shipment> get(final long id) {
    final String _sql = "SELECT * FROM shipment WHERE id = ?";
    // Takes a query object sized for one argument from Room's shared pool. It stays checked out
    // until the callable below is finalized, not when the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so every later subscription queries this same id.
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<Shipment>() {
      @Override
      public Shipment call() throws Exception {
        // false means the cursor is not copied into memory first. The null is the cancellation
        // signal, so the query cannot be cancelled partway through.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run rather than assumed from SELECT *.
          // If the table lacks any of these columns, the lookup throws IllegalArgumentException
          // and the Maybe reports it as an error.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfNumberOfPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPieces");
          final int _cursorIndexOfOriginCity = CursorUtil.getColumnIndexOrThrow(_cursor, "originCity");
          final int _cursorIndexOfOriginCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "originCountry");
          final int _cursorIndexOfOriginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "originDate");
          final int _cursorIndexOfOriginDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "originDateSource");
          final int _cursorIndexOfDestinationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCity");
          final int _cursorIndexOfDestinationCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCountry");
          final int _cursorIndexOfDestinationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDate");
          final int _cursorIndexOfDestinationDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDateSource");
          final int _cursorIndexOfSignatory = CursorUtil.getColumnIndexOrThrow(_cursor, "signatory");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivered");
          final int _cursorIndexOfIsDeliveredAtReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtReceiver");
          final int _cursorIndexOfIsDeliveredAtBroker = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtBroker");
          final int _cursorIndexOfIsNewBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewBooking");
          final int _cursorIndexOfIsPending = CursorUtil.getColumnIndexOrThrow(_cursor, "isPending");
          final int _cursorIndexOfHasProofOfDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "hasProofOfDelivery");
          final int _cursorIndexOfPodUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "podUrl");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
          final int _cursorIndexOfIsFromMyTnt = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromMyTnt");
          final int _cursorIndexOfOtpOriginalTntNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otpOriginalTntNumber");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
          final Shipment _result;
          // Only the first row is read; any further rows the query returns are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // The id and the other primitive columns are read without a NULL check.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpKey;
            // isNull is checked before getString so that SQL NULL maps explicitly to a Java null;
            // the same check repeats for each text column.
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final int _tmpNumberOfPieces;
            _tmpNumberOfPieces = _cursor.getInt(_cursorIndexOfNumberOfPieces);
            final String _tmpOriginCity;
            if (_cursor.isNull(_cursorIndexOfOriginCity)) {
              _tmpOriginCity = null;
            } else {
              _tmpOriginCity = _cursor.getString(_cursorIndexOfOriginCity);
            }
            final String _tmpOriginCountry;
            if (_cursor.isNull(_cursorIndexOfOriginCountry)) {
              _tmpOriginCountry = null;
            } else {
              _tmpOriginCountry = _cursor.getString(_cursorIndexOfOriginCountry);
            }
            final Long _tmp;
            // getLong cannot report NULL, so isNull is checked first. Without that check, a
            // missing date would come back as a number and be turned into a real date.
            if (_cursor.isNull(_cursorIndexOfOriginDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfOriginDate);
            }
            final Date _tmpOriginDate;
            // toDate reverses the fromDate used when writing; the converter decides what a null
            // Long becomes.
            _tmpOriginDate = __tntTypeConverters.toDate(_tmp);
            final String _tmpOriginDateSource;
            if (_cursor.isNull(_cursorIndexOfOriginDateSource)) {
              _tmpOriginDateSource = null;
            } else {
              _tmpOriginDateSource = _cursor.getString(_cursorIndexOfOriginDateSource);
            }
            final String _tmpDestinationCity;
            if (_cursor.isNull(_cursorIndexOfDestinationCity)) {
              _tmpDestinationCity = null;
            } else {
              _tmpDestinationCity = _cursor.getString(_cursorIndexOfDestinationCity);
            }
            final String _tmpDestinationCountry;
            if (_cursor.isNull(_cursorIndexOfDestinationCountry)) {
              _tmpDestinationCountry = null;
            } else {
              _tmpDestinationCountry = _cursor.getString(_cursorIndexOfDestinationCountry);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDestinationDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDestinationDate);
            }
            final Date _tmpDestinationDate;
            _tmpDestinationDate = __tntTypeConverters.toDate(_tmp_1);
            final String _tmpDestinationDateSource;
            if (_cursor.isNull(_cursorIndexOfDestinationDateSource)) {
              _tmpDestinationDateSource = null;
            } else {
              _tmpDestinationDateSource = _cursor.getString(_cursorIndexOfDestinationDateSource);
            }
            final String _tmpSignatory;
            if (_cursor.isNull(_cursorIndexOfSignatory)) {
              _tmpSignatory = null;
            } else {
              _tmpSignatory = _cursor.getString(_cursorIndexOfSignatory);
            }
            final GroupCode _tmpStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
            // Status and severity are read as int codes and mapped back by the converter. The
            // codes must match what fromGroupCode and fromSeverity wrote, or a row reads back with
            // a different status or severity.
            _tmpStatus = __tntTypeConverters.toGroupCode(_tmp_2);
            final Severity _tmpSeverity;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSeverity);
            _tmpSeverity = __tntTypeConverters.toSeverity(_tmp_3);
            final boolean _tmpIsCancelled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsCancelled);
            // Flags are stored as integers and any nonzero value is true. Example: 1 gives true
            // and 0 gives false.
            _tmpIsCancelled = _tmp_4 != 0;
            final boolean _tmpIsDelivered;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDelivered);
            _tmpIsDelivered = _tmp_5 != 0;
            final boolean _tmpIsDeliveredAtReceiver;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeliveredAtReceiver);
            _tmpIsDeliveredAtReceiver = _tmp_6 != 0;
            final boolean _tmpIsDeliveredAtBroker;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeliveredAtBroker);
            _tmpIsDeliveredAtBroker = _tmp_7 != 0;
            final boolean _tmpIsNewBooking;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsNewBooking);
            _tmpIsNewBooking = _tmp_8 != 0;
            final boolean _tmpIsPending;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsPending);
            _tmpIsPending = _tmp_9 != 0;
            final boolean _tmpHasProofOfDelivery;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasProofOfDelivery);
            _tmpHasProofOfDelivery = _tmp_10 != 0;
            final String _tmpPodUrl;
            if (_cursor.isNull(_cursorIndexOfPodUrl)) {
              _tmpPodUrl = null;
            } else {
              _tmpPodUrl = _cursor.getString(_cursorIndexOfPodUrl);
            }
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            final Date _tmpLastUpdated;
            _tmpLastUpdated = __tntTypeConverters.toDate(_tmp_11);
            final UUID _tmpSubscription;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfSubscription)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfSubscription);
            }
            // The subscription text is read as a nullable String and passed to toUuid, the reverse
            // of fromUuid.
            _tmpSubscription = __tntTypeConverters.toUuid(_tmp_12);
            final boolean _tmpIsFromMyTnt;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsFromMyTnt);
            _tmpIsFromMyTnt = _tmp_13 != 0;
            final String _tmpOtpOriginalTntNumber;
            if (_cursor.isNull(_cursorIndexOfOtpOriginalTntNumber)) {
              _tmpOtpOriginalTntNumber = null;
            } else {
              _tmpOtpOriginalTntNumber = _cursor.getString(_cursorIndexOfOtpOriginalTntNumber);
            }
            final String _tmpCustomName;
            if (_cursor.isNull(_cursorIndexOfCustomName)) {
              _tmpCustomName = null;
            } else {
              _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            }
            // Constructor arguments are positional and follow the table's column order. Swapping
            // two arguments of the same type, such as two of the String columns, would still
            // compile but would mix up the data.
            _result = new Shipment(_tmpId,_tmpKey,_tmpNumber,_tmpReference,_tmpNumberOfPieces,_tmpOriginCity,_tmpOriginCountry,_tmpOriginDate,_tmpOriginDateSource,_tmpDestinationCity,_tmpDestinationCountry,_tmpDestinationDate,_tmpDestinationDateSource,_tmpSignatory,_tmpStatus,_tmpSeverity,_tmpIsCancelled,_tmpIsDelivered,_tmpIsDeliveredAtReceiver,_tmpIsDeliveredAtBroker,_tmpIsNewBooking,_tmpIsPending,_tmpHasProofOfDelivery,_tmpPodUrl,_tmpLastUpdated,_tmpSubscription,_tmpIsFromMyTnt,_tmpOtpOriginalTntNumber,_tmpCustomName);
          } else {
            // No matching row leaves the result null, which the Maybe turns into empty completion.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every exit, including when a column lookup or a conversion
          // throws.
          _cursor.close();
        }
      }

      // The pooled query goes back only when this callable is garbage-collected, because any later
      // subscription still needs it bound. When it is released depends on the collector, not on
      // the subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The same lazy single-row read as get, keyed on the `key` column. A null tracking number binds
   * SQL NULL, which never equals anything in SQL, so the Maybe completes empty even if rows with a
   * NULL key exist. When several rows share a key, only the first one SQLite returns is emitted;
   * with no ORDER BY, which one that is goes unspecified.
   */
  @Override
  public Maybe<Shipment> getByKey(final String trackingNumber) {
    final String _sql = "SELECT * FROM shipment WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The null check is needed because the statement API does not accept a null string; the value
    // is sent as SQL NULL instead.
    if (trackingNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackingNumber);
    }
    return Maybe.fromCallable(new Callable<Shipment>() {
      @Override
      public Shipment call() throws Exception {
        // Runs at subscription time; the tracking number stays the one bound when getByKey was
        // called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A missing column throws here, before any row is read, and surfaces as an error on the
          // Maybe.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfNumberOfPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPieces");
          final int _cursorIndexOfOriginCity = CursorUtil.getColumnIndexOrThrow(_cursor, "originCity");
          final int _cursorIndexOfOriginCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "originCountry");
          final int _cursorIndexOfOriginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "originDate");
          final int _cursorIndexOfOriginDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "originDateSource");
          final int _cursorIndexOfDestinationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCity");
          final int _cursorIndexOfDestinationCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCountry");
          final int _cursorIndexOfDestinationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDate");
          final int _cursorIndexOfDestinationDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDateSource");
          final int _cursorIndexOfSignatory = CursorUtil.getColumnIndexOrThrow(_cursor, "signatory");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivered");
          final int _cursorIndexOfIsDeliveredAtReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtReceiver");
          final int _cursorIndexOfIsDeliveredAtBroker = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtBroker");
          final int _cursorIndexOfIsNewBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewBooking");
          final int _cursorIndexOfIsPending = CursorUtil.getColumnIndexOrThrow(_cursor, "isPending");
          final int _cursorIndexOfHasProofOfDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "hasProofOfDelivery");
          final int _cursorIndexOfPodUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "podUrl");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
          final int _cursorIndexOfIsFromMyTnt = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromMyTnt");
          final int _cursorIndexOfOtpOriginalTntNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otpOriginalTntNumber");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
          final Shipment _result;
          // Only the first matching row is mapped.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final int _tmpNumberOfPieces;
            // The piece count is read as a primitive int with no NULL branch, matching how it is
            // written.
            _tmpNumberOfPieces = _cursor.getInt(_cursorIndexOfNumberOfPieces);
            final String _tmpOriginCity;
            if (_cursor.isNull(_cursorIndexOfOriginCity)) {
              _tmpOriginCity = null;
            } else {
              _tmpOriginCity = _cursor.getString(_cursorIndexOfOriginCity);
            }
            final String _tmpOriginCountry;
            if (_cursor.isNull(_cursorIndexOfOriginCountry)) {
              _tmpOriginCountry = null;
            } else {
              _tmpOriginCountry = _cursor.getString(_cursorIndexOfOriginCountry);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfOriginDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfOriginDate);
            }
            final Date _tmpOriginDate;
            _tmpOriginDate = __tntTypeConverters.toDate(_tmp);
            final String _tmpOriginDateSource;
            if (_cursor.isNull(_cursorIndexOfOriginDateSource)) {
              _tmpOriginDateSource = null;
            } else {
              _tmpOriginDateSource = _cursor.getString(_cursorIndexOfOriginDateSource);
            }
            final String _tmpDestinationCity;
            if (_cursor.isNull(_cursorIndexOfDestinationCity)) {
              _tmpDestinationCity = null;
            } else {
              _tmpDestinationCity = _cursor.getString(_cursorIndexOfDestinationCity);
            }
            final String _tmpDestinationCountry;
            if (_cursor.isNull(_cursorIndexOfDestinationCountry)) {
              _tmpDestinationCountry = null;
            } else {
              _tmpDestinationCountry = _cursor.getString(_cursorIndexOfDestinationCountry);
            }
            final Long _tmp_1;
            // The destination date goes through the same isNull check and toDate conversion as the
            // origin date.
            if (_cursor.isNull(_cursorIndexOfDestinationDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDestinationDate);
            }
            final Date _tmpDestinationDate;
            _tmpDestinationDate = __tntTypeConverters.toDate(_tmp_1);
            final String _tmpDestinationDateSource;
            if (_cursor.isNull(_cursorIndexOfDestinationDateSource)) {
              _tmpDestinationDateSource = null;
            } else {
              _tmpDestinationDateSource = _cursor.getString(_cursorIndexOfDestinationDateSource);
            }
            final String _tmpSignatory;
            if (_cursor.isNull(_cursorIndexOfSignatory)) {
              _tmpSignatory = null;
            } else {
              _tmpSignatory = _cursor.getString(_cursorIndexOfSignatory);
            }
            final GroupCode _tmpStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = __tntTypeConverters.toGroupCode(_tmp_2);
            final Severity _tmpSeverity;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSeverity);
            _tmpSeverity = __tntTypeConverters.toSeverity(_tmp_3);
            final boolean _tmpIsCancelled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_4 != 0;
            final boolean _tmpIsDelivered;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDelivered);
            _tmpIsDelivered = _tmp_5 != 0;
            final boolean _tmpIsDeliveredAtReceiver;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeliveredAtReceiver);
            _tmpIsDeliveredAtReceiver = _tmp_6 != 0;
            final boolean _tmpIsDeliveredAtBroker;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeliveredAtBroker);
            _tmpIsDeliveredAtBroker = _tmp_7 != 0;
            final boolean _tmpIsNewBooking;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsNewBooking);
            _tmpIsNewBooking = _tmp_8 != 0;
            final boolean _tmpIsPending;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsPending);
            _tmpIsPending = _tmp_9 != 0;
            final boolean _tmpHasProofOfDelivery;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasProofOfDelivery);
            _tmpHasProofOfDelivery = _tmp_10 != 0;
            final String _tmpPodUrl;
            // podUrl reads back as null on rows cleared by clearPodLinks.
            if (_cursor.isNull(_cursorIndexOfPodUrl)) {
              _tmpPodUrl = null;
            } else {
              _tmpPodUrl = _cursor.getString(_cursorIndexOfPodUrl);
            }
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            final Date _tmpLastUpdated;
            _tmpLastUpdated = __tntTypeConverters.toDate(_tmp_11);
            final UUID _tmpSubscription;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfSubscription)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfSubscription);
            }
            _tmpSubscription = __tntTypeConverters.toUuid(_tmp_12);
            final boolean _tmpIsFromMyTnt;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsFromMyTnt);
            _tmpIsFromMyTnt = _tmp_13 != 0;
            final String _tmpOtpOriginalTntNumber;
            if (_cursor.isNull(_cursorIndexOfOtpOriginalTntNumber)) {
              _tmpOtpOriginalTntNumber = null;
            } else {
              _tmpOtpOriginalTntNumber = _cursor.getString(_cursorIndexOfOtpOriginalTntNumber);
            }
            final String _tmpCustomName;
            if (_cursor.isNull(_cursorIndexOfCustomName)) {
              _tmpCustomName = null;
            } else {
              _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            }
            // The field order matches the other read paths, so all of them build the same Shipment
            // from the same row.
            _result = new Shipment(_tmpId,_tmpKey,_tmpNumber,_tmpReference,_tmpNumberOfPieces,_tmpOriginCity,_tmpOriginCountry,_tmpOriginDate,_tmpOriginDateSource,_tmpDestinationCity,_tmpDestinationCountry,_tmpDestinationDate,_tmpDestinationDateSource,_tmpSignatory,_tmpStatus,_tmpSeverity,_tmpIsCancelled,_tmpIsDelivered,_tmpIsDeliveredAtReceiver,_tmpIsDeliveredAtBroker,_tmpIsNewBooking,_tmpIsPending,_tmpHasProofOfDelivery,_tmpPodUrl,_tmpLastUpdated,_tmpSubscription,_tmpIsFromMyTnt,_tmpOtpOriginalTntNumber,_tmpCustomName);
          } else {
            // An unknown key, or a null one, arrives here and completes the Maybe without a value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in get, the pooled query returns to the pool only when this callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of get: it runs on the calling thread and returns the Shipment, or null
   * when no row has the id. The caller chooses the thread; Room by default throws if a query like
   * this runs on the main thread.
   */
  @Override
  public Shipment getSync(final long id) {
    final String _sql = "SELECT * FROM shipment WHERE id = ?";
    // Checked out from the pool and returned in the finally block below, so it is held only for
    // the length of this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Checked after binding but before the query, so misuse fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // No transaction or callable wraps this read; the cursor is opened right away on the calling
    // thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfNumberOfPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPieces");
      final int _cursorIndexOfOriginCity = CursorUtil.getColumnIndexOrThrow(_cursor, "originCity");
      final int _cursorIndexOfOriginCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "originCountry");
      final int _cursorIndexOfOriginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "originDate");
      final int _cursorIndexOfOriginDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "originDateSource");
      final int _cursorIndexOfDestinationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCity");
      final int _cursorIndexOfDestinationCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCountry");
      final int _cursorIndexOfDestinationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDate");
      final int _cursorIndexOfDestinationDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDateSource");
      final int _cursorIndexOfSignatory = CursorUtil.getColumnIndexOrThrow(_cursor, "signatory");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
      final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivered");
      final int _cursorIndexOfIsDeliveredAtReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtReceiver");
      final int _cursorIndexOfIsDeliveredAtBroker = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtBroker");
      final int _cursorIndexOfIsNewBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewBooking");
      final int _cursorIndexOfIsPending = CursorUtil.getColumnIndexOrThrow(_cursor, "isPending");
      final int _cursorIndexOfHasProofOfDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "hasProofOfDelivery");
      final int _cursorIndexOfPodUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "podUrl");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
      final int _cursorIndexOfIsFromMyTnt = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromMyTnt");
      final int _cursorIndexOfOtpOriginalTntNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otpOriginalTntNumber");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
      final Shipment _result;
      // A missing row leaves the result null, and that null is returned to the caller as is.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final int _tmpNumberOfPieces;
        _tmpNumberOfPieces = _cursor.getInt(_cursorIndexOfNumberOfPieces);
        final String _tmpOriginCity;
        if (_cursor.isNull(_cursorIndexOfOriginCity)) {
          _tmpOriginCity = null;
        } else {
          _tmpOriginCity = _cursor.getString(_cursorIndexOfOriginCity);
        }
        final String _tmpOriginCountry;
        if (_cursor.isNull(_cursorIndexOfOriginCountry)) {
          _tmpOriginCountry = null;
        } else {
          _tmpOriginCountry = _cursor.getString(_cursorIndexOfOriginCountry);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfOriginDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOriginDate);
        }
        final Date _tmpOriginDate;
        // The dates, codes and UUID decode exactly as in the Maybe variants, because the same
        // converter instance is used.
        _tmpOriginDate = __tntTypeConverters.toDate(_tmp);
        final String _tmpOriginDateSource;
        if (_cursor.isNull(_cursorIndexOfOriginDateSource)) {
          _tmpOriginDateSource = null;
        } else {
          _tmpOriginDateSource = _cursor.getString(_cursorIndexOfOriginDateSource);
        }
        final String _tmpDestinationCity;
        if (_cursor.isNull(_cursorIndexOfDestinationCity)) {
          _tmpDestinationCity = null;
        } else {
          _tmpDestinationCity = _cursor.getString(_cursorIndexOfDestinationCity);
        }
        final String _tmpDestinationCountry;
        if (_cursor.isNull(_cursorIndexOfDestinationCountry)) {
          _tmpDestinationCountry = null;
        } else {
          _tmpDestinationCountry = _cursor.getString(_cursorIndexOfDestinationCountry);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDestinationDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDestinationDate);
        }
        final Date _tmpDestinationDate;
        _tmpDestinationDate = __tntTypeConverters.toDate(_tmp_1);
        final String _tmpDestinationDateSource;
        if (_cursor.isNull(_cursorIndexOfDestinationDateSource)) {
          _tmpDestinationDateSource = null;
        } else {
          _tmpDestinationDateSource = _cursor.getString(_cursorIndexOfDestinationDateSource);
        }
        final String _tmpSignatory;
        if (_cursor.isNull(_cursorIndexOfSignatory)) {
          _tmpSignatory = null;
        } else {
          _tmpSignatory = _cursor.getString(_cursorIndexOfSignatory);
        }
        final GroupCode _tmpStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = __tntTypeConverters.toGroupCode(_tmp_2);
        final Severity _tmpSeverity;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSeverity);
        _tmpSeverity = __tntTypeConverters.toSeverity(_tmp_3);
        final boolean _tmpIsCancelled;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCancelled);
        _tmpIsCancelled = _tmp_4 != 0;
        final boolean _tmpIsDelivered;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDelivered);
        _tmpIsDelivered = _tmp_5 != 0;
        final boolean _tmpIsDeliveredAtReceiver;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeliveredAtReceiver);
        _tmpIsDeliveredAtReceiver = _tmp_6 != 0;
        final boolean _tmpIsDeliveredAtBroker;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeliveredAtBroker);
        _tmpIsDeliveredAtBroker = _tmp_7 != 0;
        final boolean _tmpIsNewBooking;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsNewBooking);
        _tmpIsNewBooking = _tmp_8 != 0;
        final boolean _tmpIsPending;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsPending);
        _tmpIsPending = _tmp_9 != 0;
        final boolean _tmpHasProofOfDelivery;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasProofOfDelivery);
        _tmpHasProofOfDelivery = _tmp_10 != 0;
        final String _tmpPodUrl;
        if (_cursor.isNull(_cursorIndexOfPodUrl)) {
          _tmpPodUrl = null;
        } else {
          _tmpPodUrl = _cursor.getString(_cursorIndexOfPodUrl);
        }
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfLastUpdated);
        }
        final Date _tmpLastUpdated;
        _tmpLastUpdated = __tntTypeConverters.toDate(_tmp_11);
        final UUID _tmpSubscription;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfSubscription)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfSubscription);
        }
        _tmpSubscription = __tntTypeConverters.toUuid(_tmp_12);
        final boolean _tmpIsFromMyTnt;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsFromMyTnt);
        _tmpIsFromMyTnt = _tmp_13 != 0;
        final String _tmpOtpOriginalTntNumber;
        if (_cursor.isNull(_cursorIndexOfOtpOriginalTntNumber)) {
          _tmpOtpOriginalTntNumber = null;
        } else {
          _tmpOtpOriginalTntNumber = _cursor.getString(_cursorIndexOfOtpOriginalTntNumber);
        }
        final String _tmpCustomName;
        if (_cursor.isNull(_cursorIndexOfCustomName)) {
          _tmpCustomName = null;
        } else {
          _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        }
        _result = new Shipment(_tmpId,_tmpKey,_tmpNumber,_tmpReference,_tmpNumberOfPieces,_tmpOriginCity,_tmpOriginCountry,_tmpOriginDate,_tmpOriginDateSource,_tmpDestinationCity,_tmpDestinationCountry,_tmpDestinationDate,_tmpDestinationDateSource,_tmpSignatory,_tmpStatus,_tmpSeverity,_tmpIsCancelled,_tmpIsDelivered,_tmpIsDeliveredAtReceiver,_tmpIsDeliveredAtBroker,_tmpIsNewBooking,_tmpIsPending,_tmpHasProofOfDelivery,_tmpPodUrl,_tmpLastUpdated,_tmpSubscription,_tmpIsFromMyTnt,_tmpOtpOriginalTntNumber,_tmpCustomName);
      } else {
        _result = null;
      }
      // Callers must handle a null return; no exception signals a missing row.
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both happen even
      // if mapping throws, so the query is free for reuse as soon as this method exits.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking lookup by tracking number that returns the first matching row or null. As with
   * getByKey, a null argument can never match and yields null.
   */
  @Override
  public Shipment getByKeySync(final String trackingNumber) {
    final String _sql = "SELECT * FROM shipment WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null string cannot be bound directly, so it goes in as SQL NULL, which matches no row.
    if (trackingNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackingNumber);
    }
    // The guard runs before the cursor opens, so a call from inside a suspending transaction fails
    // without touching the table.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfNumberOfPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPieces");
      final int _cursorIndexOfOriginCity = CursorUtil.getColumnIndexOrThrow(_cursor, "originCity");
      final int _cursorIndexOfOriginCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "originCountry");
      final int _cursorIndexOfOriginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "originDate");
      final int _cursorIndexOfOriginDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "originDateSource");
      final int _cursorIndexOfDestinationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCity");
      final int _cursorIndexOfDestinationCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCountry");
      final int _cursorIndexOfDestinationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDate");
      final int _cursorIndexOfDestinationDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDateSource");
      final int _cursorIndexOfSignatory = CursorUtil.getColumnIndexOrThrow(_cursor, "signatory");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
      final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivered");
      final int _cursorIndexOfIsDeliveredAtReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtReceiver");
      final int _cursorIndexOfIsDeliveredAtBroker = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtBroker");
      final int _cursorIndexOfIsNewBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewBooking");
      final int _cursorIndexOfIsPending = CursorUtil.getColumnIndexOrThrow(_cursor, "isPending");
      final int _cursorIndexOfHasProofOfDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "hasProofOfDelivery");
      final int _cursorIndexOfPodUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "podUrl");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
      final int _cursorIndexOfIsFromMyTnt = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromMyTnt");
      final int _cursorIndexOfOtpOriginalTntNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otpOriginalTntNumber");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
      final Shipment _result;
      // When several rows share a key, only the first one SQLite returns is used; the rest are
      // ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final int _tmpNumberOfPieces;
        _tmpNumberOfPieces = _cursor.getInt(_cursorIndexOfNumberOfPieces);
        final String _tmpOriginCity;
        if (_cursor.isNull(_cursorIndexOfOriginCity)) {
          _tmpOriginCity = null;
        } else {
          _tmpOriginCity = _cursor.getString(_cursorIndexOfOriginCity);
        }
        final String _tmpOriginCountry;
        if (_cursor.isNull(_cursorIndexOfOriginCountry)) {
          _tmpOriginCountry = null;
        } else {
          _tmpOriginCountry = _cursor.getString(_cursorIndexOfOriginCountry);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfOriginDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfOriginDate);
        }
        final Date _tmpOriginDate;
        _tmpOriginDate = __tntTypeConverters.toDate(_tmp);
        final String _tmpOriginDateSource;
        if (_cursor.isNull(_cursorIndexOfOriginDateSource)) {
          _tmpOriginDateSource = null;
        } else {
          _tmpOriginDateSource = _cursor.getString(_cursorIndexOfOriginDateSource);
        }
        final String _tmpDestinationCity;
        if (_cursor.isNull(_cursorIndexOfDestinationCity)) {
          _tmpDestinationCity = null;
        } else {
          _tmpDestinationCity = _cursor.getString(_cursorIndexOfDestinationCity);
        }
        final String _tmpDestinationCountry;
        if (_cursor.isNull(_cursorIndexOfDestinationCountry)) {
          _tmpDestinationCountry = null;
        } else {
          _tmpDestinationCountry = _cursor.getString(_cursorIndexOfDestinationCountry);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDestinationDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDestinationDate);
        }
        final Date _tmpDestinationDate;
        _tmpDestinationDate = __tntTypeConverters.toDate(_tmp_1);
        final String _tmpDestinationDateSource;
        if (_cursor.isNull(_cursorIndexOfDestinationDateSource)) {
          _tmpDestinationDateSource = null;
        } else {
          _tmpDestinationDateSource = _cursor.getString(_cursorIndexOfDestinationDateSource);
        }
        final String _tmpSignatory;
        if (_cursor.isNull(_cursorIndexOfSignatory)) {
          _tmpSignatory = null;
        } else {
          _tmpSignatory = _cursor.getString(_cursorIndexOfSignatory);
        }
        final GroupCode _tmpStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = __tntTypeConverters.toGroupCode(_tmp_2);
        final Severity _tmpSeverity;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSeverity);
        _tmpSeverity = __tntTypeConverters.toSeverity(_tmp_3);
        final boolean _tmpIsCancelled;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCancelled);
        _tmpIsCancelled = _tmp_4 != 0;
        final boolean _tmpIsDelivered;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDelivered);
        _tmpIsDelivered = _tmp_5 != 0;
        final boolean _tmpIsDeliveredAtReceiver;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeliveredAtReceiver);
        _tmpIsDeliveredAtReceiver = _tmp_6 != 0;
        final boolean _tmpIsDeliveredAtBroker;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeliveredAtBroker);
        _tmpIsDeliveredAtBroker = _tmp_7 != 0;
        final boolean _tmpIsNewBooking;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsNewBooking);
        _tmpIsNewBooking = _tmp_8 != 0;
        final boolean _tmpIsPending;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsPending);
        _tmpIsPending = _tmp_9 != 0;
        final boolean _tmpHasProofOfDelivery;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasProofOfDelivery);
        _tmpHasProofOfDelivery = _tmp_10 != 0;
        final String _tmpPodUrl;
        if (_cursor.isNull(_cursorIndexOfPodUrl)) {
          _tmpPodUrl = null;
        } else {
          _tmpPodUrl = _cursor.getString(_cursorIndexOfPodUrl);
        }
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfLastUpdated);
        }
        final Date _tmpLastUpdated;
        _tmpLastUpdated = __tntTypeConverters.toDate(_tmp_11);
        final UUID _tmpSubscription;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfSubscription)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfSubscription);
        }
        _tmpSubscription = __tntTypeConverters.toUuid(_tmp_12);
        final boolean _tmpIsFromMyTnt;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsFromMyTnt);
        _tmpIsFromMyTnt = _tmp_13 != 0;
        final String _tmpOtpOriginalTntNumber;
        if (_cursor.isNull(_cursorIndexOfOtpOriginalTntNumber)) {
          _tmpOtpOriginalTntNumber = null;
        } else {
          _tmpOtpOriginalTntNumber = _cursor.getString(_cursorIndexOfOtpOriginalTntNumber);
        }
        final String _tmpCustomName;
        if (_cursor.isNull(_cursorIndexOfCustomName)) {
          _tmpCustomName = null;
        } else {
          _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        }
        _result = new Shipment(_tmpId,_tmpKey,_tmpNumber,_tmpReference,_tmpNumberOfPieces,_tmpOriginCity,_tmpOriginCountry,_tmpOriginDate,_tmpOriginDateSource,_tmpDestinationCity,_tmpDestinationCountry,_tmpDestinationDate,_tmpDestinationDateSource,_tmpSignatory,_tmpStatus,_tmpSeverity,_tmpIsCancelled,_tmpIsDelivered,_tmpIsDeliveredAtReceiver,_tmpIsDeliveredAtBroker,_tmpIsNewBooking,_tmpIsPending,_tmpHasProofOfDelivery,_tmpPodUrl,_tmpLastUpdated,_tmpSubscription,_tmpIsFromMyTnt,_tmpOtpOriginalTntNumber,_tmpCustomName);
      } else {
        _result = null;
      }
      // The result is the first matching Shipment, or null when nothing matched.
      return _result;
    } finally {
      // Released in finally, as in getSync, so a failure during mapping still frees both the
      // cursor and the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every stored shipment as a list and emits a fresh list each time Room sees the
   * shipment table change. The query runs once on subscription and again after every invalidation,
   * on Room's query executor rather than the subscriber's thread. An empty table emits an empty
   * list, never null. With no ORDER BY, rows come in whatever order SQLite returns them.
   */
  @Override
  public Flowable<List<Shipment>> all() {
    final String _sql = "SELECT * FROM shipment";
    // Zero arguments; the same query object serves every rerun for the life of the Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells Room which changes trigger a rerun: any insert, update or delete
    // committed through this database on `shipment`, including the writes in this class. false
    // means the rerun does not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"shipment"}, new Callable<List<Shipment>>() {
      @Override
      public List<Shipment> call() throws Exception {
        // Each rerun opens a new cursor over the table's current contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name again on every rerun, so a missing column surfaces as an
          // error on the Flowable.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfNumberOfPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfPieces");
          final int _cursorIndexOfOriginCity = CursorUtil.getColumnIndexOrThrow(_cursor, "originCity");
          final int _cursorIndexOfOriginCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "originCountry");
          final int _cursorIndexOfOriginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "originDate");
          final int _cursorIndexOfOriginDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "originDateSource");
          final int _cursorIndexOfDestinationCity = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCity");
          final int _cursorIndexOfDestinationCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationCountry");
          final int _cursorIndexOfDestinationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDate");
          final int _cursorIndexOfDestinationDateSource = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationDateSource");
          final int _cursorIndexOfSignatory = CursorUtil.getColumnIndexOrThrow(_cursor, "signatory");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivered");
          final int _cursorIndexOfIsDeliveredAtReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtReceiver");
          final int _cursorIndexOfIsDeliveredAtBroker = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeliveredAtBroker");
          final int _cursorIndexOfIsNewBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewBooking");
          final int _cursorIndexOfIsPending = CursorUtil.getColumnIndexOrThrow(_cursor, "isPending");
          final int _cursorIndexOfHasProofOfDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "hasProofOfDelivery");
          final int _cursorIndexOfPodUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "podUrl");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
          final int _cursorIndexOfIsFromMyTnt = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromMyTnt");
          final int _cursorIndexOfOtpOriginalTntNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "otpOriginalTntNumber");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
          // The list is sized from the row count so that adding every row needs no resizing. A
          // count of 0 gives an empty list, which is still emitted.
          final List<Shipment> _result = new ArrayList<Shipment>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once and stops
          // after the last.
          while(_cursor.moveToNext()) {
            final Shipment _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final int _tmpNumberOfPieces;
            _tmpNumberOfPieces = _cursor.getInt(_cursorIndexOfNumberOfPieces);
            final String _tmpOriginCity;
            if (_cursor.isNull(_cursorIndexOfOriginCity)) {
              _tmpOriginCity = null;
            } else {
              _tmpOriginCity = _cursor.getString(_cursorIndexOfOriginCity);
            }
            final String _tmpOriginCountry;
            if (_cursor.isNull(_cursorIndexOfOriginCountry)) {
              _tmpOriginCountry = null;
            } else {
              _tmpOriginCountry = _cursor.getString(_cursorIndexOfOriginCountry);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfOriginDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfOriginDate);
            }
            final Date _tmpOriginDate;
            _tmpOriginDate = __tntTypeConverters.toDate(_tmp);
            final String _tmpOriginDateSource;
            if (_cursor.isNull(_cursorIndexOfOriginDateSource)) {
              _tmpOriginDateSource = null;
            } else {
              _tmpOriginDateSource = _cursor.getString(_cursorIndexOfOriginDateSource);
            }
            final String _tmpDestinationCity;
            if (_cursor.isNull(_cursorIndexOfDestinationCity)) {
              _tmpDestinationCity = null;
            } else {
              _tmpDestinationCity = _cursor.getString(_cursorIndexOfDestinationCity);
            }
            final String _tmpDestinationCountry;
            if (_cursor.isNull(_cursorIndexOfDestinationCountry)) {
              _tmpDestinationCountry = null;
            } else {
              _tmpDestinationCountry = _cursor.getString(_cursorIndexOfDestinationCountry);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDestinationDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDestinationDate);
            }
            final Date _tmpDestinationDate;
            _tmpDestinationDate = __tntTypeConverters.toDate(_tmp_1);
            final String _tmpDestinationDateSource;
            if (_cursor.isNull(_cursorIndexOfDestinationDateSource)) {
              _tmpDestinationDateSource = null;
            } else {
              _tmpDestinationDateSource = _cursor.getString(_cursorIndexOfDestinationDateSource);
            }
            final String _tmpSignatory;
            if (_cursor.isNull(_cursorIndexOfSignatory)) {
              _tmpSignatory = null;
            } else {
              _tmpSignatory = _cursor.getString(_cursorIndexOfSignatory);
            }
            final GroupCode _tmpStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
            // Decoding status and severity uses the same converter as the single-row reads, so
            // every path gives the same values for a given row.
            _tmpStatus = __tntTypeConverters.toGroupCode(_tmp_2);
            final Severity _tmpSeverity;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSeverity);
            _tmpSeverity = __tntTypeConverters.toSeverity(_tmp_3);
            final boolean _tmpIsCancelled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_4 != 0;
            final boolean _tmpIsDelivered;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDelivered);
            _tmpIsDelivered = _tmp_5 != 0;
            final boolean _tmpIsDeliveredAtReceiver;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeliveredAtReceiver);
            _tmpIsDeliveredAtReceiver = _tmp_6 != 0;
            final boolean _tmpIsDeliveredAtBroker;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeliveredAtBroker);
            _tmpIsDeliveredAtBroker = _tmp_7 != 0;
            final boolean _tmpIsNewBooking;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsNewBooking);
            _tmpIsNewBooking = _tmp_8 != 0;
            final boolean _tmpIsPending;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsPending);
            _tmpIsPending = _tmp_9 != 0;
            final boolean _tmpHasProofOfDelivery;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasProofOfDelivery);
            _tmpHasProofOfDelivery = _tmp_10 != 0;
            final String _tmpPodUrl;
            if (_cursor.isNull(_cursorIndexOfPodUrl)) {
              _tmpPodUrl = null;
            } else {
              _tmpPodUrl = _cursor.getString(_cursorIndexOfPodUrl);
            }
            final Long _tmp_11;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getLong(_cursorIndexOfLastUpdated);
            }
            final Date _tmpLastUpdated;
            _tmpLastUpdated = __tntTypeConverters.toDate(_tmp_11);
            final UUID _tmpSubscription;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfSubscription)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfSubscription);
            }
            _tmpSubscription = __tntTypeConverters.toUuid(_tmp_12);
            final boolean _tmpIsFromMyTnt;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsFromMyTnt);
            _tmpIsFromMyTnt = _tmp_13 != 0;
            final String _tmpOtpOriginalTntNumber;
            if (_cursor.isNull(_cursorIndexOfOtpOriginalTntNumber)) {
              _tmpOtpOriginalTntNumber = null;
            } else {
              _tmpOtpOriginalTntNumber = _cursor.getString(_cursorIndexOfOtpOriginalTntNumber);
            }
            final String _tmpCustomName;
            if (_cursor.isNull(_cursorIndexOfCustomName)) {
              _tmpCustomName = null;
            } else {
              _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            }
            // Each row gets its own new Shipment, built with the same positional arguments as the
            // single-row reads.
            _item = new Shipment(_tmpId,_tmpKey,_tmpNumber,_tmpReference,_tmpNumberOfPieces,_tmpOriginCity,_tmpOriginCountry,_tmpOriginDate,_tmpOriginDateSource,_tmpDestinationCity,_tmpDestinationCountry,_tmpDestinationDate,_tmpDestinationDateSource,_tmpSignatory,_tmpStatus,_tmpSeverity,_tmpIsCancelled,_tmpIsDelivered,_tmpIsDeliveredAtReceiver,_tmpIsDeliveredAtBroker,_tmpIsNewBooking,_tmpIsPending,_tmpHasProofOfDelivery,_tmpPodUrl,_tmpLastUpdated,_tmpSubscription,_tmpIsFromMyTnt,_tmpOtpOriginalTntNumber,_tmpCustomName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every rerun, including one that fails; the next invalidation opens a new
          // cursor.
          _cursor.close();
        }
      }

      // The pooled query is kept across reruns and goes back to the pool only when this callable
      // is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

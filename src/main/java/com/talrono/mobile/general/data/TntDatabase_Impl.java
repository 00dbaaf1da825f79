/*
 * Room's implementation of TntDatabase: it builds the open helper whose callback creates,
 * validates and opens the SQLite file, registers the four tables for change tracking, and hands
 * out one lazily made DAO of each kind. On open, Room compares the hash stored in
 * room_master_table with the one given to RoomOpenHelper; createAllTables writes that same hash
 * into a new file. Migrations run between opening and validation, so a migrated file must end up
 * exactly like a new one. Each DAO getter caches its instance in a volatile field guarded by this
 * object's lock.
 */
package com.talrono.mobile.general.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.teltetix.form.TeltetixDao;
import app.teltetix.form.TeltetixDaoImpl;

import com.talrono.mobile.ship.address.domain.LocationDao;
import com.talrono.mobile.ship.address.domain.LocationDao_Impl;
import com.talrono.mobile.track.domain.EventDao;
import com.talrono.mobile.track.domain.EventDao_Impl;
import com.talrono.mobile.track.domain.ShipmentDao;
import com.talrono.mobile.track.domain.ShipmentDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database at schema version 13: the shipment, event, location and teltetix tables. A new
 * database gets them from createAllTables; an older one reaches them through the migrations given
 * to the builder, and onValidateSchema then checks every table against the entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TntDatabase_Impl extends TntDatabase {
  // Written once, under the lock in getShipmentDao. Being volatile, a thread reading it outside
  // the lock sees either null or a fully built DAO.
  private volatile ShipmentDao _shipmentDao;

  // Filled the same way as _shipmentDao, by getEventDao.
  private volatile EventDao _eventDao;

  // Filled the same way as _shipmentDao, by getLocationDao.
  private volatile LocationDao _locationDao;

  // Filled the same way as _shipmentDao, by getAuxiliaryDao.
  private volatile TeltetixDao _teltetixDao;

  // Room calls this during initialisation. The helper it returns opens the file named in the
  // configuration and routes creation, upgrade and opening through the callback built here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 13 is the schema version. A file below it goes through the migrations given to the builder;
    // a new file is built by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Same shape as the result of Migration12To13: the version 12 shipment columns with
        // customName at the end.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shipment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `number` TEXT NOT NULL, `reference` TEXT NOT NULL, `numberOfPieces` INTEGER NOT NULL, `originCity` TEXT NOT NULL, `originCountry` TEXT NOT NULL, `originDate` INTEGER, `originDateSource` TEXT, `destinationCity` TEXT NOT NULL, `destinationCountry` TEXT NOT NULL, `destinationDate` INTEGER, `destinationDateSource` TEXT, `signatory` TEXT, `status` INTEGER NOT NULL, `severity` INTEGER NOT NULL, `isCancelled` INTEGER NOT NULL, `isDelivered` INTEGER NOT NULL, `isDeliveredAtReceiver` INTEGER NOT NULL, `isDeliveredAtBroker` INTEGER NOT NULL, `isNewBooking` INTEGER NOT NULL, `isPending` INTEGER NOT NULL, `hasProofOfDelivery` INTEGER NOT NULL, `podUrl` TEXT, `lastUpdated` INTEGER NOT NULL, `subscription` TEXT, `isFromMyTnt` INTEGER NOT NULL, `otpOriginalTntNumber` TEXT, `customName` TEXT)");
        // Non-unique lookups by key and by number; the validation below expects exactly these two
        // indexes.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shipment_key` ON `shipment` (`key`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shipment_number` ON `shipment` (`number`)");
        // Event ids are independent of shipment ids. shipmentId links an event to its shipment,
        // but no foreign key enforces it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shipmentId` INTEGER NOT NULL, `legacyCode` TEXT, `date` INTEGER, `statusDescription` TEXT NOT NULL, `city` TEXT, `country` TEXT)");
        // SQLite rejects a second event row with the same shipment, date and code. Rows with a
        // null date or code never conflict, because SQLite treats NULLs in a unique index as
        // distinct.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_event_shipmentId_date_legacyCode` ON `event` (`shipmentId`, `date`, `legacyCode`)");
        // id comes last here, but it is still the primary key. The schema check compares columns
        // by name, so the order does not matter.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`city` TEXT NOT NULL, `region` TEXT, `countryCode` TEXT NOT NULL, `countryName` TEXT NOT NULL, `isCollection` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Identical to the statement in Migration10To11, so new and migrated files agree.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `teltetix` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `senderShipmentInfo` TEXT, `receiver` TEXT NOT NULL, `col_companyName` TEXT, `col_contactName` TEXT, `col_telephoneNumber` TEXT, `col_emailAddress` TEXT, `col_vatNumber` TEXT, `col_countryCode` TEXT NOT NULL, `col_postCode` TEXT, `col_city` TEXT, `col_addressLine1` TEXT, `col_addressLine2` TEXT, `col_addressLine3` TEXT, `del_companyName` TEXT, `del_contactName` TEXT, `del_telephoneNumber` TEXT, `del_emailAddress` TEXT, `del_vatNumber` TEXT, `del_countryCode` TEXT NOT NULL, `del_postCode` TEXT, `del_city` TEXT, `del_addressLine1` TEXT, `del_addressLine2` TEXT, `del_addressLine3` TEXT, `reference` TEXT NOT NULL, `deliveryInstructions` TEXT, `insurance` INTEGER NOT NULL, `service` TEXT, `recv_companyName` TEXT, `recv_contactName` TEXT, `recv_telephoneNumber` TEXT, `recv_emailAddress` TEXT, `recv_vatNumber` TEXT, `recv_countryCode` TEXT NOT NULL, `recv_postCode` TEXT, `recv_city` TEXT, `recv_addressLine1` TEXT, `recv_addressLine2` TEXT, `recv_addressLine3` TEXT)");
        // room_master_table holds the identity hash that each later open compares against.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // The hash written here is the same string passed to RoomOpenHelper below, so the next
        // open finds the two equal and accepts the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[] {42, "434d14abbe2b1fddc02995ced48528a1"});
      }

      // Room calls this when it discards the schema instead of migrating. It drops all four tables
      // and then notifies each registered callback.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `shipment`");
        _db.execSQL("DROP TABLE IF EXISTS `event`");
        _db.execSQL("DROP TABLE IF EXISTS `location`");
        _db.execSQL("DROP TABLE IF EXISTS `teltetix`");
        // The null check covers a database built with no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only for a new file, after createAllTables, and forwards the event to each callback.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored and the invalidation tracker is started before the
        // callbacks run, so a callback that queries finds a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any FTS sync triggers before migrations run. This schema declares no FTS tables,
      // so there is nothing to restore afterwards.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty: nothing needs to run once the migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table it builds the expected TableInfo from the entity, reads the actual one from
      // the file, and returns the first mismatch with both shown, which makes the open fail.
      // Tables are checked in the order shipment, event, location, teltetix.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 29 is the number of shipment columns put below.
        final HashMap<String, TableInfo.Column> _columnsShipment = new HashMap<String, TableInfo.Column>(29);
        // In each Column, the boolean means NOT NULL and the number is the column's position in
        // the primary key, 0 when it is not part of it; id is the only key column.
        _columnsShipment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("reference", new TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("numberOfPieces", new TableInfo.Column("numberOfPieces", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("originCity", new TableInfo.Column("originCity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("originCountry", new TableInfo.Column("originCountry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("originDate", new TableInfo.Column("originDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("originDateSource", new TableInfo.Column("originDateSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("destinationCity", new TableInfo.Column("destinationCity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("destinationCountry", new TableInfo.Column("destinationCountry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("destinationDate", new TableInfo.Column("destinationDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("destinationDateSource", new TableInfo.Column("destinationDateSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("signatory", new TableInfo.Column("signatory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("severity", new TableInfo.Column("severity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("isCancelled", new TableInfo.Column("isCancelled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("isDelivered", new TableInfo.Column("isDelivered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("isDeliveredAtReceiver", new TableInfo.Column("isDeliveredAtReceiver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("isDeliveredAtBroker", new TableInfo.Column("isDeliveredAtBroker", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("isNewBooking", new TableInfo.Column("isNewBooking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("isPending", new TableInfo.Column("isPending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("hasProofOfDelivery", new TableInfo.Column("hasProofOfDelivery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("podUrl", new TableInfo.Column("podUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("subscription", new TableInfo.Column("subscription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("isFromMyTnt", new TableInfo.Column("isFromMyTnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("otpOriginalTntNumber", new TableInfo.Column("otpOriginalTntNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipment.put("customName", new TableInfo.Column("customName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected, so the file must declare none on this table either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysShipment = new HashSet<TableInfo.ForeignKey>(0);
        // Both indexes are marked non-unique (false), matching the CREATE INDEX statements in
        // createAllTables.
        final HashSet<TableInfo.Index> _indicesShipment = new HashSet<TableInfo.Index>(2);
        _indicesShipment.add(new TableInfo.Index("index_shipment_key", false, Arrays.asList("key")));
        _indicesShipment.add(new TableInfo.Index("index_shipment_number", false, Arrays.asList("number")));
        final TableInfo _infoShipment = new TableInfo("shipment", _columnsShipment, _foreignKeysShipment, _indicesShipment);
        // TableInfo.read queries the file's actual columns, foreign keys and indexes for the
        // table.
        final TableInfo _existingShipment = TableInfo.read(_db, "shipment");
        // One extra, missing or differently typed column or index is enough to fail. The message
        // names the entity class and prints expected and found side by side.
        if (! _infoShipment.equals(_existingShipment)) {
          return new RoomOpenHelper.ValidationResult(false, "shipment(com.talrono.mobile.track.domain.Shipment).\n"
                  + " Expected:\n" + _infoShipment + "\n"
                  + " Found:\n" + _existingShipment);
        }

        // The capacity 7 matches the seven event columns.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(7);
        _columnsEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("shipmentId", new TableInfo.Column("shipmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("legacyCode", new TableInfo.Column("legacyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("statusDescription", new TableInfo.Column("statusDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(1);
        // true makes the expected index unique, as in createAllTables and Migration11To12.
        _indicesEvent.add(new TableInfo.Index("index_event_shipmentId_date_legacyCode", true, Arrays.asList("shipmentId", "date", "legacyCode")));
        final TableInfo _infoEvent = new TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "event");
        if (! _infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "event(com.talrono.mobile.track.domain.Event).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }

        // Seven location columns; only id is a primary key, at position 1.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(7);
        _columnsLocation.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("countryName", new TableInfo.Column("countryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("isCollection", new TableInfo.Column("isCollection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("lastUsed", new TableInfo.Column("lastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        // location is expected to have no indexes.
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "location");
        if (! _infoLocation.equals(_existingLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "location(com.talrono.mobile.ship.address.domain.Location).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }

        // The capacity 41 matches the teltetix columns put below.
        final HashMap<String, TableInfo.Column> _columnsTeltetix = new HashMap<String, TableInfo.Column>(41);
        _columnsTeltetix.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("senderShipmentInfo", new TableInfo.Column("senderShipmentInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("receiver", new TableInfo.Column("receiver", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_companyName", new TableInfo.Column("col_companyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_contactName", new TableInfo.Column("col_contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_telephoneNumber", new TableInfo.Column("col_telephoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_emailAddress", new TableInfo.Column("col_emailAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_vatNumber", new TableInfo.Column("col_vatNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_countryCode", new TableInfo.Column("col_countryCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_postCode", new TableInfo.Column("col_postCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_city", new TableInfo.Column("col_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_addressLine1", new TableInfo.Column("col_addressLine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_addressLine2", new TableInfo.Column("col_addressLine2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("col_addressLine3", new TableInfo.Column("col_addressLine3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_companyName", new TableInfo.Column("del_companyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_contactName", new TableInfo.Column("del_contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_telephoneNumber", new TableInfo.Column("del_telephoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_emailAddress", new TableInfo.Column("del_emailAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_vatNumber", new TableInfo.Column("del_vatNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_countryCode", new TableInfo.Column("del_countryCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_postCode", new TableInfo.Column("del_postCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_city", new TableInfo.Column("del_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_addressLine1", new TableInfo.Column("del_addressLine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_addressLine2", new TableInfo.Column("del_addressLine2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("del_addressLine3", new TableInfo.Column("del_addressLine3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("reference", new TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("deliveryInstructions", new TableInfo.Column("deliveryInstructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("insurance", new TableInfo.Column("insurance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("service", new TableInfo.Column("service", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_companyName", new TableInfo.Column("recv_companyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_contactName", new TableInfo.Column("recv_contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_telephoneNumber", new TableInfo.Column("recv_telephoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_emailAddress", new TableInfo.Column("recv_emailAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_vatNumber", new TableInfo.Column("recv_vatNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_countryCode", new TableInfo.Column("recv_countryCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_postCode", new TableInfo.Column("recv_postCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_city", new TableInfo.Column("recv_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_addressLine1", new TableInfo.Column("recv_addressLine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_addressLine2", new TableInfo.Column("recv_addressLine2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeltetix.put("recv_addressLine3", new TableInfo.Column("recv_addressLine3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeltetix = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeltetix = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeltetix = new TableInfo("teltetix", _columnsTeltetix, _foreignKeysTeltetix, _indicesTeltetix);
        final TableInfo _existingTeltetix = TableInfo.read(_db, "teltetix");
        if (! _infoTeltetix.equals(_existingTeltetix)) {
          // The message names TeltetixStorageWrapper as the entity behind teltetix.
          return new RoomOpenHelper.ValidationResult(false, "teltetix(com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper).\n"
                  + " Expected:\n" + _infoTeltetix + "\n"
                  + " Found:\n" + _existingTeltetix);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "434d14abbe2b1fddc02995ced48528a1", "434d14abbe2b1fddc02995ced48528a1");
    // Carries over the context and file name from Room's configuration and attaches the callback
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory given to the builder decides which helper class opens the file; Room's default
    // factory wraps the framework SQLiteOpenHelper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers the four table names so that observed queries over them re-run after writes. There
  // are no shadow tables or views, so both maps are empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "shipment","event","location","teltetix");
  }

  // Deletes every row from the four tables but keeps the schema.
  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four DELETEs share one transaction, so a failure leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `shipment`");
      _db.execSQL("DELETE FROM `event`");
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `teltetix`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction is closed even when a DELETE throws.
      super.endTransaction();
      // Checkpoints the write-ahead log into the main file before VACUUM runs.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO to the type converter classes it needs, which Room checks against the converters
  // registered on the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ShipmentDao.class, ShipmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TeltetixDao.class, TeltetixDaoImpl.emptyConverterList());
    return _typeConvertersMap;
  }

  // Double-checked locking: the unlocked read is quick once the field is set, and the second check
  // under the lock stops two threads from each creating a DAO.
  @Override
  public ShipmentDao getShipmentDao() {
    if (_shipmentDao != null) {
      return _shipmentDao;
    } else {
      synchronized(this) {
        if(_shipmentDao == null) {
          _shipmentDao = new ShipmentDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets the instance this block found or made.
        return _shipmentDao;
      }
    }
  }

  // Same pattern as getShipmentDao, for the event DAO.
  @Override
  public EventDao getEventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  // Same pattern as getShipmentDao, for the location DAO.
  @Override
  public LocationDao getLocationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  // Same pattern as getShipmentDao; it returns the teltetix DAO.
  @Override
  public TeltetixDao getAuxiliaryDao() {
    if (_teltetixDao != null) {
      return _teltetixDao;
    } else {
      synchronized(this) {
        if(_teltetixDao == null) {
          _teltetixDao = new TeltetixDaoImpl(this);
        }
        return _teltetixDao;
      }
    }
  }
}

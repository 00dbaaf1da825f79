/*
 * Builds the Room database and defines the schema steps that carry an existing file forward to
 * version 13. Room chains the registered Migration objects from the file's stored version to the
 * version the database class declares, and calls each migrate with the open database. Each step
 * adds a column, rebuilds the shipment table by copying it, or creates a table. Steps that change
 * nothing are registered too, because Room fails the open when no chain of migrations joins the
 * stored version to the current one.
 */
package com.talrono.mobile

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talrono.mobile.general.data.TntDatabase

/**
 * Migrations cover every step from version 4 to 13 with no gap. A new schema version needs its
 * own entry, chained from 13.
 */
fun buildTntDatabase(context: Context, filename: String = "db"): TntDatabase =
        Room.databaseBuilder(context, TntDatabase::class.java, filename)
                // Add migrations here
                .addMigrations(Migration4To5())
                .addMigrations(VersionMigration(5, 6))
                .addMigrations(VersionMigration(6, 7))
                .addMigrations(VersionMigration(7, 8))
                .addMigrations(VersionMigration(8, 9))
                .addMigrations(Migration9To10())
                .addMigrations(Migration10To11())
                .addMigrations(Migration11To12())
                .addMigrations(Migration12To13())
                .build()

/**
 * Existing rows get null in the new column.
 */
class Migration4To5 : Migration(4, 5) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite's ADD COLUMN appends the column without rewriting rows, and Room's later schema
        // check matches columns by name, so it does not matter that the column lands at the end.
        database.execSQL("ALTER TABLE shipment ADD COLUMN otpOriginalTntNumber TEXT")
    }
}

/**
 * Used for steps where the schema did not change, so stored data passes through as it is.
 */
class VersionMigration(from: Int, to: Int) : Migration(from, to) {

    /**
     * The open helper records the new version once this returns, so the file moves to the target
     * version with its tables untouched.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Noop
    }
}

/**
 * Renames lastViewed to lastUpdated by building a new table, copying the rows and swapping the
 * names, which works on any SQLite version, unlike RENAME COLUMN.
 */
class Migration9To10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Index names are schema-wide in SQLite, so the old names are freed here before being
        // created again on the rebuilt table at the end.
        database.execSQL("DROP INDEX `index_shipment_key`")
        database.execSQL("DROP INDEX `index_shipment_number`")
        // Change lastViewed column to lastUpdated
        database.execSQL("CREATE TABLE `shipment_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `number` TEXT NOT NULL, `reference` TEXT NOT NULL, `pieceQuantity` INTEGER NOT NULL, `status` INTEGER NOT NULL, `collectionCity` TEXT NOT NULL, `collectionCountry` TEXT NOT NULL, `collectionDate` INTEGER, `hasRealCollectionDate` INTEGER NOT NULL, `deliveryCity` TEXT NOT NULL, `deliveryCountry` TEXT NOT NULL, `deliveryDueDate` INTEGER, `signatory` TEXT, `hasPod` INTEGER NOT NULL, `podUrl` TEXT, `lastUpdated` INTEGER NOT NULL, `subscription` TEXT, `isFromMyTnt` INTEGER NOT NULL, `otpOriginalTntNumber` TEXT)")
        // The column lists are matched by position, so lastViewed feeds lastUpdated. Ids are
        // copied as they are, so shipment ids, and the shipmentStatus rows that refer to them,
        // stay the same.
        database.execSQL("INSERT INTO `shipment_new` (`id`, `key`, `number`, `reference`, `pieceQuantity`, `status`, `collectionCity`, `collectionCountry`, `collectionDate`, `hasRealCollectionDate`, `deliveryCity`, `deliveryCountry`, `deliveryDueDate`, `signatory`, `hasPod`, `podUrl`, `lastUpdated`, `subscription`, `isFromMyTnt`, `otpOriginalTntNumber`) SELECT `id`, `key`, `number`, `reference`, `pieceQuantity`, `status`, `collectionCity`, `collectionCountry`, `collectionDate`, `hasRealCollectionDate`, `deliveryCity`, `deliveryCountry`, `deliveryDueDate`, `signatory`, `hasPod`, `podUrl`, `lastViewed`, `subscription`, `isFromMyTnt`, `otpOriginalTntNumber` FROM shipment")
        // The old table goes only after the copy has succeeded. A failure part-way rolls back with
        // the rest of the upgrade, because the open helper runs the upgrade in one transaction.
        database.execSQL("DROP TABLE `shipment`")
        database.execSQL("ALTER TABLE `shipment_new` RENAME TO `shipment`")
        // Recreated with the same names and columns as before, which is what onValidateSchema
        // expects at open.
        database.execSQL("CREATE INDEX `index_shipment_key` ON `shipment` (`key`)")
        database.execSQL("CREATE INDEX `index_shipment_number` ON `shipment` (`number`)")
    }
}

/**
 * Creates the teltetix table with the same statement that createAllTables uses, so a migrated file
 * and a new one pass the same schema validation.
 */
class Migration10To11 : Migration(10, 11) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // Any existing teltetix table is dropped, so the table always starts empty at version
        // 11.
        database.execSQL("DROP TABLE IF EXISTS `teltetix`")
        // Create teltetix table
        database.execSQL("CREATE TABLE IF NOT EXISTS `teltetix` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `senderShipmentInfo` TEXT, `receiver` TEXT NOT NULL, `col_companyName` TEXT, `col_contactName` TEXT, `col_telephoneNumber` TEXT, `col_emailAddress` TEXT, `col_vatNumber` TEXT, `col_countryCode` TEXT NOT NULL, `col_postCode` TEXT, `col_city` TEXT, `col_addressLine1` TEXT, `col_addressLine2` TEXT, `col_addressLine3` TEXT, `del_companyName` TEXT, `del_contactName` TEXT, `del_telephoneNumber` TEXT, `del_emailAddress` TEXT, `del_vatNumber` TEXT, `del_countryCode` TEXT NOT NULL, `del_postCode` TEXT, `del_city` TEXT, `del_addressLine1` TEXT, `del_addressLine2` TEXT, `del_addressLine3` TEXT, `reference` TEXT NOT NULL, `deliveryInstructions` TEXT, `insurance` INTEGER NOT NULL, `service` TEXT, `recv_companyName` TEXT, `recv_contactName` TEXT, `recv_telephoneNumber` TEXT, `recv_emailAddress` TEXT, `recv_vatNumber` TEXT, `recv_countryCode` TEXT NOT NULL, `recv_postCode` TEXT, `recv_city` TEXT, `recv_addressLine1` TEXT, `recv_addressLine2` TEXT, `recv_addressLine3` TEXT)")
    }
}

/**
 * Reshapes shipment and replaces shipmentStatus with event. Steps run in an order where every read
 * finds its source still present: copy the shipments, set severity from shipmentStatus, copy the
 * events, then drop the old tables. The severity UPDATE touches only shipments that have status
 * rows, so the others keep 4. For the rest, the latest localEventDate wins: rows dated 100 and 200
 * give the severity of the 200 row.
 */
class Migration11To12 : Migration(11, 12) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // As in Migration9To10, the old index names are freed first so they can be reused after
        // the rename.
        database.execSQL("DROP INDEX `index_shipment_key`")
        database.execSQL("DROP INDEX `index_shipment_number`")
        // pieceQuantity becomes numberOfPieces, collection and delivery columns become origin and
        // destination columns, and hasPod becomes hasProofOfDelivery. The INSERT that follows maps
        // them by position.
        database.execSQL("CREATE TABLE `shipment_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `number` TEXT NOT NULL, `reference` TEXT NOT NULL, `numberOfPieces` INTEGER NOT NULL, `originCity` TEXT NOT NULL, `originCountry` TEXT NOT NULL, `originDate` INTEGER, `originDateSource` TEXT, `destinationCity` TEXT NOT NULL, `destinationCountry` TEXT NOT NULL, `destinationDate` INTEGER, `destinationDateSource` TEXT, `signatory` TEXT, `status` INTEGER NOT NULL, `severity` INTEGER NOT NULL, `isCancelled` INTEGER NOT NULL, `isDelivered` INTEGER NOT NULL, `isDeliveredAtReceiver` INTEGER NOT NULL, `isDeliveredAtBroker` INTEGER NOT NULL, `isNewBooking` INTEGER NOT NULL, `isPending` INTEGER NOT NULL, `hasProofOfDelivery` INTEGER NOT NULL, `podUrl` TEXT, `lastUpdated` INTEGER NOT NULL, `subscription` TEXT, `isFromMyTnt` INTEGER NOT NULL, `otpOriginalTntNumber` TEXT)")
        // Every copied row starts with severity 4 and all new flags at 0. originDateSource and
        // destinationDateSource stay null.
        database.execSQL("INSERT INTO `shipment_new` (`id`, `key`, `number`, `reference`, `numberOfPieces`, `originCity`, `originCountry`, `originDate`, `destinationCity`, `destinationCountry`, `destinationDate`, `signatory`, `status`, `severity`, `isCancelled`, `isDelivered`, `isDeliveredAtReceiver`, `isDeliveredAtBroker`, `isNewBooking`, `isPending`, `hasProofOfDelivery`, `podUrl`, `lastUpdated`, `subscription`, `isFromMyTnt`, `otpOriginalTntNumber`) SELECT `id`, `key`, `number`, `reference`, `pieceQuantity`, `collectionCity`, `collectionCountry`, `collectionDate`, `deliveryCity`, `deliveryCountry`, `deliveryDueDate`, `signatory`, `status`, 4, 0, 0, 0, 0, 0, 0, `hasPod`, `podUrl`, `lastUpdated`, `subscription`, `isFromMyTnt`, `otpOriginalTntNumber` FROM shipment")
        // Get severity from status table, and update in the new shipment table based on latest status
        database.execSQL("UPDATE `shipment_new` SET `severity` = (SELECT `severity` FROM `shipmentStatus` WHERE `shipmentStatus`.`shipmentId` = `shipment_new`.`id` ORDER BY `localEventDate` DESC LIMIT 1) WHERE `id` IN (SELECT `shipmentId` FROM `shipmentStatus`)")
        // Created while shipmentStatus still exists, because every event row is read from it.
        database.execSQL("CREATE TABLE `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shipmentId` INTEGER NOT NULL, `legacyCode` TEXT, `date` INTEGER, `statusDescription` TEXT NOT NULL, `city` TEXT, `country` TEXT)")
        // The unique index exists before the copy, so duplicate shipmentStatus rows with equal
        // non-null date and code make the INSERT fail. Rows with a null date or code never
        // collide.
        database.execSQL("CREATE UNIQUE INDEX `index_event_shipmentId_date_legacyCode` ON `event` (`shipmentId`, `date`, `legacyCode`)")
        // Event ids keep the shipmentStatus ids, depot moves into city, and country stays
        // null.
        database.execSQL("INSERT INTO `event` (`id`, `shipmentId`, `legacyCode`, `date`, `statusDescription`, `city`) SELECT `id`, `shipmentId`, `statusCode`, `localEventDate`, `statusDescription`, `depot` FROM shipmentStatus")
        // Both old tables are dropped only after every row has been copied out of them.
        database.execSQL("DROP TABLE `shipment`")
        database.execSQL("DROP TABLE `shipmentStatus`")
        database.execSQL("ALTER TABLE `shipment_new` RENAME TO `shipment`")
        // Same index names and columns as before the rebuild, matching the shipment indexes that
        // validation expects.
        database.execSQL("CREATE INDEX `index_shipment_key` ON `shipment` (`key`)")
        database.execSQL("CREATE INDEX `index_shipment_number` ON `shipment` (`number`)")
    }
}

/**
 * Adds customName, the last column of the shipment table in createAllTables, and so brings the
 * file to version 13.
 */
class Migration12To13 : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing shipments get a null customName.
        database.execSQL("ALTER TABLE shipment ADD COLUMN customName TEXT")
    }
}

/*
 * Checks the Room database against a SQLite file built by hand at schema version 12 and against a
 * newly created one, then exercises the shipment and event DAOs. Every database call runs through
 * onWorker on one single-thread executor, which blocks the test until the block returns. Each
 * database opened through open is recorded, so closeAll can close it on that same worker before
 * shutting the worker down. createVersion12 must write and close its file before open is called
 * with the same name, so that the Room builder finds an existing version-12 file and migrates it
 * instead of creating a new one.
 */
package com.talrono.mobile.general.data

import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.talrono.mobile.Migration10To11
import com.talrono.mobile.buildTntDatabase
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Severity
import com.talrono.mobile.track.domain.Shipment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TntDatabaseTest {

    /**
     * The raw helper in createVersion12 and the Room builder both take this context, so a name
     * such as v12.db refers to the same file in both.
     */
    private val context = RuntimeEnvironment.getApplication()

    // Room refuses queries on the main thread, which is the test thread under Robolectric.
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Every database built by open, so closeAll can close it even when an assertion failed first.
     */
    private val opened = ArrayList<TntDatabase>()

    @After
    fun closeAll() {
        // Closing runs on the worker to keep every database call on one thread, and shutdown comes
        // after it so the close task still runs.
        onWorker { opened.forEach { it.close() } }
        worker.shutdown()
    }

    /**
     * Future.get blocks until the block finishes; a failed assertion inside comes back wrapped in
     * an ExecutionException, so the test still fails.
     */
    private fun <T> onWorker(block: () -> T): T = worker.submit(block).get()

    /**
     * The database is recorded before it is returned, so it is closed even if the test fails right
     * after opening it.
     */
    private fun open(name: String): TntDatabase = buildTntDatabase(context, name).also { opened.add(it) }

    /**
     * TableInfo.read collects the columns, foreign keys and indices of each table, so two lists
     * compare equal only when both schemas match for these four tables.
     */
    private fun tables(database: TntDatabase): List<TableInfo> {
        val db = database.openHelper.writableDatabase
        return listOf("shipment", "event", "location", "teltetix").map { TableInfo.read(db, it) }
    }

    /**
     * Only key and number vary, and reference follows the key (KEY-1 gives ref-KEY-1), so rows can
     * be told apart by key.
     */
    private fun shipment(key: String, number: String) = Shipment(
            key = key, number = number, reference = "ref-$key", numberOfPieces = 2,
            originCity = "Lyon", originCountry = "FR", originDate = Date(1_000L),
            destinationCity = "Gent", destinationCountry = "BE", destinationDate = null, signatory = null)

    /**
     * The version-12 schema the migrations imply: shipment and event as Migration11To12 leaves
     * them, teltetix as Migration10To11 makes it, and location as the entity has it.
     */
    private fun createVersion12(name: String, shipmentKey: String) {
        // Version 12 is the number written into the new file; onCreate runs because the file does
        // not exist yet, and it builds the schema by hand.
        val callback = object : SupportSQLiteOpenHelper.Callback(12) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE `shipment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `number` TEXT NOT NULL, `reference` TEXT NOT NULL, `numberOfPieces` INTEGER NOT NULL, `originCity` TEXT NOT NULL, `originCountry` TEXT NOT NULL, `originDate` INTEGER, `originDateSource` TEXT, `destinationCity` TEXT NOT NULL, `destinationCountry` TEXT NOT NULL, `destinationDate` INTEGER, `destinationDateSource` TEXT, `signatory` TEXT, `status` INTEGER NOT NULL, `severity` INTEGER NOT NULL, `isCancelled` INTEGER NOT NULL, `isDelivered` INTEGER NOT NULL, `isDeliveredAtReceiver` INTEGER NOT NULL, `isDeliveredAtBroker` INTEGER NOT NULL, `isNewBooking` INTEGER NOT NULL, `isPending` INTEGER NOT NULL, `hasProofOfDelivery` INTEGER NOT NULL, `podUrl` TEXT, `lastUpdated` INTEGER NOT NULL, `subscription` TEXT, `isFromMyTnt` INTEGER NOT NULL, `otpOriginalTntNumber` TEXT)")
                db.execSQL("CREATE INDEX `index_shipment_key` ON `shipment` (`key`)")
                db.execSQL("CREATE INDEX `index_shipment_number` ON `shipment` (`number`)")
                db.execSQL("CREATE TABLE `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shipmentId` INTEGER NOT NULL, `legacyCode` TEXT, `date` INTEGER, `statusDescription` TEXT NOT NULL, `city` TEXT, `country` TEXT)")
                db.execSQL("CREATE UNIQUE INDEX `index_event_shipmentId_date_legacyCode` ON `event` (`shipmentId`, `date`, `legacyCode`)")
                db.execSQL("CREATE TABLE `location` (`city` TEXT NOT NULL, `region` TEXT, `countryCode` TEXT NOT NULL, `countryName` TEXT NOT NULL, `isCollection` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                Migration10To11().migrate(db)
                // Id 7 is set explicitly so the migrated row can be checked by id. The literal
                // flags set isCancelled 0, isDelivered 1, isDeliveredAtReceiver 1,
                // isDeliveredAtBroker 0, isNewBooking 0, isPending 0, hasProofOfDelivery 1 and
                // isFromMyTnt 1. Status and severity are stored as enum ordinals, and both
                // date-source columns stay null.
                db.execSQL("INSERT INTO shipment (id, key, number, reference, numberOfPieces, originCity, originCountry, originDate, destinationCity, destinationCountry, signatory, status, severity, isCancelled, isDelivered, isDeliveredAtReceiver, isDeliveredAtBroker, isNewBooking, isPending, hasProofOfDelivery, podUrl, lastUpdated, subscription, isFromMyTnt) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 1, 1, 0, 0, 0, 1, ?, ?, ?, 1)",
                        arrayOf<Any?>(7, shipmentKey, "123456782", "order 9", 3, "Lyon", "FR", 1_000L, "Gent", "BE", "J. Doe", GroupCode.DELIVERED.ordinal, Severity.INFO.ordinal, "https://pod.example/1", 5_000L, "7f8e0000-0000-0000-0000-000000000001"))
                // The two events go in oldest first (2000, then 4000), so a newest-first result
                // shows that the DAO sorts them.
                db.execSQL("INSERT INTO event (shipmentId, legacyCode, date, statusDescription, city) VALUES (7, 'PU', 2000, 'Picked up', 'Lyon')")
                db.execSQL("INSERT INTO event (shipmentId, legacyCode, date, statusDescription, city) VALUES (7, 'OK', 4000, 'Delivered', 'Gent')")
            }

            // The helper is opened only once, at version 12, on a new file, so there is nothing to
            // upgrade.
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        val helper = FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build())
        // Asking for the writable database creates the file and runs onCreate. Closing it
        // afterwards releases the file before Room opens it.
        helper.writableDatabase
        helper.close()
    }

    @Test
    fun newAndMigratedDatabasesHoldVersion13AndKeepAShipmentWithItsEvents() {
        // The file has to exist before open, so that Room migrates it from 12 to 13.
        createVersion12("v12.db", "KEY-OLD")
        val migrated = open("v12.db")
        val fresh = open("new.db")

        onWorker {
            // Reading the version through Room's open helper opens the database, which runs any
            // pending migration first.
            assertEquals(13, migrated.openHelper.writableDatabase.version)
            assertEquals(13, fresh.openHelper.writableDatabase.version)
            // Equal lists mean the migrated schema matches the one Room creates from scratch.
            assertEquals(tables(fresh), tables(migrated))

            // The assertions below check that the ordinals, millisecond values and UUID text
            // written at version 12 read back as typed fields.
            val kept = migrated.shipmentDao.getByKeySync("KEY-OLD")!!
            assertEquals(7L, kept.id)
            assertEquals(GroupCode.DELIVERED, kept.status)
            assertEquals(Severity.INFO, kept.severity)
            assertEquals(UUID.fromString("7f8e0000-0000-0000-0000-000000000001"), kept.subscription)
            assertEquals(Date(5_000L), kept.lastUpdated)
            assertTrue(kept.isDelivered && kept.hasProofOfDelivery && kept.isFromMyTnt)
            // The version-12 table has no customName column, so a migrated row has no name.
            assertNull(kept.customName)
            // latest returns newest first: 4000 (Delivered) before 2000 (Picked up).
            assertEquals(listOf("Delivered", "Picked up"), migrated.eventDao.latest(7).map { it.statusDescription })

            val stored = shipment("KEY-NEW", "111")
            stored.events = listOf(Event(0, "PU", Date(2_000L), "Picked up"), Event(0, "OK", Date(4_000L), "Delivered"))
            // The next line copies stored.id into each event, so this relies on insertAll writing
            // the generated id back into stored.
            fresh.shipmentDao.insertAll(listOf(stored), false)
            fresh.eventDao.insert(stored.events.map { it.copy(shipmentId = stored.id) })
            assertEquals(stored.key, fresh.shipmentDao.getByKeySync("KEY-NEW")!!.key)
            assertEquals(listOf("Delivered", "Picked up"), fresh.eventDao.ofShipment(stored.id).blockingGet().map { it.statusDescription })
        }
    }

    @Test
    fun historyAndDetailsQueriesFindByKeyMergeRefreshesAndDelete() {
        val database = open("rules.db")
        val shipments = database.shipmentDao
        onWorker {
            val first = shipment("KEY-1", "111").apply { podUrl = "https://pod.example/1"; customName = "Parts" }
            val second = shipment("KEY-2", "222")
            shipments.insertAll(listOf(first, second), false)
            // Ids are generated in list order and written back into both objects.
            assertTrue(first.id > 0 && second.id > first.id)

            // A refresh carries no stored id: the row is found by key, and the local fields stay.
            val refreshed = shipment("KEY-1", "111").apply { status = GroupCode.IN_TRANSIT }
            shipments.insertAll(listOf(refreshed), false)
            val merged = shipments.get(first.id).blockingGet()
            // The refreshed object takes over the id of the row it matched by key, so no new row
            // is inserted.
            assertEquals(first.id, refreshed.id)
            assertEquals(GroupCode.IN_TRANSIT, merged.status)
            assertEquals("https://pod.example/1", merged.podUrl)
            assertEquals("Parts", merged.customName)
            // Still two rows, which shows the refresh did not add a duplicate.
            assertEquals(2, shipments.all().blockingFirst().size)
            // getByKey yields an empty Maybe for a key that was never stored.
            assertTrue(shipments.getByKey("KEY-9").isEmpty.blockingGet())

            // clearPodLinks clears the link of the row that had one.
            shipments.clearPodLinks()
            assertNull(shipments.getSync(first.id)!!.podUrl)

            // Rows can be removed either by key or by the entity object; both paths are checked.
            shipments.deleteByKey("KEY-1")
            assertNull(shipments.getByKeySync("KEY-1"))
            shipments.delete(second)
            assertTrue(shipments.all().blockingFirst().isEmpty())
        }
    }

    @Test
    fun eventsComeNewestFirstPerShipmentWithoutDuplicatesUntilCleared() {
        val database = open("events.db")
        val events = database.eventDao
        onWorker {
            // No shipment rows are stored here, so these events stand alone, keyed only by
            // shipmentId.
            events.insert(listOf(
                    Event(1, "PU", Date(2_000L), "Picked up"),
                    Event(1, "OK", Date(6_000L), "Delivered"),
                    Event(1, "IT", Date(4_000L), "In transit"),
                    Event(2, "PU", Date(9_000L), "Other shipment")))
            // The same event again, as a refresh sends it, replaces the stored one.
            events.insert(listOf(Event(1, "IT", Date(4_000L), "In transit, Brussels")))

            // Sorted by date, 6000, 4000 and 2000 give this order. The replaced event keeps its
            // place at 4000, and shipment 2's event at 9000 is left out even though it is the
            // newest overall.
            val expected = listOf("Delivered", "In transit, Brussels", "Picked up")
            assertEquals(expected, events.latest(1).map { it.statusDescription })
            assertEquals(expected, events.ofShipment(1).blockingGet().map { it.statusDescription })
            // The first element is the newest event, at 6000.
            assertEquals(Date(6_000L), events.latest(1).first().date)

            // clear empties the table for every shipment, not only shipment 1.
            events.clear()
            assertTrue(events.latest(1).isEmpty() && events.latest(2).isEmpty())
        }
    }
}

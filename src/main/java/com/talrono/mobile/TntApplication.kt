package com.talrono.mobile

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.room.Room
import app.analytics.Analytics2
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.talrono.mobile.general.data.TntDatabase
import app.di.AppComponent
import app.di.AppModule
import di.DaggerAppComponentImpl
import logging.Logger
import q0.b_2
import s0.g_2
import storage.DaoModule
import storage.KeyValueStoreImpl
import app.ui.Labeled
import util.AppBarManager
import app.util.AppVersion
import util.Bootstrap
import app.util.LocaleManager
import app.util.PreferenceHelper

open class TntApplication : Application(), Labeled {

    override val label: String?
        get() = null

    override val isEnabled: Boolean
        get() = false

    /**
     * instance is set first so that code run by the later steps can read it. initServices runs
     * before LocaleManager and Bootstrap so Firebase and the Rx error handler are set up before
     * they run.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        initServices()
        checkInstalledVersion()
        // The string comparison is always false, so only isEnabled decides this, and in this class
        // isEnabled is false.
        val allowMockLocation = isEnabled || "release".equals("automated", ignoreCase = true)
        // This reads appComponent, so the first call builds the component and opens the database
        // before Bootstrap starts.
        LocaleManager(this, allowMockLocation, appComponent.getTrackingService())
        Bootstrap.start(this)
    }

    /**
     * The component is kept in the companion object and built once on first read. Later reads
     * reuse it, including any built by an overriding createAppComponent.
     */
    val appComponent: AppComponent
        get() {
            if (TntApplication.appComponent == null) {
                TntApplication.appComponent = createAppComponent()
            }
            return TntApplication.appComponent!!
        }

    protected open fun createAppComponent(): AppComponent {
        val database = buildDatabase()
        return DaggerAppComponentImpl.builder()
                .appModule(AppModule(this))
                .daoModule(DaoModule(database.locationDao(), database.shipmentDao(), database.eventDao(), database.auxiliaryDao()))
                .build()
    }

    /**
     * Migrations cover every step from version 4 to 13 with no gap. A new schema version needs its
     * own entry, chained from 13.
     */
    protected fun buildDatabase(filename: String = "db"): TntDatabase =
            Room.databaseBuilder(this, TntDatabase::class.java, filename)
                    // Add migrations here
                    .a(Migration4To5())
                    .a(VersionMigration(5, 6))
                    .a(VersionMigration(6, 7))
                    .a(VersionMigration(7, 8))
                    .a(VersionMigration(8, 9))
                    .a(Migration9To10())
                    .a(Migration10To11())
                    .a(Migration11To12())
                    .a(Migration12To13())
                    .c()
                    .build()

    private fun checkInstalledVersion() {
        val keyValueStore = KeyValueStoreImpl(this)
        val installedVersion = AppVersion.parse(keyValueStore.getString("installed-version"))
        // An upgrade is detected only when this built-in version is greater than the stored one.
        // The same version or a lower one leaves the store unchanged.
        val version = AppVersion.parse("2.11.7-23-Aug-sdk_version_update_to_34")
        // On an upgrade, remember the new version
        if (version > installedVersion) {
            keyValueStore.putString("installed-version", version.toString())
            // Only installs that stored a version below 2.5.5 get the search count reset, and only
            // on the first launch after the upgrade.
            if (installedVersion < AppVersion(2, 5, 5)) {
                PreferenceHelper.maybeResetSearchCount(this)
            }
        }
    }

    private fun initServices() {
        FirebaseApp.initializeApp(this)
        AppBarManager.initialize()

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        Analytics2.tracker = FirebaseTracker(firebaseAnalytics)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        l8.a_2.C { e -> Logger.error(e, "Unhandled error in Rx") }
    }

    /**
     * Existing rows get null in the new column.
     */
    class Migration4To5 : b_2(4, 5) {

        override fun a(database: g_2) {
            database.j("ALTER TABLE shipment ADD COLUMN otpOriginalTntNumber TEXT")
        }
    }

    /**
     * Used for steps where the schema did not change, so stored data passes through as it is.
     */
    class VersionMigration(from: Int, to: Int) : b_2(from, to) {

        override fun a(database: g_2) {
            // Noop
        }
    }

    class Migration9To10 : b_2(9, 10) {
        override fun a(database: g_2) {
            database.j("DROP INDEX `index_shipment_key`")
            database.j("DROP INDEX `index_shipment_number`")
            // Change lastViewed column to lastUpdated
            database.j("CREATE TABLE `shipment_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `number` TEXT NOT NULL, `reference` TEXT NOT NULL, `pieceQuantity` INTEGER NOT NULL, `status` INTEGER NOT NULL, `collectionCity` TEXT NOT NULL, `collectionCountry` TEXT NOT NULL, `collectionDate` INTEGER, `hasRealCollectionDate` INTEGER NOT NULL, `deliveryCity` TEXT NOT NULL, `deliveryCountry` TEXT NOT NULL, `deliveryDueDate` INTEGER, `signatory` TEXT, `hasPod` INTEGER NOT NULL, `podUrl` TEXT, `lastUpdated` INTEGER NOT NULL, `subscription` TEXT, `isFromMyTnt` INTEGER NOT NULL, `otpOriginalTntNumber` TEXT)")
            database.j("INSERT INTO `shipment_new` (`id`, `key`, `number`, `reference`, `pieceQuantity`, `status`, `collectionCity`, `collectionCountry`, `collectionDate`, `hasRealCollectionDate`, `deliveryCity`, `deliveryCountry`, `deliveryDueDate`, `signatory`, `hasPod`, `podUrl`, `lastUpdated`, `subscription`, `isFromMyTnt`, `otpOriginalTntNumber`) SELECT `id`, `key`, `number`, `reference`, `pieceQuantity`, `status`, `collectionCity`, `collectionCountry`, `collectionDate`, `hasRealCollectionDate`, `deliveryCity`, `deliveryCountry`, `deliveryDueDate`, `signatory`, `hasPod`, `podUrl`, `lastViewed`, `subscription`, `isFromMyTnt`, `otpOriginalTntNumber` FROM shipment")
            database.j("DROP TABLE `shipment`")
            database.j("ALTER TABLE `shipment_new` RENAME TO `shipment`")
            database.j("CREATE INDEX `index_shipment_key` ON `shipment` (`key`)")
            database.j("CREATE INDEX `index_shipment_number` ON `shipment` (`number`)")
        }
    }

    class Migration10To11 : b_2(10, 11) {

        override fun a(database: g_2) {
            // Any existing teltetix table is dropped, so the table always starts empty at version
            // 11.
            database.j("DROP TABLE IF EXISTS `teltetix`")
            // Create teltetix table
            database.j("CREATE TABLE IF NOT EXISTS `teltetix` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `senderShipmentInfo` TEXT, `receiver` TEXT NOT NULL, `col_companyName` TEXT, `col_contactName` TEXT, `col_telephoneNumber` TEXT, `col_emailAddress` TEXT, `col_vatNumber` TEXT, `col_countryCode` TEXT NOT NULL, `col_postCode` TEXT, `col_city` TEXT, `col_addressLine1` TEXT, `col_addressLine2` TEXT, `col_addressLine3` TEXT, `del_companyName` TEXT, `del_contactName` TEXT, `del_telephoneNumber` TEXT, `del_emailAddress` TEXT, `del_vatNumber` TEXT, `del_countryCode` TEXT NOT NULL, `del_postCode` TEXT, `del_city` TEXT, `del_addressLine1` TEXT, `del_addressLine2` TEXT, `del_addressLine3` TEXT, `reference` TEXT NOT NULL, `deliveryInstructions` TEXT, `insurance` INTEGER NOT NULL, `service` TEXT, `recv_companyName` TEXT, `recv_contactName` TEXT, `recv_telephoneNumber` TEXT, `recv_emailAddress` TEXT, `recv_vatNumber` TEXT, `recv_countryCode` TEXT NOT NULL, `recv_postCode` TEXT, `recv_city` TEXT, `recv_addressLine1` TEXT, `recv_addressLine2` TEXT, `recv_addressLine3` TEXT)")
        }
    }

    class Migration11To12 : b_2(11, 12) {

        override fun a(database: g_2) {
            database.j("DROP INDEX `index_shipment_key`")
            database.j("DROP INDEX `index_shipment_number`")
            database.j("CREATE TABLE `shipment_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `number` TEXT NOT NULL, `reference` TEXT NOT NULL, `numberOfPieces` INTEGER NOT NULL, `originCity` TEXT NOT NULL, `originCountry` TEXT NOT NULL, `originDate` INTEGER, `originDateSource` TEXT, `destinationCity` TEXT NOT NULL, `destinationCountry` TEXT NOT NULL, `destinationDate` INTEGER, `destinationDateSource` TEXT, `signatory` TEXT, `status` INTEGER NOT NULL, `severity` INTEGER NOT NULL, `isCancelled` INTEGER NOT NULL, `isDelivered` INTEGER NOT NULL, `isDeliveredAtReceiver` INTEGER NOT NULL, `isDeliveredAtBroker` INTEGER NOT NULL, `isNewBooking` INTEGER NOT NULL, `isPending` INTEGER NOT NULL, `hasProofOfDelivery` INTEGER NOT NULL, `podUrl` TEXT, `lastUpdated` INTEGER NOT NULL, `subscription` TEXT, `isFromMyTnt` INTEGER NOT NULL, `otpOriginalTntNumber` TEXT)")
            // Every copied row starts with severity 4 and all new flags at 0. originDateSource and
            // destinationDateSource stay null.
            database.j("INSERT INTO `shipment_new` (`id`, `key`, `number`, `reference`, `numberOfPieces`, `originCity`, `originCountry`, `originDate`, `destinationCity`, `destinationCountry`, `destinationDate`, `signatory`, `status`, `severity`, `isCancelled`, `isDelivered`, `isDeliveredAtReceiver`, `isDeliveredAtBroker`, `isNewBooking`, `isPending`, `hasProofOfDelivery`, `podUrl`, `lastUpdated`, `subscription`, `isFromMyTnt`, `otpOriginalTntNumber`) SELECT `id`, `key`, `number`, `reference`, `pieceQuantity`, `collectionCity`, `collectionCountry`, `collectionDate`, `deliveryCity`, `deliveryCountry`, `deliveryDueDate`, `signatory`, `status`, 4, 0, 0, 0, 0, 0, 0, `hasPod`, `podUrl`, `lastUpdated`, `subscription`, `isFromMyTnt`, `otpOriginalTntNumber` FROM shipment")
            // Get severity from status table, and update in the new shipment table based on latest status
            database.j("UPDATE `shipment_new` SET `severity` = (SELECT `severity` FROM `shipmentStatus` WHERE `shipmentStatus`.`shipmentId` = `shipment_new`.`id` ORDER BY `localEventDate` DESC LIMIT 1) WHERE `id` IN (SELECT `shipmentId` FROM `shipmentStatus`)")
            database.j("CREATE TABLE `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shipmentId` INTEGER NOT NULL, `legacyCode` TEXT, `date` INTEGER, `statusDescription` TEXT NOT NULL, `city` TEXT, `country` TEXT)")
            // The unique index exists before the copy, so duplicate shipmentStatus rows with equal
            // non-null date and code make the INSERT fail. Rows with a null date or code never
            // collide.
            database.j("CREATE UNIQUE INDEX `index_event_shipmentId_date_legacyCode` ON `event` (`shipmentId`, `date`, `legacyCode`)")
            // Event ids keep the shipmentStatus ids, depot moves into city, and country stays
            // null.
            database.j("INSERT INTO `event` (`id`, `shipmentId`, `legacyCode`, `date`, `statusDescription`, `city`) SELECT `id`, `shipmentId`, `statusCode`, `localEventDate`, `statusDescription`, `depot` FROM shipmentStatus")
            database.j("DROP TABLE `shipment`")
            database.j("DROP TABLE `shipmentStatus`")
            database.j("ALTER TABLE `shipment_new` RENAME TO `shipment`")
            database.j("CREATE INDEX `index_shipment_key` ON `shipment` (`key`)")
            database.j("CREATE INDEX `index_shipment_number` ON `shipment` (`number`)")
        }
    }

    class Migration12To13 : b_2(12, 13) {
        override fun a(database: g_2) {
            // Existing shipments get a null customName.
            database.j("ALTER TABLE shipment ADD COLUMN customName TEXT")
        }
    }

    companion object {
        private var appComponent: AppComponent? = null

        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: TntApplication
            private set
    }
}

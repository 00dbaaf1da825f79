/*
 * Sets up process-wide services when the app starts: Firebase and analytics, the dependency graph
 * backed by the database, locale handling and bootstrap work. onCreate runs these in a fixed
 * order. The dependency graph is built lazily and cached in the companion object, so later reads
 * get the same graph. A stored version string detects upgrades and triggers one-time preference
 * migrations.
 */
package com.talrono.mobile

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import app.analytics.Analytics2
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.talrono.mobile.general.data.TntDatabase
import app.di.AppComponent
import app.di.AppModule
import di.DaggerAppComponentImpl
import logging.Logger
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

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that code run later in startup can already reach the application
        // through instance.
        instance = this
        // Runs before LocaleManager is created, so the tracker and Firebase are ready before
        // appComponent and its tracking service are first used.
        initServices()
        checkInstalledVersion()
        // Both sides of the string comparison are fixed literals that differ, so the flag takes
        // the value of isEnabled.
        val allowMockLocation = isEnabled || "release".equals("automated", ignoreCase = true)
        LocaleManager(this, allowMockLocation, appComponent.getTrackingService())
        Bootstrap.start(this)
    }

    val appComponent: AppComponent
        get() {
            // Checks the companion field rather than this getter, so the graph and its database
            // are created at most once per process.
            if (TntApplication.appComponent == null) {
                TntApplication.appComponent = createAppComponent()
            }
            return TntApplication.appComponent!!
        }

    /**
     * Open so subclasses can supply a different graph, for example one built over a database file
     * with another name.
     */
    protected open fun createAppComponent(): AppComponent {
        val database = buildDatabase()
        return DaggerAppComponentImpl.builder()
                .appModule(AppModule(this))
                .daoModule(DaoModule(database.locationDao, database.shipmentDao, database.eventDao, database.auxiliaryDao))
                .build()
    }

    protected fun buildDatabase(filename: String = "db"): TntDatabase = buildTntDatabase(this, filename)

    private fun checkInstalledVersion() {
        val keyValueStore = KeyValueStoreImpl(this)
        val installedVersion = AppVersion.parse(keyValueStore.getString("installed-version"))
        val version = AppVersion.parse("2.11.7-23-Aug-sdk_version_update_to_34")
        // On an upgrade, remember the new version
        if (version > installedVersion) {
            keyValueStore.putString("installed-version", version.toString())
            // Example: a stored 2.5.0 is lower than 2.5.5, so the search count may be reset once;
            // a stored 2.6.0 skips it.
            if (installedVersion < AppVersion(2, 5, 5)) {
                PreferenceHelper.maybeResetSearchCount(this)
            }
        }
    }

    private fun initServices() {
        // Must run before FirebaseAnalytics.getInstance below.
        FirebaseApp.initializeApp(this)
        AppBarManager.initialize()

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        Analytics2.tracker = FirebaseTracker(firebaseAnalytics)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // With this handler set, RxJava sends errors that have nowhere to go to the log instead of
        // throwing them.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { e -> Logger.error(e, "Unhandled error in Rx") }
    }

    companion object {
        /**
         * Filled in by the appComponent getter.
         */
        private var appComponent: AppComponent? = null

        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: TntApplication
            private set
    }
}

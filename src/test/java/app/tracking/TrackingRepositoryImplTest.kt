/*
 * Exercises TrackingRepositoryImpl against a local StandInServer and a Room database. Each test
 * gets a fresh server, database and repository, with every client aimed at that server. The tests
 * cover search by number and reference, fallback to the second carrier, and refresh that updates
 * rows by key and retires unknown keys. They also cover unsubscribe and delete on removal, and a
 * failed unsubscribe while the server is down. Calls whose results report on the main looper go
 * through settle, which pumps the looper while waiting.
 */
package app.tracking

import android.app.Application
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.google.firebase.FirebaseApp
import app.push.PushClientImpl
import app.track.subscription.TrackSubscriptionRepository
import app.tracking.notify.DefaultTokenRepository
import com.talrono.mobile.track.notification.subscribe.TrackNotificationService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import app.analytics.AppAnalyticsTracker
import app.di.AppModule
import app.mytnt.MyTntClientImpl
import com.talrono.mobile.mytnt.MyTntService
import app.result.EventRelay
import app.track.ShipmentRepositoryImpl
import app.tracking2.TrackingClientFactory
import com.talrono.mobile.track.api.OrangeToPurpleClientImpl
import com.talrono.mobile.buildTntDatabase
import com.talrono.mobile.general.data.TntDatabase
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchType
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.KeyValueStoreImpl
import stubs.server.StandInServer
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The tracking repository against the stand-in server, with the clients the factory builds and
 * the Room store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackingRepositoryImplTest {

    private lateinit var server: StandInServer
    private lateinit var database: TntDatabase
    private lateinit var repository: TrackingRepositoryImpl

    @Before
    fun setUp() {
        // Port 0 picks a free port, so the base URL is only known after start.
        server = StandInServer.start(0)
        val context = RuntimeEnvironment.getApplication()
        // The default Firebase app is registered for this context before any part of the graph is
        // built.
        FirebaseApp.initializeApp(context)
        // Each test opens the database under the name "tracking-test"; tearDown closes it.
        database = buildTntDatabase(context, "tracking-test")
        // One io scheduler is shared by the clients and stores, so their work runs off the test
        // thread.
        val io = Schedulers.io()
        val factory = TrackingClientFactory()
        val http = OkHttpClient()
        // All clients point at paths under the same server, so every network call in these tests
        // reaches it.
        repository = TrackingRepositoryImpl(
            factory.createTrackClient(server.url() + "/di/track-shipments/api/", http, io, EventRelay()),
            factory.createTrackingClient(server.url() + "/", http),
            // Nobody is signed in: the account has no shipments to add.
            MyTntClientImpl(service<MyTntService>(server.url() + "/", http),
                AppModule(context).let { it.provideLoginService(server.url(), it.provideStore(), http, it.provideCookieJar(it.provideStore())) }),
            ShipmentRepositoryImpl(database.shipmentDao, database.eventDao, io),
            DefaultTokenRepository(PushClientImpl(server.url() + "/", http, io), io, KeyValueStoreImpl(context)),
            TrackSubscriptionRepository(service<TrackNotificationService>(server.url() + "/", http), AppAnalyticsTracker(context)),
            io,
            KeyValueStoreImpl(context),
            AppAnalyticsTracker(context),
            OrangeToPurpleClientImpl(server.url() + "/", http, io)
        )
    }

    /**
     * Builds a Retrofit service of type T with Gson bodies and RxJava2 return types. The reified T
     * lets callers name the interface as a type argument.
     */
    private inline fun <reified T> service(baseUrl: String, http: OkHttpClient): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(http)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(T::class.java)

    /** Waits for the outcome with the main looper running, where the push token's tasks report. */
    private fun <T : Any> settle(single: Single<T>): TestObserver<T> {
        // subscribeOn(io) keeps the work off the test thread, which stays free to pump the main
        // looper.
        val observer = single.subscribeOn(Schedulers.io()).test()
        // The wait gives up after 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        // Stops at the first value or error, or at the deadline. On a timeout the observer comes
        // back with neither, so await then fails on single().
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            // Runs the tasks already queued on the main looper, where results of the push token's
            // tasks are delivered.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return observer
    }

    /**
     * Fails on any error and requires exactly one value.
     */
    private fun <T : Any> await(single: Single<T>): T = settle(single).assertNoErrors().values().single()

    /**
     * Asks the server directly whether the subscription exists: 200 while it does, 404 once it is
     * removed.
     */
    private fun subscriptionStatus(id: UUID): Int =
        (URL(server.url() + "/v1/subscription/" + id).openConnection() as HttpURLConnection).responseCode

    @After
    fun tearDown() {
        server.stop()
        // The close is only scheduled and not waited for; Room will not run it on the test thread.
        Schedulers.io().scheduleDirect { database.close() }
    }

    /**
     * Blocks until the search result arrives.
     */
    private fun search(type: SearchType, vararg terms: String) =
        repository.search(SearchQuery(type, terms.toList())).blockingGet()

    @Test
    fun searchFindsByNumberOrReferenceAndFallsBackToTheSecondCarrier() {
        val byNumber = search(SearchType.CON, "123456782")
        // The number maps to one shipment keyed K1001.
        assertEquals(listOf("K1001"), byNumber.shipments.map { it.key })
        assertEquals(GroupCode.DELIVERED, byNumber.shipments[0].status)
        // The last search is what the results screen shows.
        assertEquals(byNumber, repository.observeSearchResults().blockingFirst())

        val byReference = search(SearchType.REF, "PO-4471")
        // One reference matches three shipments, checked as a set because their order is not
        // fixed.
        assertEquals(setOf("K1002", "K1003", "K1004"), byReference.shipments.map { it.key }.toSet())

        // Nothing at the first carrier and twelve digits: the second carrier is asked and answers.
        val secondCarrier = search(SearchType.CON, "771234567890")
        assertEquals(listOf("771234567890"), secondCarrier.shipments.map { it.number })
        // The second carrier's key carries its own prefix, which is what marks where the shipment
        // came from.
        assertTrue(secondCarrier.shipments[0].key.startsWith("fedex"))

        // Unknown everywhere: no shipment, and the first carrier's not-found answer is kept.
        val unknown = search(SearchType.CON, "999999999")
        assertTrue(unknown.shipments.isEmpty())
        // notFound keeps the first carrier's answer for the input that was searched.
        assertEquals("999999999", unknown.notFound?.input)
    }

    @Test
    fun refreshUpdatesStoredShipmentsByKeyAndRetiresTheOnesTheServerNoLongerKnows() {
        val found = search(SearchType.CON, "123456782").shipments.single()
        // Stored as the app saw it earlier: an older status, under a local id of its own.
        val older = found.copy(id = 0, status = GroupCode.IN_TRANSIT, lastUpdated = Date(0))
        // K9999 is a key the server does not know, so refresh should retire it.
        val gone = found.copy(id = 0, key = "K9999", number = "923456789", status = GroupCode.IN_TRANSIT)
        val secondCarrier = search(SearchType.CON, "771234567890").shipments.single()
        ShipmentRepositoryImpl(database.shipmentDao, database.eventDao, Schedulers.io())
            .insertAll(listOf(older, gone, secondCarrier), false)
        // Waits up to 10 seconds until all three inserted rows can be observed.
        repository.observeShipments().filter { it.size == 3 }.timeout(10, TimeUnit.SECONDS).blockingFirst()

        val result = repository.observeRefreshResult().blockingGet()

        val byKey = result.shipments.associateBy { it.key }
        assertEquals(GroupCode.DELIVERED, byKey.getValue("K1001").status)
        // The key unknown to the server is retired; the others keep a live status.
        assertEquals(GroupCode.RETIRED, byKey.getValue("K9999").status)
        assertNotNull(byKey[secondCarrier.key])
        assertTrue(byKey.getValue(secondCarrier.key).status != GroupCode.RETIRED)
        // The fresh copies are stored over the old rows, not beside them.
        val stored = repository.observeShipments()
            .filter { list -> list.any { it.key == "K1001" && it.status == GroupCode.DELIVERED } }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        // Three rows remain after the refresh, so K1001's fresh copy replaced its old row.
        assertEquals(3, stored.size)
    }

    @Test
    fun removingAShipmentUnsubscribesAndDeletesItAndClearingRetiredOnesDeletesThem() {
        val found = search(SearchType.CON, "223456789").shipments.single()
        // Opening a found shipment keeps it; notifications on subscribes it at the server.
        val kept = repository.getShipmentDetails(found.number, found.key).subscribeOn(Schedulers.io()).blockingFirst()
        // Turning notifications on returns the shipment with the server's subscription id.
        val subscribed = await(repository.updateShipment(kept, true))
        val id = subscribed.subscription!!
        // The subscription now exists on the server.
        assertEquals(200, subscriptionStatus(id))

        // Removal: notifications off (unsubscribed at the server), then deleted by key.
        val unsubscribed = await(repository.fetchShipment(found.number, found.key, false))
        assertEquals(null, unsubscribed.subscription)
        // The server no longer has the subscription.
        assertEquals(404, subscriptionStatus(id))
        repository.setSearchTerm(found.key)
        // Waits up to 10 seconds for the store to be empty.
        repository.observeShipments().filter { it.isEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()

        // Clearing retired shipments unsubscribes the subscribed ones and deletes them all.
        val again = repository.getShipmentDetails(found.number, found.key).subscribeOn(Schedulers.io()).blockingFirst()
        // Subscribed first, then marked retired on the local copy only.
        val retired = await(repository.updateShipment(again, true)).apply { status = GroupCode.RETIRED }
        // After saving the retired shipment, the store empties and its subscription is gone at the
        // server.
        repository.saveShipments(listOf(retired))
        repository.observeShipments().filter { it.isEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(404, subscriptionStatus(retired.subscription!!))
    }

    @Test
    fun notificationsOffWhileTheServerIsDownFailAndTheSubscriptionStays() {
        val found = search(SearchType.CON, "223456789").shipments.single()
        val kept = repository.getShipmentDetails(found.number, found.key).subscribeOn(Schedulers.io()).blockingFirst()
        val subscribed = await(repository.updateShipment(kept, true))

        // With the server stopped, any call to it fails to connect.
        server.stop()
        // Turning notifications off fails with an IOException, surfaced through settle.
        assertTrue(settle(repository.updateShipment(subscribed, false)).errors().single() is IOException)
        // The shipment still holds its subscription, since the failed call cleared nothing.
        assertNotNull(subscribed.subscription)
    }
}

package app.tracking

import android.app.Application
import app.analytics.AppAnalyticsTracker
import app.mytnt.MyTntClient
import app.result.EventRelay
import app.track.ShipmentRepositoryImpl
import app.track.subscription.SubscriptionRepository
import app.tracking.notify.TokenRepository
import app.tracking2.TrackingClientFactory
import com.talrono.mobile.track.api.OrangeToPurpleClientImpl
import com.talrono.mobile.buildTntDatabase
import com.talrono.mobile.general.data.TntDatabase
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.MyTntResult
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchType
import com.talrono.mobile.track.domain.Shipment
import io.reactivex.Single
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

    /** The repository only reaches these when a shipment is subscribed; none is here. */
    private val noSubscriptions = object : SubscriptionRepository, TokenRepository {
        override fun unsubscribe(consignment: Shipment) = throw UnsupportedOperationException()
        override fun subscribeBatch(consignmentList: List<Shipment>, tokenId: java.util.UUID) = throw UnsupportedOperationException()
        override fun subscribe(consignment: Shipment, tokenId: java.util.UUID) = throw UnsupportedOperationException()
        override fun fetchToken() = throw UnsupportedOperationException()
        override fun refreshToken(refreshedToken: String) = throw UnsupportedOperationException()
    }

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        val context = RuntimeEnvironment.getApplication()
        database = buildTntDatabase(context, "tracking-test")
        val io = Schedulers.io()
        val factory = TrackingClientFactory()
        val http = OkHttpClient()
        repository = TrackingRepositoryImpl(
            factory.createTrackClient(server.url() + "/di/track-shipments/api/", http, io, EventRelay()),
            factory.createTrackingClient(server.url() + "/", http),
            object : MyTntClient {
                override fun myTntShipments(): Single<MyTntResult> = Single.just(MyTntResult())
            },
            ShipmentRepositoryImpl(database.shipmentDao, database.eventDao, io),
            noSubscriptions,
            noSubscriptions,
            io,
            KeyValueStoreImpl(context),
            AppAnalyticsTracker(context),
            OrangeToPurpleClientImpl(server.url() + "/", http, io)
        )
    }

    @After
    fun tearDown() {
        server.stop()
        Schedulers.io().scheduleDirect { database.close() }
    }

    private fun search(type: SearchType, vararg terms: String) =
        repository.search(SearchQuery(type, terms.toList())).blockingGet()

    @Test
    fun searchFindsByNumberOrReferenceAndFallsBackToTheSecondCarrier() {
        val byNumber = search(SearchType.CON, "123456782")
        assertEquals(listOf("K1001"), byNumber.shipments.map { it.key })
        assertEquals(GroupCode.DELIVERED, byNumber.shipments[0].status)
        // The last search is what the results screen shows.
        assertEquals(byNumber, repository.observeSearchResults().blockingFirst())

        val byReference = search(SearchType.REF, "PO-4471")
        assertEquals(setOf("K1002", "K1003", "K1004"), byReference.shipments.map { it.key }.toSet())

        // Nothing at the first carrier and twelve digits: the second carrier is asked and answers.
        val secondCarrier = search(SearchType.CON, "771234567890")
        assertEquals(listOf("771234567890"), secondCarrier.shipments.map { it.number })
        assertTrue(secondCarrier.shipments[0].key.startsWith("fedex"))

        // Unknown everywhere: no shipment, and the first carrier's not-found answer is kept.
        val unknown = search(SearchType.CON, "999999999")
        assertTrue(unknown.shipments.isEmpty())
        assertEquals("999999999", unknown.notFound?.input)
    }

    @Test
    fun refreshUpdatesStoredShipmentsByKeyAndRetiresTheOnesTheServerNoLongerKnows() {
        val found = search(SearchType.CON, "123456782").shipments.single()
        // Stored as the app saw it earlier: an older status, under a local id of its own.
        val older = found.copy(id = 0, status = GroupCode.IN_TRANSIT, lastUpdated = Date(0))
        val gone = found.copy(id = 0, key = "K9999", number = "923456789", status = GroupCode.IN_TRANSIT)
        val secondCarrier = search(SearchType.CON, "771234567890").shipments.single()
        ShipmentRepositoryImpl(database.shipmentDao, database.eventDao, Schedulers.io())
            .insertAll(listOf(older, gone, secondCarrier), false)
        repository.observeShipments().filter { it.size == 3 }.timeout(10, TimeUnit.SECONDS).blockingFirst()

        val result = repository.observeRefreshResult().blockingGet()

        val byKey = result.shipments.associateBy { it.key }
        assertEquals(GroupCode.DELIVERED, byKey.getValue("K1001").status)
        assertEquals(GroupCode.RETIRED, byKey.getValue("K9999").status)
        assertNotNull(byKey[secondCarrier.key])
        assertTrue(byKey.getValue(secondCarrier.key).status != GroupCode.RETIRED)
        // The fresh copies are stored over the old rows, not beside them.
        val stored = repository.observeShipments()
            .filter { list -> list.any { it.key == "K1001" && it.status == GroupCode.DELIVERED } }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(3, stored.size)
    }
}

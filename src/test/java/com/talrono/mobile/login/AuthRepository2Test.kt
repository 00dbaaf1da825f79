/*
 * Runs AuthRepository2 under Robolectric against a StandInServer, with a KeyValueStoreImpl on the
 * application and an OkHttp client that records every request body. The repository() helper wires
 * one CookieInterceptor for a session host into both the client and the repository, so cookies
 * from the login land in the shared store. Before each test the main-thread scheduler becomes a
 * trampoline, and after it the server stops and the Rx plugins are reset. The loginError and
 * organizationLoaded helpers block for up to ten seconds on a single error or on the first loaded
 * organisation.
 */
package com.talrono.mobile.login

import app.util.HttpClientProvider
import com.talrono.mobile.general.network.AuthFailedException
import com.talrono.mobile.mytnt.MyTntService
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okio.Buffer
import organization.Organization
import organization.OrganizationLoaded
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import storage.KeyValueStoreImpl
import stubs.server.StandInServer

/**
 * The sign-in rules against the stand-in identity service: attempts, lock and the other account
 * type, the session cookies, the expired session and the reset request.
 */
@RunWith(RobolectricTestRunner::class)
class AuthRepository2Test {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and
     * stop() ends it.
     */
    private val server = StandInServer.start(0)
    private val store = KeyValueStoreImpl(RuntimeEnvironment.getApplication())
    /**
     * Holds each request body in the order sent, so the reset test reads the newest with last().
     */
    private val sentBodies = ArrayList<String>()

    /**
     * Work the repository schedules on the main thread then runs at once on the calling thread, so
     * the blocking calls see it finish.
     */
    @Before
    fun mainThreadIsTheCaller() = RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }

    @After
    fun stop() {
        server.stop()
        RxAndroidPlugins.reset()
    }

    /**
     * Extends the provider's client, which already carries the cookie interceptor, with one that
     * copies each body before the request goes on.
     */
    private fun client(cookies: CookieInterceptor): OkHttpClient = HttpClientProvider.buildHttpClient(cookies).newBuilder()
        .addInterceptor { chain ->
            val body = Buffer()
            // A request without a body, such as a GET, writes nothing, so an empty string is
            // recorded.
            chain.request().body?.writeTo(body)
            sentBodies.add(body.readUtf8())
            chain.proceed(chain.request())
        }.build()

    private fun repository(sessionHost: String = "127.0.0.1"): AuthRepository2 {
        val cookies = CookieInterceptor(store, sessionHost)
        return AuthRepository2(server.url(), store, client(cookies), cookies)
    }

    /**
     * single() fails unless exactly one error arrived within the ten seconds, and the cast fails
     * if that error is not a LoginError.
     */
    private fun AuthRepository2.loginError(username: String, password: String) =
        authenticate(username, password).test().awaitDone(10, TimeUnit.SECONDS).errors().single() as LoginError

    /**
     * Skips the non-loaded states and throws if none is loaded within ten seconds.
     */
    private fun AuthRepository2.organizationLoaded() =
        observeOrganization().filter { it is OrganizationLoaded }.timeout(10, TimeUnit.SECONDS).blockingFirst()

    @Test
    fun refusalsCarryTheAttemptsLeftTheLockAndTheOtherAccountType() {
        val repository = repository()
        val first = repository.loginError("ben@example.com", "boxes")
        // One refusal leaves 4 tries. After five refusals, the sixth call reports isOutOfTries
        // while locked stays false.
        assertEquals(4, first.triesLeft)
        assertFalse(first.locked || first.isOutOfTries)
        repeat(4) { repository.loginError("ben@example.com", "boxes") }
        val lockedOut = repository.loginError("ben@example.com", "boxes&crates")
        assertTrue(lockedOut.isOutOfTries)
        assertFalse(lockedOut.locked)
        // This account is refused with locked set, and after the refusals the user is not active.
        assertTrue(repository.loginError("carla@example.com", "old-portal").locked)
        assertFalse(repository.observeUser().blockingFirst().isActive)
    }

    @Test
    fun theSessionIsKeptForTheIdentityHostAndRestoredOnTheNextStart() {
        repository("my.courier.example").authenticate("anna@example.com", "parcel-2024").blockingGet()
        // The session host differs from the server's, so csrf2 is not kept.
        assertFalse(store.contains("csrf2"))

        repository().authenticate("anna@example.com", "parcel-2024").blockingGet()
        assertTrue(store.contains("csrf2"))
        // This is a new repository on the same store: it restores the user, the logged-in state
        // and the organisation without logging in.
        val restored = repository()
        assertEquals("anna@example.com", restored.observeUser().blockingFirst().userName)
        assertTrue(restored.observeLoggedIn().blockingFirst())
        assertEquals(OrganizationLoaded(Organization("Tulip Trading B.V.")), restored.organizationLoaded())
    }

    @Test
    fun aRefusedAccountCallEndsTheSession() {
        val repository = repository()
        repository.authenticate("anna@example.com", "parcel-2024").blockingGet()
        // Uses the same store and host as the repository's interceptor, so the shipments calls
        // carry the stored session.
        val cookies = CookieInterceptor(store, "127.0.0.1")
        val shipments = Retrofit.Builder().baseUrl(server.url()).client(client(cookies))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(MyTntService::class.java)
        fun accountShipments() = repository.applySchedulers(shipments.getShipments(0, 20, "", "app", "en_GB", "collectionDate", "desc"))

        assertTrue(accountShipments().blockingGet().isNotEmpty())
        repository.resetLoginAttempts()
        // After resetLoginAttempts the account call fails with AuthFailedException through
        // applySchedulers. The asserts then find the user logged out and the account info gone
        // from the store.
        assertTrue(accountShipments().test().awaitDone(10, TimeUnit.SECONDS).errors().single() is AuthFailedException)
        assertFalse(repository.observeLoggedIn().blockingFirst())
        assertNull(store.getString(AuthRepository2.MY_TNT_ACCOUNT_INFO, null))
    }

    @Test
    fun thePasswordResetSendsTheDeviceLocaleAndAnUnknownAddressIsRefused() {
        val repository = repository()
        val locale = Locale.getDefault()
        // The finally block restores the default locale even when an assert fails.
        try {
            Locale.setDefault(Locale.GERMANY)
            repository.requestPasswordReset("ben@example.com").blockingAwait()
            // Locale.GERMANY is sent as language_country, so de_DE.
            assertEquals("""{"locale":"de_DE","username":"ben@example.com"}""", sentBodies.last())
        } finally {
            Locale.setDefault(locale)
        }
        // An unknown address gets HTTP 422, which is surfaced as Retrofit's HttpException.
        val refusal = repository.requestPasswordReset("nobody@example.com").test().awaitDone(10, TimeUnit.SECONDS).errors().single()
        assertEquals(422, (refusal as HttpException).code())
    }
}

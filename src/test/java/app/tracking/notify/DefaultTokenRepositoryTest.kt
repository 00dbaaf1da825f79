/*
 * Exercises DefaultTokenRepository against a local HTTP server. It uses a PushClientImpl that
 * sends through an OkHttp client counting each request, and a KeyValueStoreImpl on the Robolectric
 * application. Every repository() call builds a new repository over the same store and counter, so
 * a token saved by one repository is what the next one reads. Results are observed from outside:
 * await blocks on a Single, awaitStored polls the store and onServer asks the server for its
 * record. The retry test swaps in a TestScheduler as the computation scheduler, and stop() removes
 * it again along with the server.
 */
package app.tracking.notify

import android.app.Application
import android.content.Context
import android.os.Looper
import app.push.PushClientImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.talrono.mobile.track.notification.fcm.NotificationToken
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.KeyValueStoreImpl
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultTokenRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The url() of this server is the base both for the push client's API path and for the direct
     * reads in onServer.
     */
    private val server = StandInServer.start(0)
    private val store = KeyValueStoreImpl(context)
    private val calls = AtomicInteger()
    /**
     * Each request through this client bumps calls and then goes on unchanged. The push client and
     * onServer both use it, so onServer's own reads also add to the count.
     */
    private val http = OkHttpClient.Builder().addInterceptor { calls.incrementAndGet(); it.proceed(it.request()) }.build()

    @Before
    fun firebase() {
        // Runs before each test, because FirebaseInstanceId and FirebaseApp.getInstance in the
        // tests need the default app to be initialised first.
        FirebaseApp.initializeApp(context)
    }

    @After
    fun stop() {
        server.stop()
        // Undoes the computation scheduler handler that the retry test installs, so its
        // TestScheduler never reaches a later test.
        RxJavaPlugins.reset()
    }

    /**
     * The push client and the repository both run their work on Schedulers.io, so results come
     * back on other threads. The only state that successive repositories share is store.
     */
    private fun repository() = DefaultTokenRepository(PushClientImpl("${server.url()}/di/pusherman/api/", http, Schedulers.io()), Schedulers.io(), store)

    // The Firebase token arrives on the main looper, so the test thread keeps it running while it waits.
    private fun <T : Any> await(single: Single<T>): T {
        // toFuture subscribes at once. There is no time limit, so a Single that never ends keeps
        // this loop running. An error from the Single comes out of future.get wrapped in an
        // ExecutionException.
        val future = single.toFuture()
        while (!future.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return future.get()
    }

    private fun awaitStored(token: String): NotificationToken {
        // 500 rounds with a 10 ms sleep give roughly five seconds, plus idling time, before the
        // AssertionError.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // Tokens are saved as Gson JSON under "token:" followed by the token text. The return
            // inside the inline repeat lambda leaves awaitStored itself with the first value
            // found.
            store.getString("token:$token", null)?.let { return Gson().fromJson(it, NotificationToken::class.java) }
            Thread.sleep(10)
        }
        throw AssertionError("nothing stored for $token")
    }

    private fun onServer(token: NotificationToken): NotificationToken {
        val request = Request.Builder().url("${server.url()}/v1/token/${token.tokenId}").build()
        // Asks the server for the record under the token's id. The request goes through http, so
        // it adds to calls.
        return Gson().fromJson(http.newCall(request).execute().body!!.string(), NotificationToken::class.java)
    }

    @Test
    fun registersOnceKeepsTheTokenAndReplacesItUnderTheSameId() {
        // Read straight from Firebase, to compare with what the repository registers.
        val firebaseToken = FirebaseInstanceId.getInstance().instanceId.result!!.token

        // Nothing stored: the Firebase token is registered on channel fcm and stored under its name.
        val registered = await(repository().fetchToken())
        assertEquals(firebaseToken, registered.token)
        assertEquals("fcm", registered.channel)
        assertNotNull(registered.tokenId)
        // The same token must also have reached the store, keyed by the Firebase token text.
        assertEquals(registered, awaitStored(firebaseToken))

        // Stored: read back without a call.
        calls.set(0)
        assertEquals(registered, await(repository().fetchToken()))
        // The new repository answered from the store alone, without a single request.
        assertEquals(0, calls.get())

        // Firebase issues a new token and hands it out from then on: it replaces the old one on the
        // server under the same id.
        FirebaseApp.getInstance().applicationContext.getSharedPreferences("firebase-instance-id", Context.MODE_PRIVATE).edit().putString("token", "new-token").commit()
        // refreshToken gives nothing to wait on, so its effect is checked through the store and
        // the server.
        repository().refreshToken("new-token")
        val refreshed = awaitStored("new-token")
        assertEquals(registered.tokenId, refreshed.tokenId)
        // Reading under the old id returns the new token text, so the server replaced the record
        // rather than making a second one.
        assertEquals("new-token", onServer(registered).token)
    }

    @Test
    fun withNothingStoredANewTokenIsRegisteredAndFailuresRetryAfter10And20And60Seconds() {
        // The first registration runs on real schedulers, before the TestScheduler is put in.
        repository().refreshToken("first-token")
        val registered = awaitStored("first-token")
        assertEquals("first-token", onServer(registered).token)

        val clock = TestScheduler()
        // From here on, delays on the computation scheduler only pass when clock is advanced, so
        // the retry waits are stepped by hand.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // With the server gone, every attempt fails and goes into the retry path.
        server.stop()
        calls.set(0)
        repository().refreshToken("second-token")
        // The steps add up, so the clock stands at 0, 9, 10, 30, 90 and 690 seconds. The first
        // attempt comes at 0 and nothing more at 9. A retry comes at 10, another 20 seconds later
        // at 30, and a last one 60 seconds after that at 90. By 690 there are still four calls, so
        // no retry follows the third.
        for ((seconds, expected) in listOf(0L to 1, 9L to 1, 1L to 2, 20L to 3, 60L to 4, 600L to 4)) {
            clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
            // Waits for the call, then for its failure to reach the retry before the clock moves on.
            for (wait in 0 until 300) {
                shadowOf(Looper.getMainLooper()).idle()
                if (calls.get() >= expected) break
                Thread.sleep(10)
            }
            // The extra pause gives any call beyond the expected count time to show up before the
            // assertion.
            Thread.sleep(300)
            assertEquals("after $seconds more seconds", expected, calls.get())
        }
        // The failed token was never saved, and the earlier one was left in place.
        assertNull(store.getString("token:second-token", null))
        assertTrue(store.getString("token:first-token", null) != null)
    }
}

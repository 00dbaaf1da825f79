/*
 * Exercises TeltetixRepositoryImpl with a Room database, running all repository work on one worker
 * thread. Two invites are saved and listed. One has its timestamp refreshed and is then deleted,
 * leaving the other.
 */
package app.teltetix.form

import android.app.Application
import com.talrono.mobile.buildTntDatabase
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeltetixRepositoryImplTest {

    // One worker thread: writes and reads run in the order they are asked for, off the main thread.
    private val worker = Executors.newSingleThreadExecutor()
    private val database = buildTntDatabase(RuntimeEnvironment.getApplication(), "teltetix-test")
    /**
     * Schedulers.from(worker) puts the repository's work on that one thread, so saves finish
     * before the reads queued after them.
     */
    private val repository = TeltetixRepositoryImpl(database.auxiliaryDao, Schedulers.from(worker))

    @After
    fun close() {
        worker.submit { database.close() }.get()
        worker.shutdown()
    }

    /**
     * Starts from the empty form and sets only the company and the collection country.
     */
    private fun invite(company: String) = empty().apply {
        collectionDetails.contactDetails.companyName = company
        collectionDetails.address.countryCode = "NL"
    }

    @Test
    fun storedInvitesAreListedRefreshedAndDeleted() {
        repository.save(invite("Acme"))
        repository.save(invite("Globex"))
        // blockingFirst takes the first emitted list, which already holds both saves because they
        // ran first on the worker.
        val stored = repository.getAll().blockingFirst()
        assertEquals(setOf("Acme", "Globex"), stored.map { it.data.collectionDetails.contactDetails.companyName }.toSet())

        val first = stored.first { it.data.collectionDetails.contactDetails.companyName == "Acme" }
        // Waits five milliseconds so the refreshed timestamp is strictly later than the stored
        // one.
        Thread.sleep(5)
        repository.updateTimestamp(first.id)
        // findById yields the stored row. The !! holds because the id was just listed.
        assertTrue(repository.findById(first.id).blockingGet()!!.timestamp.after(first.timestamp))

        repository.deleteById(first.id)
        assertEquals(listOf("Globex"), repository.getAll().blockingFirst().map { it.data.collectionDetails.contactDetails.companyName })
        // After the delete, findById completes empty and blockingGet returns null.
        assertNull(repository.findById(first.id).blockingGet())
    }
}

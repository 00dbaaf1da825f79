/*
 * Adapts TeltetixDao to TeltetixRepository by running every DAO call on the given I/O scheduler.
 * Writes are fire-and-forget: each runs inside a Completable that is subscribed at once, so the
 * method returns before the DAO call finishes. Reads return the DAO's streams subscribed on the
 * same scheduler.
 */
package app.teltetix.form

import com.talrono.mobile.ship.teltetix.data.TeltetixData
import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import logging.Logger
import app.util.LoggingSubscriber
import java.util.Date

class TeltetixRepositoryImpl(
    private val dao: TeltetixDao,
    private val ioThread: Scheduler
) : TeltetixRepository {

    private fun executeOnIoThread(action: () -> Unit) =
        Completable.fromAction(action)
            .subscribeOn(ioThread)
            .subscribe(LoggingSubscriber<Any>())


    /**
     * Called on every terminal event: success passes the wrapper with a null error, and empty
     * completion passes two nulls.
     */
    private fun logEventError(event: TeltetixStorageWrapper?, error: Throwable?) {
        Logger.error("event $event $error")
    }

    override fun save(teltetix: TeltetixData) = executeOnIoThread {
        dao.insert(TeltetixStorageWrapper(teltetix))
    }

    override fun getAll(): Flowable<List<TeltetixStorageWrapper>> =
        dao.getAll().subscribeOn(ioThread)

    override fun updateTimestamp(teltetixId: Int) = executeOnIoThread {
        // The timestamp is taken when the action runs on the I/O thread, not when updateTimestamp
        // is called.
        dao.updateTimestamp(teltetixId, Date())
    }

    override fun deleteById(teltetixId: Int) = executeOnIoThread {
        dao.deleteById(teltetixId)
    }

    override fun findById(teltetixId: Int): Maybe<TeltetixStorageWrapper> =
        dao.findById(teltetixId)
            .subscribeOn(ioThread)
            .doOnEvent(::logEventError)

}

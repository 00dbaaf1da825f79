/*
 * A catch-all observer for any RxJava source that only logs errors and discards values. Flowables
 * are pulled one item at a time: one is requested on subscribe and one more after each onNext.
 */
package app.util

import io.reactivex.CompletableObserver
import io.reactivex.FlowableSubscriber
import io.reactivex.MaybeObserver
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import org.reactivestreams.Subscription

open class LoggingSubscriber<T : Any> : Observer<T>, SingleObserver<T>, MaybeObserver<T>, FlowableSubscriber<T>,
    CompletableObserver, Disposable {
    private var subscription: Subscription? = null
    private var disposable: Disposable? = null

    override fun onSuccess(value: T) {
    }

    override fun onSubscribe(s: Subscription) {
        subscription = s
        subscription?.request(1)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        logging.Logger.e(e, "Subscriber error")
    }

    override fun onNext(value: T) {
        subscription?.request(1)
    }

    override fun onSubscribe(disposable: Disposable) {
        this.disposable = disposable
    }

    /**
     * Cancels or disposes whichever kind of upstream was received.
     */
    override fun dispose() {
        subscription?.cancel()
        disposable?.dispose()
    }

    /**
     * Reflects only the Disposable, so for a Flowable subscription it stays false even after
     * dispose has cancelled it.
     */
    override fun isDisposed(): Boolean {
        return disposable?.isDisposed ?: false
    }
}

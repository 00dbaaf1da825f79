/*
 * Registers this subscriber with a SubscriptionManager through onStarted as soon as it is built,
 * then on error runs the parent's handling before passing any AuthFailedException to the manager.
 */
package app.util

import android.view.View
import app.util.AuthListener as SubscriptionManager
import com.talrono.mobile.general.network.AuthFailedException

/**
 * Convenience class that subscribes to a SubscriptionManager and passes an AuthFailedException on to it
 */
open class ActivitySubscriber<T : Any> : LoggingSubscriber<T> {

    private var manager: SubscriptionManager

    override fun onError(e: Throwable) {
        super.onError(e)
        // Other errors stop at the parent's handling; only this type reaches the manager.
        if (e is AuthFailedException) {
            manager.onAuthFailed(e)
        }
    }

    constructor(view: View) : super() {
        if (view.context !is SubscriptionManager) {
            throw IllegalArgumentException("The view's activity should be a BaseActivity")
        }
        manager = view.context as SubscriptionManager
        this.manager.onStarted(this)
    }

    constructor(manager: SubscriptionManager) : super() {
        this.manager = manager
        manager.onStarted(this)
    }

}

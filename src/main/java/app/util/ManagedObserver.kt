package app.util

import android.view.View
import app.util.AuthListener as SubscriptionManager

/**
 * Convenience class that subscribes to a SubscriptionManager.
 */
class ManagedObserver<T : Any> : LoggingSubscriber<T> {
    constructor(subscriptionManager: SubscriptionManager) : super() {
        subscriptionManager.onCompleted(this)
    }

    /**
     * The view's context must itself be a SubscriptionManager, or IllegalArgumentException is
     * thrown; the other constructor then registers the observer through onCompleted.
     */
    constructor(view: View) : this(view.context as? SubscriptionManager
            ?: throw IllegalArgumentException("view's context must be a SubscriptionManager"))
}

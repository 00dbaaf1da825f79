/*
 * Declares the dependency graph's entry points: injection methods that fill a track-details view
 * and activities, and accessors that hand out the event relay and customer-service repository.
 */
package app.di

import app.result.EventRelay
import app.base.BaseActivity
import app.base.BaseNetworkActivity
import app.tracking2.TrackingInjector
import com.talrono.mobile.track.details.EventRecyclerView
import app.base.ActivityComponent
import customerservice.CustomerServiceRepository

/**
 * Extends TrackingInjector and ActivityComponent, so any implementation must also satisfy their
 * members.
 */
interface AppComponent : TrackingInjector, ActivityComponent {

    fun bindTrackDetails(view: EventRecyclerView)

    fun bindDetailsUpdates(activity: BaseNetworkActivity)

    fun getTrackingService(): EventRelay

    fun bindSettings(activity: BaseActivity)

    fun customerService(): CustomerServiceRepository
}

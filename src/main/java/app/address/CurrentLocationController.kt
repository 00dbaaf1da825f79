/*
 * Ties the current-location row to the device's position. attachView resets the row to empty but
 * enabled, listens on the event relay for answers to this controller's permission request, and
 * tries to locate without prompting. Locating builds the Play services client once and connects it
 * on ioScheduler. It then asks the location provider and shows the first place on
 * mainThreadScheduler. Whoever registers this object as lifecycle callbacks depends on
 * onActivityDestroyed for its own activity to dispose both subscriptions, disconnect the client
 * and unregister.
 */
package app.address

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.result.EventRelay
import app.result.RequestPermissionsResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.talrono.mobile.ship.address.EnterAddressView
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger
import java.util.concurrent.TimeUnit

/**
 * The current-location row of the address screen. With the location permission it connects to
 * Play services, takes the device's last location and offers the first place found there. It lets
 * go of the connection when the screen's activity is destroyed.
 */
class CurrentLocationController(
    private val activity: Activity,
    private val locationProvider: LocationProvider,
    private val eventBus: EventRelay,
    private val ioScheduler: Scheduler,
    private val mainThreadScheduler: Scheduler
) : Application.ActivityLifecycleCallbacks {

    /**
     * Set by attachView and cleared on destroy, so later callbacks reach it only through a null
     * check.
     */
    private var view: EnterAddressView? = null
    /**
     * Built by the first locate and reused afterwards, so repeated taps share one client.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * The event-relay subscription for permission answers, which is disposed on destroy.
     */
    private var permissionResults: Disposable? = null
    /**
     * The running locate chain. A new locate disposes it first, so only the latest result reaches
     * the view.
     */
    private var locating: Disposable? = null

    fun attachView(view: EnterAddressView) {
        this.view = view
        view.setCurrentLocation(null)
        view.setCurrentLocationEnabled(true)
        permissionResults = eventBus.getEvents()
            .ofType(RequestPermissionsResult::class.java)
            .filter { it.getRequestCode() == REQUEST_LOCATION_PERMISSION }
            .subscribe { onPermissionResult(it.getGrantResults()) }
        // Passing false means opening the screen never prompts; the prompt waits for a tap on the
        // row.
        checkPermissionsAndLocate(false)
    }

    /**
     * Locates when the permission is granted. Without it, the permission is asked for only when
     * askPermission is set (the user tapped the row).
     */
    fun checkPermissionsAndLocate(askPermission: Boolean) {
        if (ContextCompat.checkSelfPermission(activity, LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            locate()
        } else if (askPermission) {
            // The answer arrives later as a RequestPermissionsResult on the event relay and is
            // handled by onPermissionResult.
            ActivityCompat.requestPermissions(activity, arrayOf(LOCATION_PERMISSION), REQUEST_LOCATION_PERMISSION)
        }
    }

    /**
     * Only the first grant result is read, because exactly one permission is requested.
     */
    private fun onPermissionResult(grantResults: IntArray) {
        // A cancelled request gives no results and counts as refused.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        // A refusal disables the row until a later grant or a new attachView enables it again.
        view?.setCurrentLocationEnabled(granted)
        if (granted) locate()
    }

    /**
     * blockingConnect waits on ioScheduler for at most CONNECT_TIMEOUT_SECONDS. An unsuccessful
     * connection turns into an error carrying its error code, which is only logged and leaves the
     * row unchanged.
     */
    private fun locate() {
        val client = googleApiClient
            ?: GoogleApiClient.Builder(activity).addApi(LocationServices.API).build().also { googleApiClient = it }
        locating?.dispose()
        locating = Single.fromCallable { client.blockingConnect(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS) }
            .flatMap { result ->
                if (result.isSuccess) locationProvider.fetchCurrentLocation(client)
                else Single.error(IllegalStateException("no location service: ${result.errorCode}"))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainThreadScheduler)
            .subscribe(
                { locations -> view?.setCurrentLocation(locations.firstOrNull()) },
                { e -> Logger.w(e, "current location not found") })
    }

    /**
     * The callbacks fire for every activity of the application, so any other activity is ignored.
     */
    override fun onActivityDestroyed(destroyed: Activity) {
        if (destroyed !== activity) return
        locating?.dispose()
        permissionResults?.dispose()
        googleApiClient?.disconnect()
        view = null
        // After unregistering, the controller hears of no further activities once its own is gone.
        activity.application.unregisterActivityLifecycleCallbacks(this)
    }

    /**
     * The remaining lifecycle callbacks need no action.
     */
    override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(started: Activity) = Unit

    override fun onActivityResumed(resumed: Activity) = Unit

    override fun onActivityPaused(paused: Activity) = Unit

    override fun onActivityStopped(stopped: Activity) = Unit

    override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) = Unit

    companion object {
        private const val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
        /**
         * Compared against each RequestPermissionsResult to pick out this controller's answer.
         */
        private const val REQUEST_LOCATION_PERMISSION = 2330
        /**
         * Upper bound for blockingConnect. Past it the connection result is not a success, and
         * locating fails.
         */
        private const val CONNECT_TIMEOUT_SECONDS = 10L
    }
}

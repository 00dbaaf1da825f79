package app.intent

import android.app.Activity
import android.content.Intent
import app.base.Navigation
import app.tracking.ShipmentRepository
import app.util.ActivitySubscriber
import app.util.AuthListener
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchResult
import io.reactivex.Scheduler
import java.io.IOException

/**
 * Runs the search the loader was opened with, once its first delay has elapsed, and chooses what
 * follows: one shipment opens its details, any other result opens the results list (which shows
 * the not-found card when nothing matched). A failed search returns to the caller with result
 * code 4 when the network could not be reached and 3 otherwise; the query always goes back with
 * the result.
 */
class HappyLoaderPresenter(
    private val activity: Activity,
    private val intent: Intent,
    private val repository: ShipmentRepository,
    private val navigator: Navigation,
    private val subscriptionManager: AuthListener,
    private val mainThread: Scheduler
) {

    private var started = false

    fun onDelayElapsed() {
        if (started) return
        started = true

        val query = intent.searchQueryFromIntent() ?: return activity.finish()
        repository.search(query)
            .observeOn(mainThread)
            .doOnSuccess { showResult(query, it) }
            .doOnError { showError(query, it) }
            .subscribe(ActivitySubscriber(subscriptionManager))
    }

    private fun showResult(query: SearchQuery, result: SearchResult) {
        if (result.shipments.size == 1) {
            val shipment = result.shipments.single()
            navigator.openShipmentFromSearch(shipment.number, shipment.key, true, true)
        } else {
            navigator.openTrackResults(query.prettyTerms)
        }
        finish(Activity.RESULT_OK, query)
    }

    private fun showError(query: SearchQuery, error: Throwable) {
        finish(if (error is IOException) RESULT_NO_INTERNET else RESULT_GENERAL_ERROR, query)
    }

    private fun finish(resultCode: Int, query: SearchQuery) {
        activity.setResult(resultCode, query.toIntent())
        activity.finish()
    }

    companion object {
        const val RESULT_GENERAL_ERROR = 3
        const val RESULT_NO_INTERNET = 4
    }
}

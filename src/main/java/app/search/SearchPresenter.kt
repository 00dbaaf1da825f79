/*
 * Drives a shipment search screen. It holds the current search type and query, validates typed
 * terms, and on submit logs analytics and opens the track loader. A callback registered at
 * construction routes results from the search-result and scan screens back here, restoring the
 * query they carry. While the login feature flag is on and the banner is undismissed, the banner
 * follows the auth stream; dismissal is stored in the key-value store. attachView must run before
 * any method that touches view, which is lateinit.
 */
package app.search

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import app.analytics.Analytics2
import app.analytics.NotificationCallbacks
import app.analytics.ShipmentSearchOption
import app.base.ActivityResultManager
import app.base.Navigation
import feature.FeatureConfig
import feature.FeatureFlag
import app.intent.HappyLoaderPresenter
import app.intent.searchQueryFromIntent
import app.intent.splitCommaList
import storage.KeyValueStore
import app.ui.ErrorHandler
import app.util.AuthListener
import app.util.ManagedObserver
import com.talrono.mobile.R
import com.talrono.mobile.login.AuthRepository
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchType
import io.reactivex.Scheduler

/**
 * Matched in onActivityResult to tell search-result returns from scan returns.
 */
private const val searchResultRequestCode = 2323
private const val scanRequestCode = 2324
/**
 * Once stored as true, the banner stays hidden on every later attachView.
 */
private const val loginBannerDismissKey = "login-banner-dismissed"

class SearchPresenter(
    private var navigator: Navigation,
    private var oldAnalytics: NotificationCallbacks,
    activityResultManager: ActivityResultManager,
    private val errorRenderer: ErrorHandler,
    private val featureConfig: FeatureConfig,
    private val authManager: AuthRepository,
    private val subscriptionManager: AuthListener,
    private val keyValueStore: KeyValueStore,
    private val mainThread: Scheduler
) {


    interface SearchView {
        fun setSearchType(searchType: SearchType)
        fun setLoginVisible(isVisible: Boolean)
        fun setQuery(queryTerms: String)
        fun refresh()
        fun setValidationError(@StringRes message: Int)
        fun resetView()
    }

    /**
     * Starts as CON; changed only by setSearchType2 or by a query read from a returned intent.
     */
    private var searchType: SearchType = SearchType.CON
    private lateinit var view: SearchView
    private var searchQuery: SearchQuery = SearchQuery("")

    init {
        activityResultManager.setResultCallback { (requestCode, resultCode, data) ->
            onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Being logged in counts as dismissal: an authenticated emission stores the flag first, so the
     * banner hides and stays hidden even after a later logout.
     */
    private fun updateLoginBanner(view: SearchView, authenticated: Boolean) {
        if (authenticated) dismissLoginBanner()
        val dismissed = keyValueStore.getBoolean(loginBannerDismissKey)
        view.setLoginVisible(!authenticated && !dismissed)
    }

    /**
     * Unlike a search-result return, a scan result is submitted again at once; if the intent holds
     * no query, the previous searchQuery is shown and submitted.
     */
    private fun restoreQuery(data: Intent?) {
        parseQueryFromIntent(data)

        view.setQuery(searchQuery.prettyTerms)

        submitQuery()
    }

    /**
     * Leaves all state unchanged when data or its parsed query is null; otherwise the query's type
     * replaces the current search type.
     */
    private fun parseQueryFromIntent(data: Intent?) {
        if (data != null) {
            val query = data.searchQueryFromIntent()
            if (query != null) {
                searchQuery = query
                searchType = searchQuery.type
                view.setQuery(searchQuery.prettyTerms)
                view.setSearchType(searchType)
            }
        }
    }

    private fun submitQuery() {
        Analytics2.TrackEvents.HomeTrackEvents.SearchTrackEvents.submit(searchQuery)
        navigator.openTrackLoader(searchQuery)
    }

    private fun dismissLoginBanner() {
        keyValueStore.putBoolean(loginBannerDismissKey, true)
    }

    private fun validateQuery(terms: String): Boolean {
        // Both branches only reject empty terms and differ just in the message; zero means no
        // error.
        val error = if (searchType == SearchType.CON) {
            if (terms.isEmpty()) R.string.search_error_number_empty else 0
        } else {
            if (terms.isEmpty()) R.string.search_error_reference_empty else 0
        }

        return if (error != 0) {
            view.setValidationError(error)
            false
        } else {
            true
        }
    }

    fun attachView(view: SearchView) {
        this.view = view
        view.setSearchType(searchType)

        val dismissed = keyValueStore.getBoolean(loginBannerDismissKey)
        // With the flag off or the banner already dismissed, the auth stream is never observed and
        // the banner is hidden straight away.
        if (featureConfig.isEnabled(FeatureFlag.MYTNT_LOGIN) && !dismissed) {
            authManager.observeLoggedIn()
                .observeOn(mainThread)
                .doOnNext { authenticated -> updateLoginBanner(view, authenticated) }
                .subscribe(ManagedObserver(subscriptionManager))
        } else {
            view.setLoginVisible(false)
        }
    }

    fun setSearchType2(type: SearchType) {
        // Choosing the current type again sends no analytics event and triggers no refresh.
        if (searchType == type) return

        Analytics2.TrackEvents.HomeTrackEvents.switchSearchType(type)
        searchType = type
        view.setSearchType(searchType)
        view.refresh()
    }

    fun getSearchType(): SearchType = searchType

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            searchResultRequestCode -> {
                // The returned query is restored whatever the result code, before the code picks
                // any extra handling.
                parseQueryFromIntent(data)

                when (resultCode) {
                    // No internet flashes the warning and a general error resets the view; other
                    // codes only restore the query.
                    HappyLoaderPresenter.RESULT_NO_INTERNET -> errorRenderer.flashNoInternetWarning()
                    HappyLoaderPresenter.RESULT_GENERAL_ERROR -> view.resetView()
                }
            }
            scanRequestCode -> {
                // Cancelled or failed scans are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    restoreQuery(data)
                }
            }
        }
    }

    fun clearQuery() {
        // Only the displayed text is cleared; searchQuery and searchType keep their values.
        view.setQuery("")
    }

    fun onLoginSuccess() {
        oldAnalytics.trackHomescreenLogin()
        Analytics2.TrackEvents.HomeTrackEvents.LoginTrackEvents.loginClick()
        // Stores the dismissal before navigating, so the banner does not reappear when the user
        // comes back.
        dismissLoginBanner()
        view.setLoginVisible(false)
        navigator.openLogin()
    }

    fun onLoginSkipped() {
        Analytics2.TrackEvents.HomeTrackEvents.LoginTrackEvents.dismiss()
        dismissLoginBanner()
        view.setLoginVisible(false)
    }

    fun onHelpClicked() {
        oldAnalytics.trackSearchHelp()
        Analytics2.TrackEvents.HomeTrackEvents.tooltipOpen(ShipmentSearchOption.shipmentNumber)
        navigator.showDialog(R.layout.dialog_track_help)
    }

    fun onScanClicked() {
        view.refresh()

        oldAnalytics.trackSessionReset()
        navigator.openBarcodeScan()
    }

    fun submitSearch(query: String) {
        if (validateQuery(query)) {
            // Reached only after validation passes; an empty query leaves searchQuery untouched
            // and shows the type's error instead.
            searchQuery = SearchQuery(searchType, query.splitCommaList(), false)
            submitQuery()
        }
    }

}

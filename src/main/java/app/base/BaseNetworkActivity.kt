/*
 * Abstract base activity that lays out a screen from a content layout plus an optional inflated
 * app bar, then builds a per-activity ActivityComponent from an ActivityModule that carries shared
 * helpers and two PublishSubjects. Lifecycle callbacks feed those pieces: onResume and onPause
 * push true and false into the activity subject and register and unregister connectivity
 * listening. Connectivity changes go to the connectivity subject and the no-internet dialog. Menu
 * selections and activity results are forwarded to the shared helpers, and a LanguageChangedEvent
 * from the event bus recreates the activity.
 */
package app.base

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics.AnalyticsScreen
import logging.Logger
import app.result.ActivityResult
import app.result.LanguageChangedEvent
import app.ui.ErrorHandler
import app.util.toUpperCaseBold
import com.google.android.material.appbar.AppBarLayout
import com.talrono.mobile.R
import com.talrono.mobile.TntApplication
import com.talrono.mobile.general.customviews.ErrorSimulationView
import com.talrono.mobile.general.navigation.SimpleAppBar
import javax.inject.Provider
import io.reactivex.subjects.PublishSubject

abstract class BaseNetworkActivity : BaseActivity() {

    var contentView:View? = null
        private set

    // screen reported on every resume
    var currentScreen: AnalyticsScreen? = null

    /**
     * Lateinit, so it must be assigned before onCreate reaches activityComponentProvider.get(),
     * otherwise that call throws.
     */
    protected lateinit var activityComponentProvider: Provider<ActivityComponent.Builder>

    private lateinit var menuManager: MenuController

    private var connectivityReceiver: ConnectivityReceiver? = null

    /**
     * Replaced by a new callback on every onResume on API N and above, and that same instance is
     * unregistered in the following onPause.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    private lateinit var connectivityManager:ConnectivityManager

    lateinit var rateAppController: RateAppController

    lateinit var activityComponent: ActivityComponent

    protected var appBarView: View? = null
        private set

    abstract fun getContentLayoutRes(): Int

    /**
     * Called on the UI thread from both connectivity paths; a loss (false) opens the no-internet
     * dialog, while regaining connection only emits true, since showNoInternetWarning(false) does
     * nothing in this class.
     */
    private fun onConnectivityChanged(connected: Boolean) {
        connectivitySubject.onNext(connected)
        showNoInternetWarning(!connected)
    }

    private fun recreateActivity() {
        recreate()
    }

    private fun subscribeToRestarts() {
        onStarted(eventBus.getEvents().subscribe {
            onRestartEvent(it)
        })
    }

    /**
     * Only LanguageChangedEvent is acted on, by recreating the activity; any other bus event is
     * ignored.
     */
    private fun onRestartEvent(event: Any) {
        when (event) {
            is LanguageChangedEvent -> recreateActivity()
        }
    }

    private val activityResults = ActivityResultManager()

    private val appBarHelper = AppBarTitleHelper(this)

    private val activitySubject = PublishSubject.create<Boolean>()

    private val connectivitySubject = PublishSubject.create<Boolean>()

    /**
     * Reads the parcelable list stored under the "data" extra, falling back to an empty list so
     * the module always receives a non-null list.
     */
    private fun getIntentParcelables(): ArrayList<Parcelable> =
            intent.getParcelableArrayListExtra<Parcelable>("data") ?: ArrayList()

    protected open fun setupAppBar() {
        // Cleared first so that when there is no app bar, or it is not a SimpleAppBar, the helper
        // holds no toolbar and its setTitleRes does nothing.
        appBarHelper.clear()
        val appBarLayoutRes = getAppBarLayoutRes()
        if (appBarLayoutRes == 0) {
            return
        }

        // Inflated with the container as parent for layout params but not attached; each branch
        // below adds it itself.
        val view = LayoutInflater.from(this).inflate(appBarLayoutRes, getContainerView(), false)
        appBarView = view
        if (view is SimpleAppBar) {
            setTitle(getString(appbarTitleId).toUpperCaseBold())
            getContainerView()?.addView(view)
            setSupportActionBar(view.toolbar)
            appBarHelper.setAppBar(view)
        } else {
            getContainerView()?.addView(view)
        }
    }

    // fades the view in when it replaces an earlier content view
    protected fun attachContentView(contentView: View) {
        // Example: the first call finds contentView null and adds the view at full opacity; a
        // later call stores the new view, sets its alpha to 0, then animates it to 1.
        val animate = this.contentView != null
        this.contentView = contentView
        val lp = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT)
        // ScrollingViewBehavior places the content below an AppBarLayout sibling in the
        // CoordinatorLayout and lets it scroll with it.
        lp.behavior = AppBarLayout.ScrollingViewBehavior(this, null)
        contentView.apply {
            if (animate) {
                alpha = 0F
            }
            getContainerView()?.addView(contentView, lp)
            if (animate) {
                animate().alpha(1F).start()
            }
        }
    }

    // only work if there is an app bar
    protected fun setTitleRes(@StringRes titleRes: Int) {
        (appBarView as? SimpleAppBar)?.apply {
            title = getString(titleRes).toUpperCaseBold()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Wraps the raw callback into an ActivityResult for the shared ActivityResultManager,
        // which the ActivityModule hands to the component's dependencies.
        activityResults.dispatchResult(ActivityResult(requestCode, resultCode, data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content layout is set before setupAppBar, which adds the inflated app bar to
        // whatever getContainerView returns.
        setContentView(getContentLayoutRes())

        setupAppBar()

        (applicationContext as TntApplication).appComponent.bindDetailsUpdates(this)

        menuManager = MenuController(this)

        // The module gets the same subjects and helpers this activity drives, so injected objects
        // observe lifecycle and connectivity and reach the menu, title, results and the four
        // overridable error methods.
        activityComponent = activityComponentProvider.get()
                .withModule(ActivityModule(
                        this,
                        menuManager,
                        appBarHelper,
                        activityResults,
                        activitySubject,
                        connectivitySubject,
                        getIntentParcelables(),
                        intent,
                        ErrorHandler(
                                this::flashNoInternetWarning,
                                this::showNoInternetWarning,
                                this::showGeneralError,
                                this::showConnectionError
                        )
                    ))
                .build()
        val filter = IntentFilter()
        subscribeToRestarts()

        connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    protected abstract fun getContainerView():ViewGroup?

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(menuManager.menuRes, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every selected item is emitted to the menu controller before the default handling
        // decides the return value.
        menuManager.emitMenuItem(item)
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        activitySubject.onNext(false)

        // Unregister the stuff we'd get when connected / disconnected
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } else {
            unregisterReceiver(connectivityReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports currentScreen to navigationHelper on each resume, or logs the class name at info
        // level when none is set.
        currentScreen?.let { navigationHelper.trackScreenShown(it) } ?: Logger.i("no screen! ${this::class.simpleName}")
        activitySubject.onNext(true)

        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // register the broadcast for network status changes.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = object: ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Network callbacks arrive off the main thread, so the change is posted to the
                    // UI thread before emitting and showing dialogs.
                    runOnUiThread { onConnectivityChanged(true)}
                }

                override fun onLost(network: Network) {
                    runOnUiThread { onConnectivityChanged(false)}
                }
            }

            connectivityManager.registerDefaultNetworkCallback(networkCallback)


        } else {
            connectivityReceiver =  ConnectivityReceiver {
                onConnectivityChanged(it)
            }
            registerReceiver(connectivityReceiver, filter)
        }
        val errorSimView: ErrorSimulationView? = findViewById(R.id.errorSimlationView)
        errorSimView?.refresh()
    }

    open fun showConnectionError() {
        AlertDialog.Builder(this)
                .setMessage(R.string.general_error_internet)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    open fun showGeneralError() {
        AlertDialog.Builder(this)
                .setMessage(R.string.general_error_general)
                .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    open fun showNoInternetWarning(show:Boolean) {
        // Only true opens a dialog, a new one per call; false does not dismiss a dialog already
        // shown.
        if (show) {
            AlertDialog.Builder(this)
                .setMessage(R.string.general_no_internet)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    open fun flashNoInternetWarning(){
        showNoInternetWarning(true)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        Logger.e(" **** on start ****")
        Logger.e (" **** removing test stuff ****")

        // If the layout holds a view with the errorSimlationView id, it is detached from its
        // parent on every start.
        val view = findViewById<View>(R.id.errorSimlationView)
        if (view != null) {
            val parent = view.parent as ViewGroup
            parent.removeView(view)
        }


    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Logger.e (" **** restore instance state ****")
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Subclasses return 0 to have no app bar, or another layout; only a SimpleAppBar root gets the
     * title, toolbar and helper wiring.
     */
    protected open fun getAppBarLayoutRes() :Int = R.layout.appbar_simple

    protected open val appbarTitleId get() = R.string.empty
}

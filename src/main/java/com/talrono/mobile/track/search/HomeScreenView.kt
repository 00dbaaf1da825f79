/*
 * Switches the home screen between a full-height search view and a collapsed search bar above the
 * shipment list. Keyboard visibility from findKeyboardChanges() and the shipment list's loaded
 * callback each feed updateState, which picks a ListState for applyState to lay out. EMPTY_LOCKED,
 * set by showEmptyLocked, freezes that choice until unlockEmptyState is called.
 */
package com.talrono.mobile.track.search

import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.talrono.mobile.general.customviews.findKeyboardChanges
import app.base.BaseNetworkActivity as ManagedActivity
import com.talrono.mobile.login.AuthRepository
import javax.inject.Inject
import kotlinx.android.synthetic.main.home_screen_view.view.*
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.util.ManagedObserver
import app.util.applyRtl
import app.util.setVisible

class HomeScreenView(context: Context, attrs: AttributeSet?) :
        CoordinatorLayout(context, attrs) {
    @Inject
    lateinit var analytics: NotificationCallbacks
    @Inject
    lateinit var authManager: AuthRepository

    private var hasShipments: Boolean = false
    private var keyboardUp: Boolean = false
    private var currentState: ListState? = null

    private enum class ListState {
        NO_LIST,
        LIST,
        KEYBOARD,
        EMPTY_LOCKED
    }

    fun showEmptyLocked() {
        track_search_input_view.setEmptyViewState(true)
        applyState(ListState.EMPTY_LOCKED, false)
    }

    fun unlockEmptyState() {
        // Resetting to NO_LIST lets updateState run again. NO_LIST uses the same full-height
        // layout as the locked state, so if the recomputed state is NO_LIST, applyState returns
        // early and nothing moves.
        if (currentState == ListState.EMPTY_LOCKED) {
            currentState = ListState.NO_LIST
            updateState(false)
        }
        track_search_input_view.setEmptyViewState(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }

        analytics.trackScreenShown(AnalyticsScreen.SEARCH)

        // Each keyboard show or hide re-evaluates the layout with animation.
        findKeyboardChanges()
                .doOnNext { keyboardIsUp ->
                    keyboardUp = keyboardIsUp
                    updateState(true)
                }
                .subscribe(ManagedObserver(this))
    }

    override fun onFinishInflate() {

        super.onFinishInflate()
        // Layout previews stop here and skip injection and listener setup. In a running activity,
        // the injected fields are filled here, before onAttachedToWindow reads analytics.
        if (isInEditMode) {
            return
        }

        (context as ManagedActivity).activityComponent.injectHomeScreen(this)
        applyRtl()
        shipmentList.setShowShipmentListener { loaded ->
            hasShipments = loaded
            updateState(true)
        }
    }

    private fun applyState(state: ListState, animate: Boolean) {
        // Repeating the current state does nothing, which also skips the transition and the title
        // update.
        if (currentState == state) {
            return
        }

        currentState = state

        val viewLp = track_search_input_view.layoutParams
        val appBarLp = app_bar.layoutParams

        // Every state except LIST makes the search view and app bar fill the screen and hides the
        // list. LIST shrinks both to their content and shows the list.
        if (state == ListState.NO_LIST || state == ListState.EMPTY_LOCKED || state == ListState.KEYBOARD) {
            appBarLp.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewLp.height = ViewGroup.LayoutParams.MATCH_PARENT
            shipmentList.setVisible(false)

        } else {
            viewLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            appBarLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            shipmentList.setVisible(true)
        }

        track_search_input_view.layoutParams = viewLp
        app_bar.layoutParams = appBarLp
        // The transition starts after the new layout params are set but before the next layout
        // pass, so it animates from the old sizes to the new ones. Ordering 0 runs its parts
        // together rather than one after another.
        if (animate) {
            val transition: TransitionSet = AutoTransition()
            transition.setOrdering(0)
            TransitionManager.beginDelayedTransition(this, transition)
        }
        track_search_input_view.updateTitleVisibility()
    }

    // The locked empty state is only left through unlockEmptyState()
    private fun updateState(animate: Boolean) {
        if (currentState == ListState.EMPTY_LOCKED) {
            return
        }

        when {
            // The keyboard has priority. With the keyboard up and shipments loaded the state is
            // KEYBOARD, and it always animates whatever animate says.
            keyboardUp -> {
                applyState(ListState.KEYBOARD, true)
            }
            hasShipments -> {
                applyState(ListState.LIST, animate)
            }
            else -> {
                applyState(ListState.NO_LIST, animate)
            }
        }
    }

}

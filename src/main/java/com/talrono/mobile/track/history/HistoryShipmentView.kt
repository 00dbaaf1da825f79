/*
 * Shows one shipment row in the history list as a clickable card whose toolbar menu offers
 * notification toggles and removal. render passes the view model to the base summary, then
 * rebuilds menu visibility and the notification icon from its subscription, carrier and status
 * flags. Menu taps go to the ShipmentActionListener set through setListener, while a tap on the
 * toolbar itself counts as a click on the whole row. Layout listeners on the number and the
 * toolbar hide the number whenever the two overlap.
 */
package com.talrono.mobile.track.history

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import app.base.BaseNetworkActivity
import com.talrono.mobile.R
import com.talrono.mobile.login.AuthRepository
import com.talrono.mobile.track.results.ShipmentViewModel
import com.talrono.mobile.track.results.TrackSummaryView
import javax.inject.Inject
import kotlinx.android.synthetic.main.history_shipment_view.view.*
import logging.Logger
import app.tracking.ShipmentStatus
import app.util.setSelectableForeground
import app.util.setVisible
import app.util.toRect

class HistoryShipmentView : TrackSummaryView {

    @Inject lateinit var authManager: AuthRepository
    private var listener: ShipmentActionListener? = null

    /**
     * Used when the view comes from XML, where onFinishInflate is called for it after inflation
     * completes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isFocusable = true
        isClickable = true
        setBackgroundResource(R.drawable.bg_clickable)
        setSelectableForeground()
        LayoutInflater.from(context).inflate(R.layout.history_shipment_view, this)
    }

    /**
     * Views built in code never get onFinishInflate from the framework, so it is called here to
     * run injection and attach the overlap listeners.
     */
    constructor(context: Context) : this(context, null) {
        onFinishInflate()
    }

    override fun render(viewModel: ShipmentViewModel) {
        super.render(viewModel)
        setupToolbarMenu(viewModel)
        // The icon shows only for an active subscription on a non-FedEx shipment that is not yet
        // delivered.
        notificationEnabledIcon.setVisible(viewModel.hasSubscription()
                && !viewModel.isFedEx
                && viewModel.currentStatus != ShipmentStatus.DELIVERED)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Injection happens only inside a BaseNetworkActivity; anywhere else authManager stays
        // uninitialised and reading it would throw.
        if (context is BaseNetworkActivity) {
            (context as BaseNetworkActivity).activityComponent.injectHistoryShipment(this)
        }
        // A move of either the number or the toolbar can create or end an overlap, so both
        // re-check it; the old bounds are ignored.
        number.addOnLayoutChangeListener { view, left, top, right, bottom, _, _, _, _ ->
            onNumberLayoutChange(
                    view,
                    left,
                    top,
                    right,
                    bottom
            )
        }
        toolbar.addOnLayoutChangeListener { view, left, top, right, bottom, _, _, _, _ ->
            onToolbarLayoutChange(
                    view,
                    left,
                    top,
                    right,
                    bottom
            )
        }
    }

    private fun onNumberLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        updateNumberVisibility()
    }

    private fun onToolbarLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        updateNumberVisibility()
    }

    /**
     * Compares the facing edges: in RTL the number lies right of the toolbar, so number.left 120
     * against toolbar.right 140 overlaps; in LTR number.right 300 against toolbar.left 280
     * overlaps.
     */
    private val isOverlapping: Boolean
        get() = if (isRtl) {
            number.left < toolbar.right
        } else {
            number.right > toolbar.left
        }

    private fun updateNumberVisibility() {
        if (isOverlapping) {
            // INVISIBLE keeps the number's bounds, so its edges stay measurable for later overlap
            // checks and it can reappear once room returns.
            number.visibility = INVISIBLE
        } else {
            number.visibility = VISIBLE
        }
    }

    private fun setupToolbarMenu(viewModel: ShipmentViewModel) {
        // Inflating only into an empty menu keeps repeated render calls on a reused row from
        // appending duplicate items.
        if (toolbar.menu.size() == 0) {
            toolbar.inflateMenu(R.menu.track_summary)
        }
        val menu = toolbar.menu
        menu.findItem(R.id.enable_notifications)?.let {
            // Enable is offered only when there is no subscription yet and the shipment is not
            // FedEx, delivered or retired; disable appears whenever a non-FedEx subscription
            // exists.
            it.isVisible = (!viewModel.hasSubscription()
                    && !viewModel.isFedEx
                    && viewModel.currentStatus !== ShipmentStatus.DELIVERED
                    && viewModel.currentStatus !== ShipmentStatus.RETIRED)
        }
        menu.findItem(R.id.disable_notifications)?.let {
            it.isVisible = (viewModel.hasSubscription() && !viewModel.isFedEx)
        }
        menu.findItem(R.id.remove)?.let {
            it.isVisible = !viewModel.isFromMyTnt()
        }
        // Both listeners are replaced on every render so clicks act on the view model bound now,
        // not one from an earlier bind.
        toolbar.setOnClickListener { v -> onToolbarClick(v) }
        toolbar.setOnMenuItemClickListener { item ->
            onToolbarMenuItemClick(
                    viewModel,
                    item
            )
        }
        // Overlap is checked against the current bounds straight after binding, not only on the
        // next layout pass.
        updateNumberVisibility()
    }

    private fun onToolbarClick(view: View) {
        performClick()
    }

    /**
     * Returns true for the three known items whether or not a listener is set, and false with a
     * warning for anything else so the toolbar treats it as unhandled.
     */
    private fun onToolbarMenuItemClick(viewModel: ShipmentViewModel, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.enable_notifications -> listener?.onShipmentAction(viewModel, true)
            R.id.disable_notifications -> listener?.onShipmentAction(viewModel, false)
            R.id.remove -> listener?.onShipmentClicked(viewModel)
            else -> {
                Logger.w("Unexpected menu item clicked")
                return false
            }
        }
        return true
    }

    fun setListener(listener: ShipmentActionListener) {
        this.listener = listener
    }

    /**
     * Screen rectangles of the destination and origin views, built with toRect each time they are
     * read.
     */
    override val destinationViewRect: Rect
        get() = destinationView.toRect()

    override val originViewRect: Rect
        get() = originView.toRect()

    override val view: View get() = this
}

/*
 * Shows the details screen for one shipment and relays the user's actions to a presenter. The view
 * injects its dependencies from the hosting activity's component, then attaches itself to the
 * presenter, which calls back through showShipment, showError, showRefreshError, hideLoading and
 * showSubscriptionError. showShipment keeps renders at least one second apart, and render fills
 * the warning, notification, summary, timeline and route sections in turn. Two pieces of state are
 * shared across calls: the errorShowing flag, which lets only one error dialog be open at a time,
 * and isEnabled, which collapseHeader turns off during its animation so the touch overrides
 * swallow input.
 */
package com.talrono.mobile.track.details

import app.analytics.Analytics2
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.provider.Settings
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.TransitionManager
import com.google.android.material.appbar.AppBarLayout
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.PullToRefreshLayout
import com.talrono.mobile.login.AuthRepository
import com.talrono.mobile.track.details.map.ShipmentRouteView
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.domain.isFedExShipment
import com.talrono.mobile.track.domain.isUkDomestic
import com.talrono.mobile.track.results.ShipmentViewModel
import com.talrono.mobile.track.shared.isFinished
import com.talrono.mobile.track.shared.toListItem
import javax.inject.Inject
import logging.Logger
import app.base.ActivityResultManager
import app.base.BaseNetworkActivity as ManagedActivity
import route.ShipmentRoute
import app.tracking.ShipmentStatus
import app.ui.CallbackDialog
import app.ui.ContentTransitionSet
import app.util.CustomTypefaceSpan
import app.util.animateStatusBarColor
import app.util.applyStatusBarColor
import app.util.boldFirstWord
import app.util.isVisibleView
import app.util.setStrikeThrough
import app.util.textRes
import app.util.setVisible

/**
 * Implements the presenter's view contract. It stays invisible until the first render or error
 * dialog.
 */
class ShipmentDetailsView(context: Context,
                          attrs: AttributeSet? = null)
    : CoordinatorLayout(context, attrs), ShipmentDetailsPresenter.ShipmentDetailsView2 {

    /**
     * The injected fields are lateinit, so reading any of them before injectShipmentDetails runs
     * throws; in edit mode they are never set.
     */
    @Inject lateinit var oldAnalytics: NotificationCallbacks
    @Inject lateinit var presenter: ShipmentDetailsPresenter
    @Inject lateinit var resultManager: ActivityResultManager
    @Inject lateinit var authManager: AuthRepository

    /**
     * The last shipment accepted by showShipment. Its equality check is what stops an identical
     * update from rendering again.
     */
    private var shipment: Shipment? = null
    /**
     * Wall-clock milliseconds of the last render. Zero means nothing has rendered yet, so the
     * first render neither animates nor waits.
     */
    private var lastRenderTime: Long = 0
    /**
     * True only while render runs. It is handed to toggleSaved so the presenter can tell check
     * changes made during a render from user taps.
     */
    private var rendering = false
    /**
     * Set by showError and showSubscriptionError and cleared when their dialog is dismissed;
     * showRefreshError only reads it.
     */
    private var errorShowing = false
    /**
     * Read once at construction and not updated later in this code; it decides whether the
     * not-MyTnt banner can appear.
     */
    private var authenticated: Boolean = false

    /**
     * Quantity views start hidden, which matches the collapsed header that every render sets up.
     */
    init {
        id = R.id.shipmentDetailsView
        inflate(context, R.layout.shipment_details_view, this)
        findViewById<TextView>(R.id.titleLabel).text = context.getString(R.string.details_title).boldFirstWord()
        findViewById<TextView>(R.id.quantityLabel).visibility = View.GONE
        findViewById<TextView>(R.id.quantityView).visibility = View.GONE
        visibility = View.INVISIBLE
        if (!isInEditMode) {
            (context as ManagedActivity).activityComponent.injectShipmentDetails(this)
            // blockingFirst waits synchronously for the first login value, so construction blocks
            // until the repository emits one.
            authenticated = authManager.observeLoggedIn().blockingFirst()
            setupEventListeners(context)
            resultManager.setResultCallback(ActivityResultHandler(context))
            presenter.attachView(this)
        }

        findViewById<PullToRefreshLayout>(R.id.pullToRefreshLayout).setOnRefreshListener {
            presenter.refresh2()
        }
    }

    /**
     * The pair is shown only if the condition holds and the field has non-blank text. For example,
     * a blank reference hides its label even while the header is collapsed.
     */
    private fun updateLabelVisibility(label: View, field: TextView, condition: () -> Boolean) {
        val visible = condition() && !field.text.isNullOrBlank()
        label.setVisible(visible)
        field.setVisible(visible)
    }

    /**
     * Toggles the header between collapsed and expanded. Whether it is collapsed is inferred from
     * the quantity view being hidden, so the "open" name here actually means the header is
     * collapsed and about to show more details.
     */
    fun collapseHeader() {
        val statusTrackerCurrentlyOpen = !findViewById<TextView>(R.id.quantityView).isVisibleView()
        if (statusTrackerCurrentlyOpen) {
            shipment?.run {
                Analytics2.TrackEvents.DetailsTrackEvents.showMoreDetails(this)
            }
        } else {
            shipment?.run {
                Analytics2.TrackEvents.DetailsTrackEvents.showLessDetails(this)
            }
        }
        // The delayed transition must start before the visibilities change so the layout change
        // animates.
        TransitionManager.beginDelayedTransition(this)
        setHeaderCollapsed(!statusTrackerCurrentlyOpen)
        //Disable click events for animation
        isEnabled = false

        // Scales the lock by the system animator duration setting. At the default of 1 the lock
        // lasts 750 ms, at 0.5 it lasts 375 ms, and at 0 touches are re-enabled on the next
        // message loop pass.
        val speedMultiplier = Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        postDelayed({
            isEnabled = true //enable click events
        }, (750 * speedMultiplier).toLong())
    }

    /**
     * The custom name shows whenever it is non-blank. The number and reference show only when
     * there is a custom name and the header is collapsed, and quantity shows only when expanded.
     * So with no custom name, a collapsed header shows neither number nor reference.
     */
    private fun setHeaderCollapsed(collapsed: Boolean) {
        val customName = findViewById<TextView>(R.id.customNameField).text
        val isCustomNameNotEmpty = !customName.isBlank()

        updateLabelVisibility(findViewById(R.id.customNameLabel), findViewById(R.id.customNameField)
        ) { true }

        updateLabelVisibility(findViewById(R.id.numberLabel), findViewById(R.id.numberField)
        ) { isCustomNameNotEmpty && collapsed }

        updateLabelVisibility(findViewById(R.id.referenceLabel), findViewById(R.id.referenceField)
        ) { isCustomNameNotEmpty && collapsed }

        updateLabelVisibility(findViewById(R.id.quantityLabel), findViewById(R.id.quantityView)
        ) { !collapsed }

        // Position icons etc in the new layout...
        findViewById<CollapsingDetailAppBar>(R.id.collapsingDetailAppBar).updateAnimatingView()
    }

    private fun setupEventListeners(context: Context) {
        // The failure callback passed to toggleSaved shows an error dialog and puts the switch
        // back to its previous state.
        findViewById<SwitchCompat>(R.id.notificationToggle).setOnCheckedChangeListener { _, turningOn ->
            presenter.toggleSaved(turningOn, rendering) {
                showSubscriptionError()
                //Switch turned on and failed - set it to false
                //Switch turned off and failed - set it to true
                findViewById<SwitchCompat>(R.id.notificationToggle).isChecked = !turningOn
            }
        }

        // The header toggles only while the collapsing app bar reports itself open; otherwise the
        // click does nothing here.
        findViewById<CheckBox>(R.id.expandToggle).setOnClickListener {
            if (findViewById<CollapsingDetailAppBar>(R.id.collapsingDetailAppBar).open) {
                collapseHeader()
            }
        }

        // Assumes the view is hosted directly by an Activity; any other context makes this cast
        // fail.
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            (context as Activity).finish()
        }

        findViewById<TextView>(R.id.shipmentActionButton).setOnClickListener {
            presenter.onShipmentAction()
        }

        findViewById<TextView>(R.id.showPod).setOnClickListener {
            presenter.openDocument()
        }

        findViewById<TextView>(R.id.notMyTntInfoButton).setOnClickListener {
            var dialog = CallbackDialog(R.layout.dialog_not_mytnt_explanation)
            dialog.showDialog(this.context)
        }

        // A new popup is built on each click and anchored to the end of the menu button. Returning
        // true marks every item click as handled, including ids not matched below.
        findViewById<ImageView>(R.id.menuButton).setOnClickListener {
            val menu = PopupMenu(context, findViewById<ImageView>(R.id.menuButton), Gravity.END, 0, R.style.PopupMenuMargin)
            menu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_share -> presenter.share()
                    R.id.action_customize -> presenter.registerResultHandler()
                }
                true
            }
            menu.inflate(R.menu.shipment_details)
            menu.show()
        }

        // Shows the explanation dialog and records the help click in both analytics systems.
        findViewById<TextView>(R.id.orangeToPurpleInfoButton).setOnClickListener {
            var dialog = CallbackDialog(R.layout.dialog_orange_to_purple_explanation)
            dialog.showDialog(this.context)
            Analytics2.TrackEvents.DetailsTrackEvents.FedexHandledTrackEvents.clickHelp()
            oldAnalytics.trackOrangeToPurple()
        }

        // Shows the contact dialog and records the event in both analytics systems.
        findViewById<TextView>(R.id.fedExInfoButton).setOnClickListener {
            var dialog = ContactInfoDialog(oldAnalytics)
            dialog.showDialog(this.context)
            oldAnalytics.trackFedexDialogShow()
            Analytics2.TrackEvents.DetailsTrackEvents.fedexBannerClickHelp()
        }
    }

    /**
     * Binds the warning banner from the shipment status, severity and the description of the first
     * event. The first event's description is null when there are no events.
     */
    private fun renderWarning(shipment: Shipment) {
        //No event data found: hide the event related views
        if (shipment.events.isEmpty()) {
            // Only hides these views; nothing in this method shows them again.
            listOf(findViewById<TextView>(R.id.shipmentActionLabel), findViewById<TextView>(R.id.shipmentActionButton)
            ).forEach {
                it.setVisible(false)
            }
        }
        findViewById<DetailsWarningView>(R.id.errorView).bindStatus(
            shipment.status,
            shipment.severity,
            shipment.events.getOrNull(0)?.statusDescription,
            shipment.isFedExShipment()
        )

        // Must run after bindStatus, because the padding is shown exactly when the bound warning
        // view ended up hidden.
        findViewById<View>(R.id.timelinePaddingView).setVisible(!findViewById<DetailsWarningView>(R.id.errorView).isVisibleView())
    }

    /**
     * Renders every section from one shipment, converting it once with toListItem and passing both
     * forms to the section renderers.
     */
    fun render(shipment: Shipment) {
        Logger.info("!!! render")
        rendering = true
        val displayShipment = shipment.toListItem(context)
        Logger.debug("summary = $displayShipment")
        visibility = View.VISIBLE

        // Animates only re-renders, since lastRenderTime is still zero on the first call.
        val animate = lastRenderTime > 0
        if (animate) {
            TransitionManager.beginDelayedTransition(this, ContentTransitionSet())
            Logger.info("!!! second rendering: animate")
        }

        // Updated before the sections render, so showShipment measures its one-second gap from the
        // start of this render.
        lastRenderTime = System.currentTimeMillis()

        renderWarning(shipment)
        renderNotifications(shipment, displayShipment, animate)
        // renderSummary ends up calling setHeaderCollapsed(true), so every render resets the
        // header to collapsed.
        renderSummary(displayShipment)

        findViewById<StatusTimelineView>(R.id.statusTimelineView).setData(displayShipment)
        findViewById<ShipmentRouteView>(R.id.shipmentRouteView).render(ShipmentRoute(shipment))

        rendering = false
    }

    /**
     * Treats expired and canceled statuses like the model's cancel or error flag. For example, an
     * EXPIRED shipment gets its due dates struck through in both the destination and delivery
     * sections.
     */
    private fun renderSummary(displayShipment: ShipmentViewModel) {
        val isCanceledOrError = displayShipment.isCanceledOrError
                || displayShipment.currentStatus == ShipmentStatus.EXPIRED || displayShipment.currentStatus == ShipmentStatus.CANCELED
        renderDestination(displayShipment, isCanceledOrError)
        renderHeader(displayShipment)
        renderDelivery(displayShipment, isCanceledOrError)
    }

    /**
     * Fills the delivery block: the due date, the label, the icon, the signatory line and the
     * proof-of-delivery link.
     */
    private fun renderDelivery(displayShipment: ShipmentViewModel, isCanceledOrError: Boolean) {
        val isDelivered = displayShipment.currentStatus == ShipmentStatus.DELIVERED
        //show stike through for expected delivery
        findViewById<TextView>(R.id.deliveryTimeView).apply {
            text = displayShipment.deliveryDueDate
            setStrikeThrough(isCanceledOrError)
        }

        //show the expected delivery date
        if (isDelivered) {
            findViewById<TextView>(R.id.deliveryLabelView).textRes = R.string.shipmentstatus_delivered
            // A delivered shipment always shows the container; otherwise it is shown only when the
            // due date string is non-empty.
            findViewById<LinearLayout>(R.id.deliveryViewContainer).setVisible(true)
        } else {
            findViewById<TextView>(R.id.deliveryLabelView).textRes =
                R.string.shipmentdetails_expecteddelivery
            findViewById<LinearLayout>(R.id.deliveryViewContainer).setVisible(displayShipment.deliveryDueDate.length > 0)
        }

        ///show delivery icon
        findViewById<ImageView>(R.id.deliveryIconView).setVisible(isDelivered)
        ///show signatory
        findViewById<TextView>(R.id.signedByView).setVisible(displayShipment.hasSignatoryName)
        ///show pod link
        findViewById<TextView>(R.id.showPod).setVisible(displayShipment.hasProofOfDelivery() || displayShipment.shipment.isUkDomestic && displayShipment.shipment.isDelivered)
        // Bolds the signatory inside the localized sentence by finding where the name sits in the
        // formatted text. A null signatory becomes an empty string, giving a zero-length span at
        // index 0.
        val signatory = displayShipment.signatory ?: ""
        val signedBy = resources.getString(R.string.shipmentdetails_status_shipmentsigned, signatory)
        val signedByBoldIndex = signedBy.indexOf(signatory, ignoreCase = false)
        val span = SpannableString(signedBy)
        val endIndex = signatory.length + signedByBoldIndex
        span.setSpan(CustomTypefaceSpan("serif", Typeface.DEFAULT_BOLD), signedByBoldIndex, endIndex, 256)
        findViewById<TextView>(R.id.signedByView).text = span
    }

    /**
     * The piece count is both the plural selector and the format argument, so 3 pieces picks the
     * plural form and prints 3.
     */
    private fun renderHeader(displayShipment: ShipmentViewModel) {
        findViewById<TextView>(R.id.numberField).text = displayShipment.number
        findViewById<TextView>(R.id.quantityView).text = context.resources.getQuantityString(
            R.plurals.item, displayShipment.numberOfPieces, displayShipment.numberOfPieces)
        findViewById<TextView>(R.id.customNameField).text = displayShipment.shipment.customName
        findViewById<TextView>(R.id.referenceField).text = displayShipment.reference
        setHeaderCollapsed(true)
    }

    /**
     * Sets up the notification area and the brand styling depending on displayShipment.isFedEx.
     */
    private fun renderNotifications(shipment: Shipment, displayShipment: ShipmentViewModel, animate: Boolean) {
        findViewById<SwitchCompat>(R.id.notificationToggle).apply {
            // The switch is detached, given its checked state from whether a subscription exists,
            // and reinserted at the same index. If the parent is not a ViewGroup, none of this
            // runs, and the checked state is left unchanged.
            val container = parent as? ViewGroup
            container?.run {
                val switchIndex = indexOfChild(this@apply)
                removeViewAt(switchIndex)
                isChecked = shipment.subscription != null
                addView(this@apply, switchIndex)
            }
        }

        // The no-notifications banner appears only for isFedEx shipments that lack
        // otpOriginalTntNumber.
        findViewById<ConstraintLayout>(R.id.fedExNoNotificationsView).setVisible(displayShipment.isFedEx && shipment.otpOriginalTntNumber == null)

        if (displayShipment.isFedEx) {

            if (shipment.otpOriginalTntNumber != null) {
                Analytics2.TrackEvents.DetailsTrackEvents.FedexHandledTrackEvents.shown()
            }

            findViewById<LinearLayout>(R.id.orangeToPurpleView).setVisible(shipment.otpOriginalTntNumber != null) // Show if fedex and otpOriginalTntNumber != null
            findViewById<SwitchCompat>(R.id.notificationToggle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.notMyTntView).visibility = View.GONE
            findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundResource(R.drawable.purple_gradient)
            findViewById<TextView>(R.id.titleLabel).setVisible(false)
            findViewById<ImageView>(R.id.fedExLogo).setVisible(true)
            // The smart cast lets status bar colors be applied only when hosted by
            // ShipmentDetailsActivity. A re-render animates from the orange color, while the first
            // render sets the purple color directly.
            if (context is ShipmentDetailsActivity) {
                if (animate) {
                    context.animateStatusBarColor(R.color.orange_dark, R.color.purple_darker)
                } else {
                    context.applyStatusBarColor(R.color.purple_darker)
                }
            }

        } else {
            findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundResource(R.drawable.orange_gradient)
            // Finished shipments hide the subscription switch. The not-MyTnt banner needs both a
            // logged-in user at construction time and a shipment not from MyTnt.
            findViewById<SwitchCompat>(R.id.notificationToggle).setVisible(!shipment.isFinished())
            val showFromNonMyTnt = authenticated && !displayShipment.isFromMyTnt()
            findViewById<LinearLayout>(R.id.notMyTntView).setVisible(showFromNonMyTnt)
            findViewById<TextView>(R.id.titleLabel).setVisible(true)
            findViewById<ImageView>(R.id.fedExLogo).setVisible(false)
            findViewById<LinearLayout>(R.id.orangeToPurpleView).setVisible(false)
        }
    }

    /**
     * The destination label follows a fixed priority: broker delivery, then delivery, then not
     * canceled, and otherwise canceled. A shipment flagged both delivered at broker and delivered
     * gets the broker label.
     */
    private fun renderDestination(displayShipment: ShipmentViewModel, isCanceledOrError: Boolean) {
        val shipment = displayShipment.shipment

        findViewById<TextView>(R.id.originView).text = displayShipment.getOriginLabel()
        findViewById<TextView>(R.id.collectionDateView).text = displayShipment.collectionDate

        val deliverLabel = when {
            shipment.isDeliveredAtBroker -> R.string.shipmentdetails_destination_label_delivered_broker
            shipment.isDelivered -> R.string.shipmentdetails_destination_label_delivered
            !shipment.isCancelled && displayShipment.currentStatus != ShipmentStatus.CANCELED -> R.string.shipmentdetails_destination_label_deliver
            else -> R.string.shipmentdetails_destination_label_cancelled
        }

        findViewById<TextView>(R.id.destinationLabelView).text = context.getString(deliverLabel)
        findViewById<TextView>(R.id.destinationView).text = displayShipment.getDestinationLabel()
        findViewById<TextView>(R.id.destinationDateView).apply {
            text = displayShipment.deliveryDueDate
            setStrikeThrough(isCanceledOrError)
        }
    }

    /**
     * Ignores null and equal shipments. Otherwise it stores the shipment and schedules a render at
     * least 1000 ms after the previous one. For example, an update 300 ms after a render is posted
     * with a 700 ms delay, and each accepted call posts its own render.
     */
    override fun showShipment(shipment: Shipment?) {
        if (shipment == null || shipment == this.shipment) {
            Logger.info("!!! no changes: don't render")
            return
        }
        //Update the pull to refresh layout
        findViewById<PullToRefreshLayout>(R.id.pullToRefreshLayout).loaderView.lastUpdatedTime = shipment.lastUpdated.time

        this.shipment = shipment
        //min delay of 1 second since the last render
        val diff = 1000 - (System.currentTimeMillis() - lastRenderTime)
        if (diff > 0) {
            Logger.info("!!! delay for " + diff)
            postDelayed({ render(shipment) }, diff)
        } else {
            Logger.info("!!! straight away")
            render(shipment)
        }
    }

    /**
     * Makes the view visible, since it starts invisible, and opens at most one error dialog until
     * that dialog is dismissed.
     */
    override fun showError() {
        if (errorShowing) {
            return
        }
        errorShowing = true
        visibility = View.VISIBLE
        AlertDialog.Builder(context)
            .setTitle(R.string.general_error_title)
            .setMessage(R.string.general_error_general)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { errorShowing = false }
            .show()
    }

    /**
     * While an error dialog is open this returns early, so the refresh indicator is neither
     * crossed out nor completed.
     */
    override fun showRefreshError() {
        if (errorShowing) {
            return
        }
        findViewById<PullToRefreshLayout>(R.id.pullToRefreshLayout).apply {
            loaderView.showCross()
            refreshComplete()
        }
    }

    /**
     * Ends a refresh by showing the check mark and completing the pull-to-refresh state.
     */
    override fun hideLoading() {
        findViewById<PullToRefreshLayout>(R.id.pullToRefreshLayout).apply {
            loaderView.showCheck()
            refreshComplete()
        }
    }

    /**
     * Shares the errorShowing guard with showError but leaves visibility unchanged.
     */
    override fun showSubscriptionError() {
        if (errorShowing) {
            return
        }
        errorShowing = true
        AlertDialog.Builder(context)
            .setMessage(R.string.general_error_general)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { errorShowing = false }
            .show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Records a screen view each time the view is attached to a window.
        oldAnalytics.trackScreenShown(AnalyticsScreen.SHIPMENT_DETAILS)
    }

    /**
     * While disabled, intercepting every event keeps children from receiving touches during the
     * header animation.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Consumes events while disabled so they are not passed on to parent views.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) {
            return true
        }
        return super.onTouchEvent(ev)
    }
}

/*
 * Drives the More screen, and bind must be called first, since handlers that touch the lateinit
 * view throw if it is unset. Each click reports a MoreHomeEvents event and then opens a screen
 * through the view or Navigation. A boolean flag in KeyValueStore records whether the
 * invite-to-ship item was ever tapped; until it is set, bind collapses that item.
 */
package help.more

import app.analytics.Analytics2.MoreEvents.MoreHomeEvents
import app.base.Navigation
import storage.KeyValueStore
import com.talrono.mobile.info.MoreView
import customerservice.CustomerServiceRepository

class MorePresenter(
    private val customerServiceHelper: CustomerServiceRepository,
    private val navigator: Navigation,
    private val keyValueStore: KeyValueStore
) {

    lateinit var view: MoreView

    private fun isInviteToShipClicked(): Boolean {
        return keyValueStore.getBoolean("key-feature-invite-to-ship-clicked", false)
    }

    fun bind(view: MoreView) {
        this.view = view

        if (!isInviteToShipClicked()) {
            view.collapseInviteItem()
        }
    }

    fun getCustomerServiceDetails() = customerServiceHelper.selectedDetails

    fun onCustomerServiceClicked() {
        // Report Customer service tapped.
        MoreHomeEvents.accountClick()
        view.openStartPage()
    }

    fun onFaqClicked() {
        // Report faq tapped.
        MoreHomeEvents.discoverTheAppClick()
        navigator.openAppIntro()
    }

    fun onRateClicked() {
        // Report Feature tapped.
        MoreHomeEvents.whatsNewClick()
        navigator.openAllFeatures()
    }

    fun onInviteToShipClicked() {
        // Report Invite to Ship tapped.
        MoreHomeEvents.teltetixClick(newLabelShowing = !isInviteToShipClicked())
        keyValueStore.putBoolean("key-feature-invite-to-ship-clicked", true)
        view.resetInviteItem()
        view.openTrackingPage()
    }

    fun onCloseClicked() {
        navigator.openOpenSourceLicences()
    }
}

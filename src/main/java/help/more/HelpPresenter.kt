/*
 * Handles the Help screen's actions: each open method reports an analytics event and then
 * navigates, sends legacy tracking or opens the rating page. Country selection is a round trip.
 * openCountrySelector launches the picker with request code 3242. The callback registered with the
 * ActivityResultManager at construction receives the result and updates CustomerServiceRepository.
 * getCustomerServiceDetails then reads the selected details back.
 */
package help.more

import android.app.Activity
import app.analytics.AnalyticsScreen
import app.analytics.Analytics2.HelpEvents.HelpCountryEvents
import app.analytics.Analytics2.HelpEvents.HelpHomeEvents
import app.analytics.NotificationCallbacks
import app.base.ActivityResultManager
import app.base.Navigation
import app.rating.RateAppUseCase
import app.result.ActivityResult
import com.talrono.mobile.TntApplication
import com.talrono.mobile.general.customerservice.CustomerServiceDetails
import customerservice.CustomerServiceRepository

/**
 * Presenter for top level Help screen
 */
class HelpPresenter(
    private val navigator: Navigation,
    private val rateAppUseCase: RateAppUseCase,
    private val customerServiceHelper: CustomerServiceRepository,
    activityResultManager: ActivityResultManager,
    private val oldAnalytics: NotificationCallbacks
) {

    companion object {
        /**
         * Screen name passed with each rating request from openRateApp.
         */
        private val helpKey = AnalyticsScreen.HELP.screenName
    }

    init {
        // Routes activity results to onActivityResult; without this the country picker's choice is
        // never applied.
        activityResultManager.setResultCallback(this::onActivityResult)
    }

    private fun onActivityResult(result: ActivityResult) {
        // Only the picker's code 3242 is handled; results with any other request code are ignored.
        when (result.requestCode) {
            // Request code of the country picker.
            3242 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.getStringExtra("selected-country")?.let { s ->
                        val oldCountry = if (customerServiceHelper.selectedDetails != null) {
                            customerServiceHelper.selectedDetails!!.countryName
                        } else {
                            "[ MISSING ]"
                        }
                        // Names are compared ignoring case, so picking "sweden" while "Sweden" is
                        // selected changes and reports nothing. When nothing was selected, both
                        // tracking calls receive the "[ MISSING ]" placeholder as the old country.
                        if (!s.equals(oldCountry, ignoreCase = true)) {
                            customerServiceHelper.selectCountry(s)
                            oldAnalytics.trackCountryChanged(oldCountry, s)
                            // Report country selected.
                            HelpCountryEvents.changeSelect(s, oldCountry)
                        }
                    }
                } else {
                    //Report country picker canceled.
                    HelpCountryEvents.cancel()
                }
            }
        }
    }

    fun getCustomerServiceDetails(): CustomerServiceDetails? {
        return customerServiceHelper.selectedDetails
    }

    fun openCountrySelector() {
        // Report country picker opened.
        HelpHomeEvents.countryChangeClick()
        navigator.showCountryPicker(
            requestCode = 3242,
            selectedId = customerServiceHelper.getSelectedCountryName()
        )
    }

    fun openFaq() {
        // Report FAQ opened.
        HelpHomeEvents.contactFormClick()
        oldAnalytics.trackHelpContactForm()
    }

    fun openContactUs() {
        // Report Contact us opened.
        HelpHomeEvents.phoneNumberClick()
        oldAnalytics.trackContactSupport()
    }

    fun openRateApp() {
        // Report rate this app tapped.
        HelpHomeEvents.rateTheAppClick()
        rateAppUseCase.openRatingPage(TntApplication.instance, helpKey)
    }

}

/*
 * Runs the country step of the flow. It reads and writes the collection, delivery and receiver
 * country codes in the shared session state, opens the country pickers and applies their results,
 * and on submit asks the repository whether the chosen route is eligible. Picker results come back
 * through the callback registered on the ActivityResultManager at construction. Eligibility
 * results are observed on the main-thread scheduler. Once the delivery country differs from the
 * one held at construction, the delivery and receiver address lines and phone numbers are cleared.
 */
package teltetix.ui

import android.app.Activity
import app.analytics.Analytics2
import app.analytics.ServerError
import app.base.ActivityResultManager
import app.base.Navigation
import app.result.ActivityResult
import app.teltetix.form.CountryProfileRepository
import app.teltetix.form.TeltetixFormState
import app.ui.ErrorHandler
import app.util.LoggingSubscriber
import com.talrono.mobile.R
import com.talrono.mobile.ship.teltetix.data.Address
import countries.CountryPickerView
import customerservice.CustomerServiceRepository
import io.reactivex.Scheduler
import ship.teltetix.BasePresenter
import ship.teltetix.TeltetixFlowActions
import ship.teltetix.TeltetixScreen

class CountrySelectionPresenter(
        private val teltetixSession: TeltetixFormState,
        private val navigator: Navigation,
        activityResultManager: ActivityResultManager,
        private val countryInfoRepository: CountryProfileRepository,
        private val customerServiceHelper: CustomerServiceRepository,
        private val mainThreadScheduler: Scheduler,
        private val errorRenderer: ErrorHandler,
        private val teltetixNavigator: TeltetixFlowActions
) : BasePresenter {
    private lateinit var view:CountrySelectionView

    // Delivery country as it was when the presenter was created
    private val countryCode = teltetixSession.teltetixData.deliveryDetails.address.countryCode

    /**
     * Registered at construction. The handler writes to view, so results must not arrive before
     * attachView.
     */
    init{
        activityResultManager.setResultCallback { result: ActivityResult -> this.onActivityResult( result) }
    }

    /**
     * Nulls the postcode, the city and the three address lines in place, and keeps the country
     * code. A null address is returned unchanged.
     */
    private fun clearAddressDetails(address: Address?): Address? {
        address?.apply {
            postCode = null
            city = null
            addressLine1 = null
            addressLine2 = null
            addressLine3 = null
        }
        return address
    }

    /**
     * Compares against the code captured at construction, which is never updated, so every call
     * clears again while the delivery country differs. Example: built with code A, picker sets B.
     * Both the delivery and receiver addresses lose their lines, and both phone numbers are
     * nulled. Picking A again before submit leaves everything intact.
     */
    private fun clearAddressesIfCountryChanged() {
        if (teltetixSession.teltetixData.deliveryDetails.address.countryCode != countryCode) {
            clearAddressDetails(teltetixSession.teltetixData.deliveryDetails.address)
            clearAddressDetails(teltetixSession.teltetixData.receiver.address)
            teltetixSession.teltetixData.deliveryDetails.contactDetails.telephoneNumber = null
            teltetixSession.teltetixData.receiver.contactDetails.telephoneNumber = null
        }
    }

    /**
     * first is the collection side and second the delivery side, going by which unavailability
     * message each branch shows. The warning, the spinner and the address reset are handled before
     * branching, so they apply to ineligible routes too. Only both true moves the flow on.
     */
    private fun onCountriesChecked(routeEligibility: Pair<Boolean, Boolean>) {
        errorRenderer.showNoInternetWarning(false)
        view.hideLoading()
        clearAddressesIfCountryChanged()

        when {
            routeEligibility.first && routeEligibility.second -> {
                teltetixNavigator.onCountrySelectionDone()
                Analytics2.TeltetixEvents.TeltetixCountryEvents.success()
            }
            !routeEligibility.first && !routeEligibility.second -> {
                Analytics2.TeltetixEvents.TeltetixCountryEvents.validErr(
                        listOf(
                                R.string.teltetix_not_available_for_these_countries to
                                        R.string.teltetix_not_available_for_these_countries
                        ))
                view.showCountriesUnavailable()
            }
            // Reached only when collection is ineligible and delivery is eligible, because the
            // both-false case is matched first; reordering the branches would change which message
            // shows.
            !routeEligibility.first -> {
                Analytics2.TeltetixEvents.TeltetixCountryEvents.validErr(
                        listOf(
                                R.string.create_new_invite_from_header to
                                        R.string.teltetix_not_available_for_this_country
                        ))
                view.showCollectionCountryUnavailable()
            }
            else -> {
                Analytics2.TeltetixEvents.TeltetixCountryEvents.validErr(
                        listOf(
                                R.string.create_new_invite_to_header to
                                        R.string.teltetix_not_available_for_this_country
                        ))
                view.showDeliveryCountryUnavailable()
            }
        }
    }

    /**
     * Hides the spinner and reports a server error. Addresses are not cleared on failure, unlike
     * the success path.
     */
    private fun onCountriesError(throwable: Throwable) {
        errorRenderer.handleError(throwable, null)
        view.hideLoading()
        Analytics2.TeltetixEvents.TeltetixCountryEvents.serverErr(ServerError(throwable))
    }

    /**
     * The two empty checks run independently, so with both codes missing both messages show and
     * two validErr events fire. The eligibility request starts only when both codes are set.
     */
    override fun submit() {
        if (teltetixSession.teltetixData.collectionDetails.address.countryCode.isEmpty()) {
            Analytics2.TeltetixEvents.TeltetixCountryEvents.validErr(
                    listOf(R.string.create_new_invite_from_header to
                            R.string.teltetix_please_provide_country))
            view.showCollectionCountryMissing()
        }

        if (teltetixSession.teltetixData.deliveryDetails.address.countryCode.isEmpty()) {
            Analytics2.TeltetixEvents.TeltetixCountryEvents.validErr(
                    listOf(R.string.create_new_invite_to_header to
                            R.string.teltetix_please_provide_country))
            view.showDeliveryCountryMissing()
        }

        if (teltetixSession.teltetixData.collectionDetails.address.countryCode.isNotEmpty() &&
                teltetixSession.teltetixData.deliveryDetails.address.countryCode.isNotEmpty()
        ) {
            Analytics2.TeltetixEvents.TeltetixCountryEvents.submit()
            view.showLoading()
            // observeOn puts both callbacks on the main-thread scheduler, where they touch the
            // view. Each submit starts a new request.
            countryInfoRepository
                    .getRouteEligibility(
                            teltetixSession.teltetixData.collectionDetails.address.countryCode,
                            teltetixSession.teltetixData.deliveryDetails.address.countryCode)
                    .observeOn(mainThreadScheduler)
                    .doOnSuccess { this.onCountriesChecked(it) }
                    .doOnError { this.onCountriesError(it) }
                    .subscribe(LoggingSubscriber())
        }
    }

    /**
     * Must run before the pickers or submit are used, because view is lateinit. setPresenter and
     * bindListeners run before the type check, so a wrong view type has already received the
     * presenter when the exception is thrown. Codes with no known name leave the fields unset.
     */
    fun attachView(view: TeltetixScreen) {
        view.presenter = this
        view.bindListeners()
        if (view is CountrySelectionView) {
            this.view = view
        } else {
            throw IllegalArgumentException(
                    "view[${view::class.simpleName}] must implement CountrySelectionContract.View")
        }
        customerServiceHelper.getCountryNameByCode(teltetixSession.teltetixData.collectionDetails.address.countryCode)?.let {
            view.setCollectionCountry(it)
        }
        customerServiceHelper.getCountryNameByCode(teltetixSession.teltetixData.deliveryDetails.address.countryCode)?.let {
            view.setDeliveryCountry(it)
        }
    }

    /**
     * Request codes 2325 and 2326 match the codes passed by the collection and delivery pickers
     * below. On RESULT_OK the chosen name arrives in the selected-country extra. Any other result
     * code logs a back event: for collection only when the code is 2325, otherwise for delivery.
     */
    fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val countryName = result.data?.getStringExtra("selected-country")
            when (result.requestCode) {
                // collection country picker
                2325 -> {
                    // A null name is logged as an empty string and otherwise ignored.
                    Analytics2.TeltetixEvents.TeltetixCountryEvents.collect.select(countryName ?: "")
                    if (countryName != null) {
                        // If the name maps to no code, the view still shows the name while the
                        // session code stays as it was. A found code is also prefetched.
                        customerServiceHelper.getCountryCodeByName(countryName)?.let {
                            teltetixSession.teltetixData.collectionDetails.address.countryCode = it
                            countryInfoRepository.prefetchCountryProfile(it)
                        }
                        view.setCollectionCountry(countryName)
                    }
                }
                // delivery country picker
                2326 -> {
                    Analytics2.TeltetixEvents.TeltetixCountryEvents.deliv.select(countryName ?: "")
                    if (countryName != null) {
                        // The delivery code is written to the receiver address as well, so both
                        // carry the same country.
                        customerServiceHelper.getCountryCodeByName(countryName)?.let {
                            teltetixSession.teltetixData.deliveryDetails.address.countryCode = it
                            teltetixSession.teltetixData.receiver.address.countryCode = it
                            countryInfoRepository.prefetchCountryProfile(it)
                        }
                        view.setDeliveryCountry(countryName)
                    }
                }
            }
        } else {
            when {
                result.requestCode == 2325 ->
                    Analytics2.TeltetixEvents.TeltetixCountryEvents.collect.back()
                else -> Analytics2.TeltetixEvents.TeltetixCountryEvents.deliv.back()
            }
        }
    }

    /**
     * Passes request code 2325, a country filter and the view's current collection country as the
     * preselected entry. The delivery picker uses 2326 and the default filter.
     */
    fun openCollectionCountryPicker() {
        navigator.showCountryPicker(
                R.string.create_new_invite_from_header,
                R.string.create_new_invite_from_message,
                2325,
                CountryPickerView.Filter.MY_TNT_OPEN_ACTIVE_COUNTRIES,
                view.collectionCountry)
    }

    fun openDeliveryCountryPicker() {
        navigator.showCountryPicker(
                R.string.create_new_invite_to_header,
                R.string.create_new_invite_to_message,
                2326,
                selectedId = view.deliveryCountry)
    }
}

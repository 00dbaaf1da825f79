/*
 * Runs a six-step shipping-details wizard whose current step, form data and ready, submitted,
 * dirty and hash values all live in the shared teltetixSession, so every step method reads and
 * writes one state. attach must run first: it sets the view and either rebuilds the data from the
 * key-value store or loads a stored record asynchronously. Each open method shows a screen and
 * records its step, and exit and goBack use that step to choose analytics events and the previous
 * screen. Country selection fetches both country profiles before the sender step opens. Submission
 * saves or touches the record, uploads and shares the data, and closes once an app is chosen.
 */
package ship.teltetix

import android.annotation.SuppressLint
import android.os.Parcelable
import app.analytics.Analytics2
import app.base.Navigation
import app.teltetix.form.CountryProfileRepository
import app.teltetix.form.TeltetixFormState
import app.teltetix.form.TeltetixRepository
import app.teltetix.form.emptyAddressAndContactDetails
import app.ui.ErrorHandler
import app.util.ActivitySubscriber
import app.util.AuthListener
import app.util.LoggingSubscriber
import com.google.gson.Gson
import com.talrono.mobile.ship.ChosenAppReceiver
import com.talrono.mobile.ship.quote.domain.CountryProfile
import com.talrono.mobile.ship.quote.domain.overrideLengths
import com.talrono.mobile.ship.teltetix.data.AccountSpec
import com.talrono.mobile.ship.teltetix.data.AddressAndContactDetails
import com.talrono.mobile.ship.teltetix.data.TeltetixAdditionalInfo
import com.talrono.mobile.ship.teltetix.data.TeltetixData
import com.talrono.mobile.ship.teltetix.data.TeltetixServicePreferences
import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper
import com.talrono.mobile.ship.teltetix.data.ShippyDataService
import io.reactivex.Scheduler
import io.reactivex.Single
import kotlinx.parcelize.Parcelize
import logging.Logger
import storage.KeyValueStore

/**
 * Drives the six-step wizard. The current step, form data and the ready and submitted flags live
 * in teltetixSession. The view comes from attach and must be set before any other call.
 */
class TeltetixPresenterImpl(
    private val navigator: Navigation,
    private val countryInfoRepository: CountryProfileRepository,
    private val mainThreadScheduler: Scheduler,
    private val errorRenderer: ErrorHandler,
    private val keyValueStore: KeyValueStore,
    private val teltetixRepository: TeltetixRepository,
    private val teltetixSession: TeltetixFormState,
    private val shippyDataService: ShippyDataService,
    private val subscriptionManager: AuthListener
) : TeltetixPresenter, TeltetixFlowActions {

    /**
     * Set only by attach, so any step method called before attach fails on the uninitialized
     * lateinit.
     */
    private lateinit var view: TeltetixWizardView
    /**
     * Id of the stored record being edited; 0 means none, and submitTeltetix2 resets it to 0 after
     * a save.
     */
    private var recordId = 0
    private val gson : Gson  = Gson()

    /**
     * Each open method shows its screen first and then records the step, so exit and goBack act on
     * the step that is on screen.
     */
    private fun openCountrySelection() {
        view.showCountrySelection()
        teltetixSession.step = Step.COUNTRY_SELECTION
    }

    private fun openDeliveryAddress() {
        // Requires the delivery country profile to have fields, which onDeliveryCountryProfile
        // stores after country selection; reaching this step without them throws.
        if (teltetixSession.deliveryCountryProfile.fields == null) throw IllegalStateException("deliveryCountryProfile.fields == null")
        // Each time this step opens, the receiver address takes the delivery country code.
        teltetixSession.teltetixData.receiver.address.countryCode = teltetixSession.teltetixData.deliveryDetails.address.countryCode
        view.showDeliveryAddress()
        teltetixSession.step = Step.DELIVERY_ADDRESS
    }

    private fun openInstructions() {
        view.showInstructions()
        teltetixSession.step = Step.INSTRUCTIONS
    }

    private fun openReceiverDetails() {
        view.showReceiverDetails()
        teltetixSession.step = Step.RECEIVER_DETAILS
    }

    private fun openSenderDetails() {
        view.showSenderDetails()
        teltetixSession.step = Step.SENDER_DETAILS
    }

    private fun openSummary() {
        view.showSummary()
        teltetixSession.step = Step.SUMMARY
    }

    /**
     * Restores a stored record. ready becomes false, overriding the remember setting read in
     * attach, so saveToStore writes nothing for this record; submitted is true only when the
     * receiver address has data.
     */
    private fun onTeltetixLoaded(it: TeltetixStorageWrapper) {
        teltetixSession.teltetixData = it.data
        teltetixSession.ready = false
        teltetixSession.submitted = teltetixSession.teltetixData.receiver.address.hasData()
        openCountrySelection()
    }

    /**
     * Rebuilds the form from remembered values under the keys saveToStore writes. Account,
     * delivery details and alternative billing details each fall back to an empty value when
     * absent, while collection details, additional info and service preferences always start
     * empty.
     */
    private fun loadSavedDetails() {
        val account = AccountSpec(keyValueStore.get("teltetix-receiver-account") ?: "")
        val savedDetailsJson: String? = keyValueStore.get("teltetix-receiver-details")
        var deliveryDetails =
            if (savedDetailsJson != null) {
                gson.fromJson<AddressAndContactDetails>(
                    savedDetailsJson,
                    AddressAndContactDetails::class.java
                )
            } else {
                null
            }
        // Also covers Gson yielding null for the stored JSON.
        if (deliveryDetails == null) {
            deliveryDetails = emptyAddressAndContactDetails()
        }
        var receiver: AddressAndContactDetails? =
        keyValueStore.get("teltetix-alternative-billing-details")
            ?.let { gson.fromJson(it, AddressAndContactDetails::class.java) }
        if (receiver == null) {
            receiver = emptyAddressAndContactDetails()
        }
        // submitted takes the stored use-alternative-billing flag and later decides whether
        // receiver details are saved and kept on submit.
        teltetixSession.submitted = keyValueStore.getBoolean("teltetix-use-alternative-billing-address")
        teltetixSession.teltetixData = TeltetixData(
            account = account,
            collectionDetails = emptyAddressAndContactDetails(),
            deliveryDetails = deliveryDetails,
            additionalInformation = TeltetixAdditionalInfo(),
            servicePreferences = TeltetixServicePreferences(),
            receiver = receiver
        )
    }

    /**
     * it is the answer from confirmExit: true logs the confirmation and closes the view, false
     * only logs the dismissal.
     */
    private fun onExitConfirmed(analyticsItem: Analytics2.TeltetixEvents.TeltetixPageEvents, it: Boolean) {
        if (it) {
            analyticsItem.cancelConfirm()
            view!!.close()
        } else {
            analyticsItem.cancelDismiss()
        }
    }

    private fun onCollectionCountryProfile(countryProfile: CountryProfile) {
        teltetixSession.collectionCountryProfile = countryProfile.overrideLengths()
    }

    /**
     * The delivery profile also supplies the telephone prefix, so the prefix is applied as soon as
     * this profile arrives.
     */
    private fun onDeliveryCountryProfile(countryProfile: CountryProfile) {
        teltetixSession.deliveryCountryProfile = countryProfile.overrideLengths()
        applyPhonePrefix()
    }

    /**
     * Runs only after both profile fetches in onCountrySelectionDone succeed.
     */
    private fun onCountriesLoaded() {
        openSenderDetails()
    }

    /**
     * Writes nothing unless ready is true. The alternative billing details are written only when
     * submitted is also true.
     */
    private fun saveToStore() {
        if (teltetixSession.ready) {
            keyValueStore.put("teltetix-receiver-account", teltetixSession.teltetixData.account.receiver)
            keyValueStore.put(
                "teltetix-receiver-details",
                gson.toJson(teltetixSession.teltetixData.deliveryDetails)
            )
            if (teltetixSession.submitted) {
                keyValueStore.put(
                    "teltetix-alternative-billing-details",
                    gson.toJson(teltetixSession.teltetixData.receiver)
                )
            }
        }
    }

    /**
     * Prefills blank receiver and delivery telephone numbers with the first prefix value from the
     * delivery country profile, with a plus in front: for a value 49 each blank number becomes
     * +49, and numbers already filled stay as they are. If any level of the profile is missing,
     * the method returns without changes.
     */
    private fun applyPhonePrefix() {
        val fields = teltetixSession.deliveryCountryProfile.fields ?: return
        val collectionCountryPhoneNumberPrefix = fields.collectionCountryPhoneNumberPrefix ?: return
        val phonePrefixValue = collectionCountryPhoneNumberPrefix.values?.firstOrNull()?.value ?: return
        val phonePrefixWithPlus = "+$phonePrefixValue"
        // Captured before prefilling, because prefilling changes teltetixData.
        val firstRun = !teltetixSession.dirty
        if (teltetixSession.teltetixData.receiver.contactDetails.telephoneNumber.isNullOrBlank()) {
            teltetixSession.teltetixData.receiver.contactDetails.telephoneNumber = phonePrefixWithPlus
        }
        if (teltetixSession.teltetixData.deliveryDetails.contactDetails.telephoneNumber.isNullOrBlank()) {
            teltetixSession.teltetixData.deliveryDetails.contactDetails.telephoneNumber = phonePrefixWithPlus
        }
        if (firstRun) {
            // Store the hash of the prefilled data as the new baseline.
            teltetixSession.dataHash = teltetixSession.teltetixData.hashCode()
        }
    }

    /**
     * Clears the receiver when submitted is false. Changed data is then saved and recordId reset;
     * for unchanged data with recordId 7 only updateTimestamp(7) runs, and unchanged data with
     * recordId 0 is neither saved nor touched. The upload and share follow, and the first package
     * emitted by ChosenAppReceiver logs the choice and closes navigation.
     */
    private fun submitTeltetix2() {
        if (!teltetixSession!!.submitted) {
            // This runs before the dirty check, so the cleared receiver is part of what is saved
            // and uploaded.
            teltetixSession.teltetixData!!.receiver = emptyAddressAndContactDetails()
        }
        if (teltetixSession.dirty) {
            Logger.e("save data")
            // The hash is refreshed before saving, so the saved data becomes the new baseline.
            teltetixSession.dataHash = teltetixSession.teltetixData.hashCode()
            teltetixRepository.save(teltetixSession.teltetixData)
            recordId = 0
        } else if (recordId > 0) {
            Logger.e("update time")
            teltetixRepository.updateTimestamp(recordId)
        }
        TeltetixShare.uploadAndShare(shippyDataService, teltetixSession.teltetixData, Analytics2.TeltetixEvents.TeltetixSummaryEvents.share, view, errorRenderer, mainThreadScheduler)
        // firstElement takes a single chosen package and then ends the subscription, so a later
        // emission cannot close navigation again.
        ChosenAppReceiver.Companion.getSelectedPackageSubject()
            .subscribeOn(mainThreadScheduler)
            .firstElement()
            .doOnSuccess { onSubmitComplete(it) }
            .subscribe(ActivitySubscriber(subscriptionManager))
    }

    private fun onSubmitComplete(it: String) {
        Analytics2.TeltetixEvents.TeltetixSummaryEvents.share.choice(it)
        navigator!!.close()
    }

    override fun saveAndContinue() {
        saveToStore()
        openInstructions()
    }

    /**
     * Fetches the collection and delivery profiles for the chosen codes. Single.merge completes
     * only after both succeed, so the sender step opens once both profiles are stored. If either
     * fetch fails, the merged stream ends with that error and the sender step does not open,
     * though a profile that already arrived stays stored.
     */
    override fun onCountrySelectionDone() {
        val collectionCountryCode = teltetixSession.teltetixData.collectionDetails.address.countryCode
        val deliveryCountryCode = teltetixSession.teltetixData.deliveryDetails.address.countryCode
        Logger.e(
            ("TELTETIX country selection done! collection country code:\n                 " +
                    "$collectionCountryCode, delivery country code: $deliveryCountryCode").trimIndent()
        )
        Single.merge(
            countryInfoRepository.getCountryProfile(collectionCountryCode)
                .doOnSuccess { onCollectionCountryProfile(it) },
            countryInfoRepository.getCountryProfile(deliveryCountryCode)
                .doOnSuccess { onDeliveryCountryProfile(it) }
        ).doOnComplete { onCountriesLoaded() }
            .subscribe(LoggingSubscriber())
    }

    /**
     * Maps an ordinal to its step through the Step constants; a number outside 0 to 5 leaves the
     * wizard unchanged.
     */
    override fun goToStep(step: Int) {
        when (step) {
            Step.COUNTRY_SELECTION_ORDINAL -> openCountrySelection()
            Step.SENDER_DETAILS_ORDINAL -> openSenderDetails()
            Step.RECEIVER_DETAILS_ORDINAL -> openReceiverDetails()
            Step.DELIVERY_ADDRESS_ORDINAL -> openDeliveryAddress()
            Step.INSTRUCTIONS_ORDINAL -> openInstructions()
            Step.SUMMARY_ORDINAL -> openSummary()
        }
    }

    /**
     * ready comes from the remember setting and defaults to true. Without restore, nothing is
     * loaded. With restore and recordId 0, the form is rebuilt from the store and country
     * selection opens at once. Any other id loads that record asynchronously, and onTeltetixLoaded
     * runs on the main thread and opens country selection.
     */
    override fun attach(view: TeltetixWizardView, recordId: Int, restore: Boolean) {
        this.view = view
        this.recordId = recordId
        teltetixSession.ready = keyValueStore.getBoolean("teltetix-remember-my-details", true)
        if (restore) {
            if (recordId == 0) {
                loadSavedDetails()
                openCountrySelection()
            } else {
                teltetixRepository
                    .findById(recordId)
                    .observeOn(mainThreadScheduler)
                    .doOnSuccess { onTeltetixLoaded(it) }
                    .subscribe(LoggingSubscriber())
            }
        }
    }

    /**
     * Logs a cancel for the current step. When the session is dirty, it asks confirmExit and
     * closes only on a yes; otherwise it closes at once.
     */
    override fun exit() {
        // This when covers every Step, so adding a step needs a new branch here and in goBack.
        val event = when (teltetixSession.step) {
            TeltetixPresenterImpl.Step.COUNTRY_SELECTION -> Analytics2.TeltetixEvents.TeltetixCountryEvents
            TeltetixPresenterImpl.Step.SENDER_DETAILS -> Analytics2.TeltetixEvents.sender
            TeltetixPresenterImpl.Step.RECEIVER_DETAILS -> Analytics2.TeltetixEvents.receiver
            TeltetixPresenterImpl.Step.DELIVERY_ADDRESS -> Analytics2.TeltetixEvents.TeltetixAddressEvents
            TeltetixPresenterImpl.Step.INSTRUCTIONS -> Analytics2.TeltetixEvents.TeltetixInstructionsEvents
            TeltetixPresenterImpl.Step.SUMMARY -> Analytics2.TeltetixEvents.TeltetixSummaryEvents
        }
        event.cancel()
        if (teltetixSession.dirty) {
            event.cancelDialog()
            view.confirmExit()
                .doOnSuccess { onExitConfirmed(event, it) }
                .subscribe(LoggingSubscriber())
        } else {
            event.cancelExec()
            view.close()
        }
    }

    /**
     * Moves one step back in Step order. On country selection it acts as exit, so unsaved changes
     * are confirmed there. Going back from instructions reopens the delivery address step, which
     * throws if the delivery profile has no fields.
     */
    override fun goBack() {
        val event = when (teltetixSession.step) {
            TeltetixPresenterImpl.Step.COUNTRY_SELECTION -> Analytics2.TeltetixEvents.TeltetixCountryEvents
            TeltetixPresenterImpl.Step.SENDER_DETAILS -> Analytics2.TeltetixEvents.sender
            TeltetixPresenterImpl.Step.RECEIVER_DETAILS -> Analytics2.TeltetixEvents.receiver
            TeltetixPresenterImpl.Step.DELIVERY_ADDRESS -> Analytics2.TeltetixEvents.TeltetixAddressEvents
            TeltetixPresenterImpl.Step.INSTRUCTIONS -> Analytics2.TeltetixEvents.TeltetixInstructionsEvents
            TeltetixPresenterImpl.Step.SUMMARY -> Analytics2.TeltetixEvents.TeltetixSummaryEvents
        }
        event.back()
        when (teltetixSession.step) {
            TeltetixPresenterImpl.Step.COUNTRY_SELECTION -> exit()
            TeltetixPresenterImpl.Step.SENDER_DETAILS -> openCountrySelection()
            TeltetixPresenterImpl.Step.RECEIVER_DETAILS -> openSenderDetails()
            TeltetixPresenterImpl.Step.DELIVERY_ADDRESS -> openReceiverDetails()
            TeltetixPresenterImpl.Step.INSTRUCTIONS -> openDeliveryAddress()
            TeltetixPresenterImpl.Step.SUMMARY -> openInstructions()
        }
    }

    override fun navigateToSummary() {
        openSummary()
    }

    override fun navigateToReceiverDetails() {
        openReceiverDetails()
    }

    override fun navigateToDeliveryAddress() {
        openDeliveryAddress()
    }

    override fun submitTeltetix() {
        submitTeltetix2()
    }

    /**
     * Parcelable, so the current step can be written to a Parcel.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    enum class Step : Parcelable {
        COUNTRY_SELECTION,
        SENDER_DETAILS,
        RECEIVER_DETAILS,
        DELIVERY_ADDRESS,
        INSTRUCTIONS,
        SUMMARY;

        /**
         * These constants must equal the entries' ordinals because goToStep matches plain ints
         * against them; reordering the entries needs the numbers changed too.
         */
        companion object {
            const val COUNTRY_SELECTION_ORDINAL = 0
            const val SENDER_DETAILS_ORDINAL = 1
            const val RECEIVER_DETAILS_ORDINAL = 2
            const val DELIVERY_ADDRESS_ORDINAL = 3
            const val INSTRUCTIONS_ORDINAL = 4
            const val SUMMARY_ORDINAL = 5
        }
    }
}

/*
 * Drives a shipping-quote form. The user's origin, destination and package type live in a shared
 * PackageSelection, and the origin country's profile is reloaded whenever the origin country code
 * changes. Quotes are then requested using that profile. The view must be attached before
 * refreshCountryProfile, requestQuote or the address launches run, because they dereference it
 * with !!. Address picks go out through the navigator with a request code and come back through
 * the ActivityResultManager callback registered at construction. A quote request chains the cached
 * profile Single into the quote call, then either opens the results screen or maps the failure to
 * a view error and an analytics error kind.
 */
package com.talrono.mobile.ship.getquote

import logging.Logger
import app.address.AddressDirection
import app.analytics.Analytics2
import app.analytics.AnalyticsScreen
import app.analytics.ErrorKind
import app.analytics.NotificationCallbacks
import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import android.widget.RadioGroup
import app.base.ActivityResultManager
import app.base.Navigation
import com.talrono.mobile.R
import app.result.ActivityResult
import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.quote.domain.CountryProfile
import com.talrono.mobile.ship.quote.domain.PackageType
import com.talrono.mobile.ship.quote.domain.QuoteErrorCode
import com.talrono.mobile.ship.quote.domain.QuoteResult
import com.talrono.mobile.ship.quote.domain.ShippingServiceType
import app.teltetix.form.CountryProfileRepository
import customerservice.CustomerServiceRepository
import exceptions.DomesticNotSupportedException
import exceptions.QuoteException
import io.reactivex.Scheduler
import io.reactivex.Single
import app.quote.QuoteRepository
import app.quote.pkg.PackageSelection
import app.ui.ErrorHandler
import app.ui.attachErrorHandler
import app.util.LoggingSubscriber
import java.util.Locale

class QuotePresenter(
  private val activity: Activity,
  private val quoteContext: PackageSelection,
  private val quoteClient: QuoteRepository,
  private val countryInfoRepository: CountryProfileRepository,
  private val navigator: Navigation,
  private val customerServiceHelper: CustomerServiceRepository,
  private val mainThreadScheduler: Scheduler,
  private val oldAnalytics: NotificationCallbacks,
  private val ioScheduler: Scheduler,
  private val errorRenderer: ErrorHandler,
  activityResultManager: ActivityResultManager
) {

  /**
   * Profile load for lastCountryCode, set only by refreshCountryProfile; requestQuote builds on
   * it, so the !! there throws if no origin country was loaded first.
   */
  private var countryProfileSingle: Single<CountryProfile>? = null
  /**
   * Lazy so every read of radioListenerProperty hands out the same listener instance.
   */
  private val radioListener: RadioGroup.OnCheckedChangeListener by lazy {
    RadioGroup.OnCheckedChangeListener { group, checkedId ->
      onPackageTypeChanged(group, checkedId)
    }
  }

  private var view: QuoteView? = null
  /**
   * Country code of the last started profile load, compared ignoring case so re-picking an address
   * in the same country does not reload.
   */
  private var lastCountryCode: String? = null

  /**
   * Subscriber for the current profile load; disposed before a new load starts or when the origin
   * is cleared.
   */
  private var profileObserver: LoggingSubscriber<CountryProfile>? = null

  init {
    activityResultManager.setResultCallback(this::onActivityResult)
  }

  /**
   * Reached only through doOnError on the profile load; it clears isEnabled and hides the loader.
   */
  private fun onCountryProfileError(e: Throwable) {
    quoteContext.isEnabled = false
    view!!.hideLoader()
  }

  /**
   * While isEnabled is true (set during a quote request) this shows the loader and returns without
   * opening the search. Otherwise the hint title and prefilled text follow the direction.
   */
  private fun launchLocationSearch(addressDirection: AddressDirection, analyticsScreen: AnalyticsScreen) {
    view!!.showLoader()
    if (quoteContext.isEnabled) {
      return
    }

    val title = if (addressDirection === AddressDirection.FROM)
      R.string.get_a_quote_from_collection_placeholder
    else
      R.string.get_a_quote_to_destination_placehold
    navigator.openEnterAddress(
      analyticsScreen,
      addressDirection,
      title,
      if (addressDirection === AddressDirection.FROM) quoteContext.originText else quoteContext.destinationText,
      REQ_SELECT_LOCATION
    )
  }

  /**
   * An incomplete selection sets isReady so the view shows validation errors, and logs which of
   * the origin and destination texts was empty. A complete one clears isReady.
   */
  private fun validateInputs(): Boolean {
    val isComplete = quoteContext.isComplete
    if (!isComplete) {
      quoteContext.isReady = true
      view!!.showValidationErrors()
      Analytics2.QuoteEvents.HomeQuoteEvents.QuoteFormEvents.quoteValError(
        quoteContext.originText.isNullOrEmpty(),
        quoteContext.destinationText.isNullOrEmpty()
      )
      return false
    }

    quoteContext.isReady = false
    return true
  }

  /**
   * Ids other than the three radio buttons leave packageType unchanged.
   */
  private fun onPackageTypeChanged(group: RadioGroup, checkedId: Int) {
    view?.showLoader()
    when (checkedId) {
      R.id.package_radio_box -> quoteContext.packageType = PackageType.BOX
      R.id.package_radio_envelope -> quoteContext.packageType = PackageType.ENVELOPE
      R.id.package_radio_pallet -> quoteContext.packageType = PackageType.PALLET
    }
  }

  /**
   * Needs origin (with a country code) and destination, else nothing is tracked. The SIM country
   * falls back to the device locale when null or empty. Example: origin "GB", destination "FR",
   * SIM "gb" reports (false, true), since only the second comparison ignores case.
   */
  private fun trackCountryMismatch() {
    val origin = quoteContext.origin
    val destination = quoteContext.destination

    if (origin != null && origin.countryCode != null && destination != null) {
      var simCountry: String? = null

      val tm = activity.getSystemService(Context.TELEPHONY_SERVICE)
      if (tm is TelephonyManager) {
        simCountry = tm.simCountryIso
      }
      if (simCountry.isNullOrEmpty()) {
        simCountry = Locale.getDefault().country
      }

      Logger.d("from=%s, to=%s, country=%s", origin.countryCode, destination.countryCode, simCountry)

      oldAnalytics.trackQuoteCountries(origin.countryCode == destination.countryCode,
        origin.countryCode.equals(simCountry, ignoreCase = true))
    }
  }

  /**
   * Null address texts are reported as empty strings.
   */
  private fun trackQuoteDuration(duration: Long) {
    val packageType = quoteContext.packageType.name
    val originText = quoteContext.originText ?: ""
    val destText = quoteContext.destinationText ?: ""

    oldAnalytics.trackQuoteSubmit(originText, destText, packageType, duration)
  }

  /**
   * The lookup runs and is disposed on the IO scheduler; results arrive on the main scheduler.
   */
  private fun loadCountryProfile(countryCode: String): Single<CountryProfile> {
    return countryInfoRepository.getCountryProfile(countryCode)
      .subscribeOn(ioScheduler)
      .unsubscribeOn(ioScheduler)
      .observeOn(mainThreadScheduler)
  }

  /**
   * Fallback used by requestQuote when the cached profile load fails: the error is ignored and the
   * current origin's profile is loaded again.
   */
  private fun retryCountryProfile(it: Throwable): Single<CountryProfile> {
    return loadCountryProfile(quoteContext.origin!!.countryCode)
  }

  /**
   * Same-country routes fail early with DomesticNotSupportedException unless the profile's
   * domestic service is CENTRAL. Otherwise the quote call is timed from this call until it
   * terminates, whether it succeeds or fails.
   */
  private fun fetchQuotes(countryProfile: CountryProfile): Single<QuoteResult> {
    if (quoteContext.origin != null
      && quoteContext.destination != null
      && quoteContext.origin!!.countryCode == quoteContext.destination!!.countryCode
      && countryProfile.domesticShippingService !== ShippingServiceType.CENTRAL
    ) {
      return Single.error(DomesticNotSupportedException())
    }

    val startTime = System.currentTimeMillis()
    return quoteClient.getQuote(quoteContext.origin!!, quoteContext.destination!!, quoteContext.packageType, countryProfile)
      .doAfterTerminate { reportElapsedTime(startTime) }
  }

  private fun reportElapsedTime(startTime: Long) {
    val endTime = System.currentTimeMillis()
    trackQuoteDuration(endTime - startTime)
  }

  private fun onQuoteSuccess(result: QuoteResult) {
    handleQuoteResult(result)
    quoteContext.isEnabled = false
  }

  private fun onQuoteFailure(e: Throwable) {
    view?.cancelLoader()
  }

  /**
   * An empty order list shows the no-quotes state; any orders open the result screen with the
   * whole result.
   */
  private fun handleQuoteResult(result: QuoteResult) {
    quoteContext.isEnabled = false

    val quotes = result.orders

    Logger.i("Received %d quote results", quotes.size)
    if (quotes.isEmpty()) {
      quoteContext.isEnabled = false
      view!!.showNoQuotes()
    } else {
      navigator.openShowQuote(result)
    }
  }

  /**
   * Refreshes the view, then starts a profile load only when the origin's code is non-empty and
   * differs from lastCountryCode. Clearing the origin resets that code and cancels any pending
   * load, so the next origin always loads afresh.
   */
  fun refreshCountryProfile() {
    // show the current text
    view!!.showQuoteContext(quoteContext)

    if (quoteContext.origin == null) {
      lastCountryCode = null

      profileObserver?.dispose()
      profileObserver = null
      return
    }

    // find the country code for the current location
    val countryCode = quoteContext.origin!!.countryCode

    // check whether the country code actually changed
    if (countryCode.isNotEmpty() && !countryCode.equals(lastCountryCode, ignoreCase = true)) {
      lastCountryCode = countryCode
      // launch a new subscription to get the appropriate country requirements
      Logger.i("getting profile for country %s", countryCode)
      profileObserver?.dispose()
      countryProfileSingle = loadCountryProfile(countryCode)
        .doOnError { onCountryProfileError(it) }
      profileObserver = LoggingSubscriber()
      countryProfileSingle!!.subscribe(profileObserver!!)
    }
  }

  fun onFromAddressClicked() {
    launchLocationSearch(AddressDirection.FROM, AnalyticsScreen.BOOKING_FROM)
  }

  fun onToAddressClicked() {
    launchLocationSearch(AddressDirection.TO, AnalyticsScreen.BOOKING_TO)
  }

  fun attachView(view: QuoteView) {
    this.view = view
    view.showQuoteContext(quoteContext)
  }

  /**
   * Given to the package-type RadioGroup so checked changes update packageType.
   */
  val radioListenerProperty: RadioGroup.OnCheckedChangeListener
    get() = radioListener

  /**
   * Validation runs first and nothing is sent when it fails. isEnabled is true from here until a
   * success or error handler resets it.
   */
  fun requestQuote() {
    if (!validateInputs()) {
      return
    }

    trackCountryMismatch()

    // show that we are working
    view!!.showLoader()

    quoteContext.isEnabled = true

    // If the cached profile load errs, one fresh load is tried before fetching quotes; the
    // success, error and handler callbacks run on the main scheduler.
    countryProfileSingle!!
      .onErrorResumeNext { retryCountryProfile(it) }
      .flatMap { countryProfile -> fetchQuotes(countryProfile) }
      .subscribeOn(ioScheduler)
      .unsubscribeOn(ioScheduler)
      .observeOn(mainThreadScheduler)
      .doOnSuccess { onQuoteSuccess(it) }
      .doOnError { onQuoteFailure(it) }
      .attachErrorHandler(errorRenderer) { throwable: Throwable ->
        Logger.e(throwable, "error received while getting quote")
        quoteContext.isEnabled = false

        // Contact details from the customer service repository go into the general and domestic
        // error messages; the phone text may be null.
        val selectedDetails = customerServiceHelper.selectedDetails
        val link = selectedDetails?.contactLink ?: "[ MISSING ]"
        val phoneNumber = selectedDetails?.phoneNumberText

        // Stays GENERAL unless the error is an invalid delivery or collection, or a domestic
        // route.
        var errorKind = ErrorKind.GENERAL

        // Quote errors with a code use the view's messages. Exceptions that are neither
        // QuoteException nor DomesticNotSupportedException fall through to errorRenderer's generic
        // error.
        if (throwable is QuoteException && throwable.errorCode != null) {
          when (throwable.errorCode) {
            QuoteErrorCode.SERVICE_UNAVAILABLE_ONLINE -> view!!.showGeneralError(phoneNumber, link)
            QuoteErrorCode.INVALID_DELIVERY, QuoteErrorCode.INVALID_COLLECTION -> {
              errorKind = ErrorKind.LOCATION_NOT_SUPPORTED
              view!!.showLocationNotSupported()
            }
            else -> view!!.showGeneralError(phoneNumber, link)
          }
        } else if (throwable is DomesticNotSupportedException) {
          errorKind = ErrorKind.DOMESTIC_NOT_SUPPORTED
          view!!.showDomesticNotSupported(phoneNumber, link)
        } else {
          errorRenderer.showGeneralError()
        }

        oldAnalytics.trackError(errorKind)
      }
      .subscribe(LoggingSubscriber())
  }

  /**
   * Handles only OK results for the location request code. Missing data makes every flag false and
   * the location null, which then replaces the destination. A history pick takes analytics
   * precedence over a current-location pick.
   */
  fun onActivityResult(result: ActivityResult) {
    if (result.requestCode == REQ_SELECT_LOCATION && result.resultCode == Activity.RESULT_OK) {
      val isFromHistory = if (result.data != null) result.data!!.getBooleanExtra("is-from-history", false) else false
      val isDuplicatingCurrentLocation =
        if (result.data != null) result.data!!.getBooleanExtra("is-current-location", false) else false
      val isFromLocation = if (result.data != null) result.data!!.getBooleanExtra("is-from-location", false) else false
      val newLocation =
        if (result.data != null) result.data!!.getParcelableExtra<Location?>("selected-location") else null

      when {
        isFromHistory -> oldAnalytics.trackQuoteRecent(isFromLocation)
        isDuplicatingCurrentLocation -> oldAnalytics.trackQuoteDirection(isFromLocation)
      }

      if (isFromLocation) {
        quoteContext.origin = newLocation
      } else {
        quoteContext.destination = newLocation
      }
    }
  }

  companion object {
    /**
     * Tags the address-screen launch so onActivityResult can recognise its result.
     */
    private const val REQ_SELECT_LOCATION = 2327
  }
}

/*
 * Drives the address form's postcode and city fields. render wraps each form item in a field
 * presenter, resolves the country code and starts a town lookup from the current postcode;
 * validate checks every wrapped field. Lookups run on AddressRepository, deliver on mainThread and
 * feed suggestions, loading, empty state or errors to the PostcodeView. attachView must run before
 * render, and a lookup reruns when connectivity returns.
 */
package teltetix.ui

import app.address2.AddressRepository
import app.analytics.Analytics2.TeltetixEvents.TeltetixAddressEvents
import app.analytics.ServerError
import app.form.DefaultFieldPresenter
import app.form.FieldPresenter
import app.form.FormValidator
import app.form.PropertyList
import app.ui.ErrorHandler
import app.util.ActivitySubscriber
import app.util.AuthListener
import app.util.LoggingSubscriber
import com.talrono.mobile.R
import com.talrono.mobile.ship.address.domain.Towns
import customerservice.CustomerServiceRepository
import io.reactivex.Observable
import io.reactivex.Scheduler
import javax.inject.Inject
import logging.Logger
import retrofit2.HttpException
import java.util.Locale

class TeltetixFormPresenter @Inject constructor(
    private val mainThread: Scheduler,
    private var addressSearchClient: AddressRepository,
    private var customerServiceHelper: CustomerServiceRepository,
    private var errorRenderer: ErrorHandler,
    private var connectivitySignal: Observable<Boolean>,
    private var subscriptionManager: AuthListener
) : FormValidator {
    lateinit var view: PostcodeView
    /**
     * Grows on every render; reset clears only the view and the pending request, not this list.
     */
    private val forms = mutableListOf<FieldPresenter>()
    lateinit var countryCode: String
    private var townsRequest = LoggingSubscriber<Towns>()
    /**
     * render sets these from the postcode and city items' getters; the city one is set only when
     * focusOnIncorrectField is true.
     */
    private var postcodeSupplier: (() -> String)? = null
    private var citySupplier: (() -> String?)? = null

    /**
     * Validates every field but focuses only the first invalid one: with A valid, B and C invalid
     * and showError true, B gets focus and the result is B's and C's name and message pairs.
     */
    override fun validate(showError: Boolean): List<Pair<Int, Int>> {
        var showErrorFixed = showError

        forms.forEach { form ->
            if (!form.validate() && showErrorFixed) {
                this@TeltetixFormPresenter.view.focusField(form)
                showErrorFixed = false
            }
        }

        return forms.filter { !it.getResult().isValid }.map { field -> field.name to field.getResult().message }
    }

    /**
     * Only the first rendered field receives the listener; with no fields this does nothing.
     */
    override fun setOnChangeListener(function: (() -> Unit)?) {
        forms.firstOrNull()?.setOnChangeListener(function)
    }

    /**
     * @param [focusOnIncorrectField] When true, fields are added with focus and the postcode and city
     * fields get their dedicated views. When false, all fields are added without focus.
     */
    override fun render(form: PropertyList, focusOnIncorrectField: Boolean) {
        // The first country item's display name becomes an upper-case code; an unknown name makes
        // the !! throw, and a form without a country item leaves countryCode unset, so a later
        // lookup throws UninitializedPropertyAccessException.
        form.items.firstOrNull { it.nameRes == R.string.teltetix_country || it.nameRes == R.string.teltetix_receiver_country }?.let {
            val countryDisplayName = it.get()
            val countryCodeFromDisplay = this.customerServiceHelper.getCountryCodeByName(countryDisplayName)
                ?.toUpperCase(Locale.getDefault())!!
            this.countryCode = countryCodeFromDisplay
        }
        form.items.forEach {
            val field = DefaultFieldPresenter(it)
            this.forms.add(field)
            if (focusOnIncorrectField) {
                if (it.nameRes == R.string.teltetix_postcode) {
                    view.showPostcodeField(it.required, field)
                } else if (it.nameRes == R.string.teltetix_city) {
                    this.citySupplier = it.get
                    view.showCityField(field)
                } else {
                    view.addField(field)
                }
            } else {
                view.addFieldWithoutFocus(field)
            }
        }

        // A postcode that is already filled in triggers a towns lookup straight away.
        form.items.firstOrNull { it.nameRes == R.string.teltetix_postcode }?.let {
            this.postcodeSupplier = it.get
            triggerPostcodeLookup()
        }
    }

    fun attachView(postcodeView: PostcodeView) {
        this.view = postcodeView
        // distinctUntilChanged then filter keep only switches to connected: emissions false, true,
        // true, false, true trigger lookups on the second and fifth.
        this.connectivitySignal
            .observeOn(mainThread)
            .distinctUntilChanged()
            .filter { it }
            .doOnNext { onConnectivityChanged(it) }
            .subscribe(ActivitySubscriber(subscriptionManager))
    }

    private fun onConnectivityChanged(isInternetConnected: Boolean) {
        triggerPostcodeLookup()
    }

    private fun cancelTownsRequest() {
        townsRequest.dispose()
        townsRequest = LoggingSubscriber()
    }

    fun reset() {
        cancelTownsRequest()
        view.clear()
    }

    fun onPostcodeChanged(postCode: String?) {
        requestTowns(postCode)
    }

    private fun requestTowns(postCode: String?) {
        // Null or blank postcodes are ignored; otherwise the previous request is cancelled first,
        // so only the latest postcode's towns reach the view.
        if (postCode != null && !postCode.isBlank()) {
            cancelTownsRequest()
            addressSearchClient.getTowns(countryCode, postCode).toObservable()
                .observeOn(mainThread)
                .doOnSubscribe { onTownsRequestStarted() }
                .doOnNext { onTownsLoaded(it) }
                .doOnError { onTownsError(postCode, it) }
                .doOnComplete { onTownsComplete() }
                .subscribe(townsRequest)
        }
    }

    private fun onTownsRequestStarted() {
        view.setLoading(true)
    }

    /**
     * A null response counts as zero towns and clears the suggestions.
     */
    private fun onTownsLoaded(towns: Towns?) {
        view.setLoading(false)
        TeltetixAddressEvents.cityCount(towns?.towns?.size ?: 0)

        val townNames = towns?.towns?.map { it.name } ?: emptyList()
        view.setTowns(townNames)
    }

    private fun onTownsError(postCode: String?, throwable: Throwable) {
        TeltetixAddressEvents.pcServerErr(ServerError(throwable))
        view.setLoading(false)

        // Falls back to the city text already entered, or to one empty entry when no city getter
        // was captured.
        view.setTowns(listOf(citySupplier?.invoke().orEmpty()))
        Logger.error(throwable, "Could not find towns for post code $postCode")

        // A 404 shows the empty state; any other failure goes to errorRenderer.
        if (throwable is HttpException && throwable.code() == 404) {
            view.showEmptyState()
        } else {
            errorRenderer.handleError(throwable, null)
        }
    }

    private fun onTownsComplete() {
        view.setLoading(false)
    }

    private fun triggerPostcodeLookup() {
        // Skips when there is no postcode getter or it returns empty; a blank value passes here,
        // but requestTowns then drops it.
        postcodeSupplier?.invoke().let {
            if (it.isNullOrEmpty().not()) {
                requestTowns(it)
            }
        }
    }
}

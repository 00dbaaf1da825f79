package app.teltetix.form

import com.talrono.mobile.ship.quote.domain.CountryProfile
import com.talrono.mobile.ship.teltetix.data.TeltetixData
import ship.teltetix.TeltetixPresenterImpl

class TeltetixFormState {

    var isSubmitted = false

    var isReady = false

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var collectionCountryProfile: CountryProfile

    lateinit var deliveryCountryProfile: CountryProfile

    var teltetixData: TeltetixData = empty()
        set(value) {
            field = value
            // Resets the baseline, so isDirty turns true only after the held data changes in
            // place.
            dataHash = value.hashCode()
        }

    var dataHash: Int = teltetixData.hashCode()

    var step: TeltetixPresenterImpl.Step = TeltetixPresenterImpl.Step.COUNTRY_SELECTION

    private var dirty: Boolean = teltetixData.hashCode() != dataHash

    val isDirty: Boolean
        get() = teltetixData.hashCode() != dataHash
}

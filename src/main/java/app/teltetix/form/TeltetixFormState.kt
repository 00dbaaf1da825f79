/*
 * Holds the in-progress form: its step, submitted and ready flags, both country profiles and the
 * data, and reports dirty when the data's hash differs from the hash taken at the last assignment.
 */
package app.teltetix.form

import com.talrono.mobile.ship.quote.domain.CountryProfile
import com.talrono.mobile.ship.teltetix.data.TeltetixData
import ship.teltetix.TeltetixPresenterImpl

class TeltetixFormState {

    var submitted = false

    var ready = false

    /**
     * Reading this before it is assigned throws.
     */
    lateinit var collectionCountryProfile: CountryProfile

    lateinit var deliveryCountryProfile: CountryProfile

    var teltetixData: TeltetixData = empty()
        set(value) {
            field = value
            // Resets the baseline, so dirty turns true only after the held data changes in
            // place.
            dataHash = value.hashCode()
        }

    /**
     * Taken from the initial empty() data, so a new state reads as not dirty.
     */
    var dataHash: Int = teltetixData.hashCode()

    var step: TeltetixPresenterImpl.Step = TeltetixPresenterImpl.Step.COUNTRY_SELECTION

    val dirty: Boolean
        get() = teltetixData.hashCode() != dataHash
}

package customerservice

import com.talrono.mobile.general.customerservice.CustomerServiceDetails

interface CustomerServiceRepository {
    val selectedDetails: CustomerServiceDetails?

    fun getSelectedCountryName(): String

    /**
     * Lists names of all known countries, including ones the config does not support.
     */
    fun getCountryNames(): List<String>

    /**
     * Retrieves a list of supported country names.
     *
     * This list may differ from [getCountryNames], as only countries supported by the
     * [ConfigRepository] are included.
     */
    fun getSupportedCountryNames(): List<String>

    /**
     * Null for a null, empty or unknown code.
     */
    fun getCountryNameByCode(countryCode: String?): String?

    fun getCountryCodeByName(countryName: String?): String?

    fun selectCountry(name: String)

    /**
     * True when a name was found in the current store rather than derived from the locale.
     */
    fun isManuallySelected(): Boolean
}

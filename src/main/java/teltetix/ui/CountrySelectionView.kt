/*
 * Screen contract for picking collection and delivery countries: current selections, setters
 * taking display names, loading toggles, and missing or unavailable errors.
 */
package teltetix.ui

import ship.teltetix.TeltetixScreen

interface CountrySelectionView: TeltetixScreen {
    val collectionCountry: String
    val deliveryCountry: String

    fun setCollectionCountry(countryDisplayName: String)
    fun setDeliveryCountry(countryDisplayName: String)

    fun showCollectionCountryUnavailable()
    fun hideLoading()

    fun showLoading()
    fun showCountriesUnavailable()

    fun showDeliveryCountryMissing()
    fun showCollectionCountryMissing()
    fun showDeliveryCountryUnavailable()
}

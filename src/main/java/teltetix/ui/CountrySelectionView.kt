package teltetix.ui

import ship.teltetix.TeltetixScreen

/**
 * Screen contract for choosing the collection and delivery countries by display name.
 */
interface CountrySelectionView: TeltetixScreen {
    val collectionCountry: String
    val deliveryCountry: String

    fun setCollectionCountry(countryDisplayName: String)
    fun setDeliveryCountry(countryDisplayName: String)

    fun showLoading()
    fun showSummary()

    fun showErrors()
    fun hideErrors()

    fun continueToNext()
    fun showDeliveryCountry()
    fun clearSelection()
}

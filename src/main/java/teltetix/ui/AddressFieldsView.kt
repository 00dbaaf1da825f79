/*
 * Screen contract receiving field lists for collection and delivery addresses and contacts; only
 * the collection contact accepts null.
 */
package teltetix.ui

import app.form.PropertyList
import ship.teltetix.TeltetixScreen

interface AddressFieldsView : TeltetixScreen {
    fun showCollectionAddress(fields: PropertyList)
    fun showDeliveryAddress(fields: PropertyList)
    fun showCollectionContact(fields: PropertyList?)
    fun showDeliveryContact(fields: PropertyList)
}

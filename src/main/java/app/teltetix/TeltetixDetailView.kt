/*
 * Screen the detail presenter fills; showSummary gets null when no receiver address data exists.
 */
package app.teltetix

import app.form.PropertyList
import ship.teltetix.TeltetixShareTarget

interface TeltetixDetailView : TeltetixShareTarget {
  fun showHistoryDetail(item: TeltetixHistoryItem)
  fun showDeliveryInfo(deliveryInfo: PropertyList)
  fun showRecipient(recipient: PropertyList)
  fun showSummary(summary: PropertyList?)
  fun showCollectionInfo(collectionInfo: PropertyList)
  fun close()
}

/*
 * Row model for a saved entry, built from a stored wrapper by taking the collection contact,
 * timestamp and id.
 */
package app.teltetix

import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper
import java.util.Date
import ui.renderer.ListItem

/**
 * viewType 12 must equal TeltetixHistoryDelegate's viewType so that factory renders these items.
 */
class TeltetixHistoryItem(
		val company: String?,
		val contact: String?,
		val timestamp: Date,
		val reference: String?,
		val id: Int
) : ListItem {
	override val viewType: Int = 12

	/**
	 * An empty reference falls back to senderShipmentInfo; a non-empty one is kept as is.
	 */
	constructor(w: TeltetixStorageWrapper) : this(
			company = w.data.collectionDetails.contactDetails.companyName,
			contact = w.data.collectionDetails.contactDetails.contactName,
			timestamp = w.timestamp,
			reference = if (w.data.additionalInformation.reference.isEmpty()) w.data.senderShipmentInfo else w.data.additionalInformation.reference,
			id = w.id
	)
}

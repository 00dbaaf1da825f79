package app.rating

/**
 * Decides when the rate-app prompt appears. The details screen reports each shipment it shows for
 * the first time.
 */
interface FeedbackDialogManager {
	fun onShipmentShown()

	fun show()

	fun later()
}

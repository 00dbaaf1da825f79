/*
 * Receives the uploaded form's names, options and share id so they can be shared.
 */
package ship.teltetix

interface TeltetixShareTarget {
    fun shareMessage(senderName: String, receiverName: String, receiverCompanyName: String, senderShipmentInfo: String, shareUuid: String, insurance: Boolean, service: String?)
}

/*
 * Wizard screens the presenter shows, plus exit confirmation, closing, and sharing from the share
 * target.
 */
package ship.teltetix

import io.reactivex.Single

interface TeltetixWizardView : TeltetixShareTarget {
    fun showDeliveryAddress()
    fun showSummary()
    fun confirmExit(): Single<Boolean>
    fun showSenderDetails()
    fun close()
    fun showInstructions()
    fun showCountrySelection()
    fun showReceiverDetails()
}

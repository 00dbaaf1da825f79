/*
 * Screen contract the instructions presenter fills with the sender reference, chosen service and
 * insurance flag.
 */
package teltetix.ui

import app.form.TextProperty
import ship.teltetix.TeltetixScreen

interface InstructionsView : TeltetixScreen {
    fun setReference(reference: TextProperty)
    fun setService(service: Service)
    fun setInsurance(insurance: Boolean)
}

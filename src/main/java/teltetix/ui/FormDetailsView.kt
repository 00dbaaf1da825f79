/*
 * Screen contract for views that display a PropertyList form.
 */
package teltetix.ui

import app.form.PropertyList
import ship.teltetix.TeltetixScreen

interface FormDetailsView : TeltetixScreen {
    fun setForm(form: PropertyList)
}

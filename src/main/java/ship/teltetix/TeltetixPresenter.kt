/*
 * Wizard navigation: attach a view, jump to a step, exit or step back.
 */
package ship.teltetix

interface TeltetixPresenter {
    fun goToStep(step: Int)
    fun attach(view: TeltetixWizardView, recordId: Int, restore: Boolean)
    fun exit()
    fun goBack()
}

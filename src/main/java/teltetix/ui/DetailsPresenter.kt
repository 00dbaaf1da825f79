/*
 * Base for form-screen presenters: attachView requires a FormDetailsView, registers itself as that
 * view's presenter, binds listeners and pushes the form. submit then asks that screen for
 * validation errors and either logs success and calls proceed or logs the error ranges. attachView
 * must come before submit, since screenView is lateinit.
 */
package teltetix.ui

import app.analytics.Analytics2.TeltetixEvents.TeltetixPageEvents
import app.form.PropertyList
import ship.teltetix.BasePresenter
import ship.teltetix.TeltetixScreen

abstract class DetailsPresenter(
    private val form: PropertyList,
    private val logCategory: TeltetixPageEvents
) : BasePresenter {
    lateinit var screenView: TeltetixScreen

    /**
     * Proceeds only when the screen reports no validation errors; otherwise the errors are tracked and
     * proceed is not called.
     */
    override fun submit() {
        // prepare runs first, so the submit event is logged even when validation then fails.
        prepare()
        val ranges = screenView.getValidationErrors()
        when {
            ranges.isEmpty() -> {
                logCategory.success()
                proceed()
            }
            else -> logCategory.validErr(ranges)
        }
    }

    abstract fun proceed()

    protected open fun prepare() {
        logCategory.submit()
    }

    open fun attachView(view: TeltetixScreen) {
        if (view !is FormDetailsView) {
            throw IllegalArgumentException("view[${view::class.simpleName}] must implement FormDetailsContract.View")
        }
        this.screenView = view
        this.screenView.presenter = this
        this.screenView.bindListeners()
        view.setForm(form)
    }
}

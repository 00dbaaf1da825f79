/*
 * Screen that hosts a generic form inside a scroll view and forwards submission to its presenter.
 * setForm renders the property list into the embedded FormView and routes every form change to the
 * same submit call as the button.
 */
package com.talrono.mobile.ship.teltetix.formscreens

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ScrollView
import com.talrono.mobile.R
import com.talrono.mobile.general.formkit.FormView
import app.form.PropertyList
import ship.teltetix.BasePresenter
import teltetix.ui.FormDetailsView as FormDetailsScreen

class FormDetailsView(context: Context, attr: AttributeSet) : ScrollView(context, attr), FormDetailsScreen {

    override lateinit var presenter: BasePresenter

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) return
    }

    override fun bindListeners() {
        // Submit does nothing until bindListeners is called.
        findViewById<Button>(R.id.submit).setOnClickListener { onNextClick() }
    }

    private fun onNextClick() {
        presenter.submit()
    }

    override fun setForm(form: PropertyList) {
        findViewById<FormView>(R.id.form).apply {
            presenter.render(form)
            // Inside apply, presenter refers to the FormView's own presenter, not this screen's.
            // Every edit therefore calls this screen's submit, not only button clicks.
            presenter.setOnChangeListener { onNextClick() }
        }
    }

    /**
     * Validation errors come from the embedded form's presenter.
     */
    override fun getValidationErrors(): List<Pair<Int, Int>> = findViewById<FormView>(R.id.form).presenter.validate()
}

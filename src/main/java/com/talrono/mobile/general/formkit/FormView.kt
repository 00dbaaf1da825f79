/*
 * Lays out form fields vertically, one child per FieldPresenter, and can focus and scroll to a
 * field. Each child is tagged with its presenter, so focusField can find it again with
 * findViewWithTag and then walk up to the nearest ScrollView ancestor.
 */
package com.talrono.mobile.general.formkit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import app.form.FieldPresenter
import app.form.FormContainer
import app.form.FormDisplayView
import app.form.FormEditView
import app.form.FormPresenter
import app.form.FormValidator
import app.util.getOffsetFromContainer

/**Vertical form layout that creates a view for each field presenter.
 * Also implements [FormContainer].*/
open class FormView(context: Context, attrs: AttributeSet)
    : LinearLayout(context, attrs), FormContainer {
    open val presenter: FormValidator

    init {
        presenter = FormPresenter(this)
        orientation = VERTICAL
    }

    /**Overrides [FormContainer.focusField]*/
    override fun focusField(presenter: FieldPresenter) {

        val textInputFormView: View? = findViewWithTag(presenter)

        textInputFormView?.requestFocus()

        var scrollParent = parent

        // Climbs the parent chain until it reaches a ScrollView or the root; with no ScrollView
        // ancestor the field is only focused, not scrolled.
        while (scrollParent !is ScrollView && scrollParent != null)
            scrollParent = scrollParent.parent

        if (scrollParent !is ScrollView)
            return

        val origin = textInputFormView!!.getOffsetFromContainer(scrollParent)
        scrollParent.scrollTo(0, origin.y.toInt())
    }

    /**Overrides [FormContainer.addField]*/
    override fun addField(propertyPresenter: FieldPresenter) {


        val view: LinearLayout = FormEditView(context, propertyPresenter)

        // focusField matches on this tag.
        view.tag = propertyPresenter

        addView(view)

    }

    /**Overrides [FormContainer.addFieldWithoutFocus]*/
    override fun addFieldWithoutFocus(propertyPresenter: FieldPresenter) {


        // Uses FormDisplayView instead of FormEditView and is tagged the same way, so focusField
        // still finds it.
        val view: LinearLayout = FormDisplayView(context, propertyPresenter)

        view.tag = propertyPresenter

        addView(view)

    }
}

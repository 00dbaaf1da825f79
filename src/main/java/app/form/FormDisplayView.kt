package app.form

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.text.InputFilter
import android.util.SparseArray
import android.widget.LinearLayout
import android.widget.TextView
import app.bindings.ResourceIds
import app.util.setVisible
import com.talrono.mobile.R

/**
 * Read-only form element that displays a value.
 */
@SuppressLint("ViewConstructor")
class FormDisplayView(context: Context, val presenter: FieldPresenter) : LinearLayout(context), FormView2 {
    init {
        orientation = VERTICAL
        inflate(context, R.layout.form_display_item_view, this)
        // Attached after inflation because the presenter calls back into setValue and
        // setLabel, which look up the inflated TextViews.
        presenter.attachView(this)
    }

    override fun setValue(value: String) {
        findViewById<TextView>(ResourceIds.displayValue).text = value

        // A blank value, including whitespace only, hides the whole row rather than showing an
        // empty value under its label.
        this.setVisible(!value.isBlank())
    }

    override fun setLabel(hintRes: Int, isRequired: Boolean) {
        // Only the label text is set. isRequired is ignored, so display rows never get the
        // optional suffix.
        findViewById<TextView>(ResourceIds.displayName).text = context.getString(hintRes)
    }

    /**
     * Not applicable for display field.
     */
    override fun setCharLimit(limit: Int, showLimit: Boolean) {
        // no-op
    }

    /**
     * Not applicable for a display field.
     */
    override fun hideError() {
        // no-op
    }

    /**
     * Not applicable for a display field.
     */
    override fun showError(message: Int, vararg arguments: Any) {
        // no-op
    }

    /**
     * Not applicable for a display field.
     */
    override fun setImeDoneAction(present: Boolean) {
        // no-op
    }

    /**
     * Not applicable for a display field.
     */
    override fun setInputType(type: Int) {
        // no-op
    }

    /**
     * Not applicable for a display field.
     */
    override fun setFilter(filter: InputFilter) {
        // no-op
    }

    /**
     * Not applicable for a display field.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        // no-op
    }
}

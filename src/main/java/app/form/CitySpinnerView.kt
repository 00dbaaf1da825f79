/*
 * Shows a city field that is either a dropdown of towns or a fixed text value, and reports the
 * chosen town to a FieldPresenter. Construction inflates the layout and attaches this view to the
 * presenter, which then drives it through the FormView2 methods. setTowns picks the mode by list
 * size and installs a selection listener that calls onValueSelected. The current value is kept in
 * a field, so updateSpinnerSelection can reselect it whether the towns or the value arrive first.
 * Child views are looked up through a per-instance cache, and the text-input methods of FormView2
 * are left empty.
 */
package app.form

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import app.bindings.ResourceIds
import app.util.getColor
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.AutoAnimateView

@SuppressLint("ViewConstructor")
class CitySpinnerView(context: Context, val presenter: FieldPresenter) : FrameLayout(context, null), FormView2 {

    /**
     * Last town chosen or set. It is null after the spinner reports nothing selected, and an empty
     * string for the hint row or a blank value.
     */
    private var value: String? = null

    /**
     * Child views keyed by resource id, filled lazily by findCachedViewById.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Colours are resolved once at construction: blue dark marks a pickable field, grey dark a
     * fixed one, and grey and red are the normal and error divider colours.
     */
    private val colorBlueDark = getColor(context, R.color.blue_dark)
    private val colorGreyDark = getColor(context, R.color.grey_dark)
    private val colorGrey = getColor(context, R.color.grey)
    private val colorRed = getColor(context, R.color.red)

    /**
     * Inflation runs before attachView, so the child views exist if the presenter calls back into
     * this view while attaching.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.form_city_spinner_view, this)
        presenter.attachView(this)
    }

    /**
     * Moves the spinner to the row whose text equals value, or to the hint row when none matches.
     * It does nothing until setTowns has given the spinner an adapter. Example: towns [A, B] give
     * adapter rows [hint, A, B], so value B selects 2 and value C falls back to 0.
     */
    private fun updateSpinnerSelection() {
        // Position 0 holds the "select a city" hint, so matching starts at 1
        if ((findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).adapter != null) {
            val count = (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).adapter.count
            var selectionFound = false
            for (i in 1 until count) {
                if (value == (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).adapter.getItem(i)) {
                    // Skips setSelection when that row is already selected.
                    if ((findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).selectedItemPosition != i) {
                        (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).setSelection(i)
                    }
                    selectionFound = true
                    break
                }
            }

            // A null or empty value, or one missing from the list, ends up on the hint row.
            if (!selectionFound) {
                (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).setSelection(0)
            }
        }
    }

    /**
     * Applies to both label and value text: blue dark when a town can be picked, grey dark when
     * the city is fixed.
     */
    private fun setEnabledColor(enabled: Boolean) {
        (findCachedViewById(ResourceIds.cityLabel) as TextView).setTextColor(if (enabled) colorBlueDark else colorGreyDark)
        (findCachedViewById(ResourceIds.cityValue) as TextView).setTextColor(if (enabled) colorBlueDark else colorGreyDark)
    }

    override fun setImeDoneAction(enabled: Boolean) {
    }

    override fun hideError() {
        findCachedViewById(ResourceIds.divider)!!.setBackgroundColor(colorGrey)
        (findCachedViewById(ResourceIds.errorText) as TextView).visibility = View.GONE
    }

    /**
     * Resolves each Int parameter as a string resource and turns anything else into its toString,
     * then formats message with them. It shows the text and paints the divider red. Example:
     * showError(msg, nameRes, "12") formats msg with the resolved name text and "12".
     */
    override fun showError(message: Int, vararg parameters: Any) {
        val normalizedArguments = parameters.map {
            if (it is Int) {
                context.getString(it)
            } else {
                it.toString()
            }
        }.toTypedArray()
        val messageString = context.getString(message, *normalizedArguments)

        findCachedViewById(ResourceIds.divider)!!.setBackgroundColor(colorRed)
        (findCachedViewById(ResourceIds.errorText) as TextView).visibility = View.VISIBLE
        (findCachedViewById(ResourceIds.errorText) as TextView).text = messageString
    }

    /**
     * Chooses the mode from the list size. More than one town gives an enabled spinner. One town
     * fixes that town and reports it to the presenter. An empty list shows only the city prompt as
     * grey value text. Any shown error is cleared first.
     */
    fun setTowns(towns: List<String>) {
        hideError()

        if (towns.size > 1) {
            setEnabledColor(true)
            (findCachedViewById(ResourceIds.cityLabel) as TextView).setText(R.string.teltetix_city)
            (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).visibility = View.VISIBLE
            (findCachedViewById(ResourceIds.cityValue) as TextView).visibility = View.GONE
            // The adapter prepends the hint row, so spinner positions are town indices plus one.
            val townAdapter = TownSpinnerAdapter(context, towns)
            (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).adapter = townAdapter
            (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).isEnabled = true
            (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                // Clears value to null and reports an empty selection to the presenter.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    value = null
                    presenter.onValueSelected("")
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    hideError()

                    // Row 0 is the hint, so choosing it stores and reports an empty string rather
                    // than the hint text.
                    if (position == 0) {
                        value = ""
                        presenter.onValueSelected("")
                    } else {
                        val town = townAdapter.getItem(position)
                        if (town != null) {
                            value = town
                            presenter.onValueSelected(town)
                        } else {
                            value = ""
                            presenter.onValueSelected("")
                        }
                    }
                }
            }
            // Reapplies a value set before the towns arrived, now that the spinner has an adapter.
            updateSpinnerSelection()
        } else {
            setEnabledColor(false)
            (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).visibility = View.GONE
            (findCachedViewById(ResourceIds.cityValue) as TextView).visibility = View.VISIBLE
            // A single town is chosen automatically and reported without any user action.
            if (towns.size == 1) {
                value = towns[0]
                presenter.onValueSelected(towns[0])
                (findCachedViewById(ResourceIds.cityValue) as TextView).text = towns[0]
            }
            // True for an empty list or a blank first town. The prompt then moves from the label
            // into the value text, and the label is left empty.
            if (towns.firstOrNull()?.isBlank() != false) {
                (findCachedViewById(ResourceIds.cityLabel) as TextView).setText(R.string.empty)
                (findCachedViewById(ResourceIds.cityValue) as TextView).setText(R.string.teltetix_city)
            } else {
                (findCachedViewById(ResourceIds.cityLabel) as TextView).setText(R.string.teltetix_city)
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        (findCachedViewById(ResourceIds.loadingView) as AutoAnimateView).visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Only the spinner is toggled; the label and value colours stay as they are.
     */
    override fun setEnabled(enabled: Boolean) {
        (findCachedViewById(ResourceIds.citySpinner) as AppCompatSpinner).isEnabled = enabled
    }

    override fun setCharLimit(limit: Int, isLineLimited: Boolean) {
    }

    override fun setFilter(filter: InputFilter) {
    }

    /**
     * Stores value and shows it as grey fixed text. An empty value shows the city prompt in its
     * place and clears the label. It then selects the matching spinner row, or the hint row if
     * none matches. Visibility of the spinner and value text is not changed here.
     */
    override fun setValue(value: String) {
        this.value = value

        setEnabledColor(false)
        (findCachedViewById(ResourceIds.cityValue) as TextView).text = value
        if (value.isEmpty()) {
            (findCachedViewById(ResourceIds.cityValue) as TextView).setText(R.string.teltetix_city)
            (findCachedViewById(ResourceIds.cityLabel) as TextView).text = null
        } else {
            (findCachedViewById(ResourceIds.cityLabel) as TextView).setText(R.string.teltetix_city)
        }
        updateSpinnerSelection()
    }

    override fun setInputType(inputType: Int) {
    }

    override fun setLabel(hintRes: Int, isRequired: Boolean) {
    }

    // Looks a child view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // Misses are not cached, so an id with no view is searched again on every call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}

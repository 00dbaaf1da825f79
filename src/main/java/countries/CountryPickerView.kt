/*
 * Shows the customer-service country names as a single-choice list under an optional message and,
 * when a row is tapped, ends the screen with that name as its result. Setting the filter or the
 * selected country rebuilds the list from the repository, while the message setter only changes
 * the text above it.
 */
package countries

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.base.BaseNetworkActivity
import app.base.Navigation
import customerservice.CustomerServiceRepository
import javax.inject.Inject

/**
 * Lists the customer-service countries by name. Picking one ends the screen with the name under
 * "selected-country".
 */
class CountryPickerView(context: Context) : LinearLayout(context) {

    enum class Filter {
        NO_FILTER,
        MY_TNT_OPEN_ACTIVE_COUNTRIES
    }

    @Inject
    lateinit var customerServiceRepository: CustomerServiceRepository

    @Inject
    lateinit var navigator: Navigation

    private val messageView = TextView(context)
    private val listView = ListView(context)
    private var selectedCountry: String? = null

    var filter = Filter.NO_FILTER
        set(value) {
            field = value
            showCountries()
        }

    /**
     * A string resource shown above the list; 0 shows none.
     */
    var message = 0
        set(value) {
            field = value
            if (value == 0) messageView.text = "" else messageView.setText(value)
        }

    /**
     * Injection has to come before showCountries, because both repository fields are lateinit. The
     * cast throws if the context is not a BaseNetworkActivity.
     */
    init {
        orientation = VERTICAL
        (context as BaseNetworkActivity).activityComponent.injectCountryChooser(this)
        addView(messageView)
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.setOnItemClickListener { parent, _, position, _ ->
            onCountryClicked(parent.getItemAtPosition(position) as String)
        }
        showCountries()
    }

    fun setSelectedCountry(country: String?) {
        selectedCountry = country
        showCountries()
    }

    private fun showCountries() {
        val names = when (filter) {
            Filter.NO_FILTER -> customerServiceRepository.getCountryNames()
            Filter.MY_TNT_OPEN_ACTIVE_COUNTRIES -> customerServiceRepository.getSupportedCountryNames()
        }
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, names)
        // Each rebuild installs a new adapter, so the check is set again from the name's position
        // in the new list.
        listView.setItemChecked(names.indexOf(selectedCountry), true)
    }

    private fun onCountryClicked(country: String) {
        // Passes true and the tapped name under one key to the navigator, which sets the result
        // and finishes.
        navigator.setResultAndFinish(true, "selected-country" to country)
    }
}

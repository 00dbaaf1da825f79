package countries

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import customerservice.CustomerServiceRepository
import javax.inject.Inject

/**
 * Lists the customer-service countries, all of them or only those the config supports. Picking one
 * finishes the activity with RESULT_OK and the country's name in "selected-country".
 */
class CountryPickerView(context: Context) : LinearLayout(context) {

    /**
     * Travels in intents as its ordinal.
     */
    enum class Filter {
        NO_FILTER,
        MY_TNT_OPEN_ACTIVE_COUNTRIES
    }

    @Inject lateinit var customerServiceRepository: CustomerServiceRepository

    var filter: Filter = Filter.NO_FILTER

    /**
     * A text shown above the list; 0 shows none.
     */
    @StringRes var message: Int = 0

    private var selectedCountry: String? = null

    init {
        orientation = VERTICAL
    }

    fun setSelectedCountry(country: String?) {
        selectedCountry = country
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (childCount == 0) showCountries()
    }

    private fun showCountries() {
        if (message != 0) {
            addView(TextView(context).apply { setText(message) })
        }
        val countries = if (filter == Filter.MY_TNT_OPEN_ACTIVE_COUNTRIES) {
            customerServiceRepository.getSupportedCountryNames()
        } else {
            customerServiceRepository.getCountryNames()
        }
        val list = ListView(context)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, countries)
        list.setItemChecked(countries.indexOf(selectedCountry), true)
        list.setOnItemClickListener { _, _, position, _ ->
            val activity = context as Activity
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("selected-country", countries[position]))
            activity.finish()
        }
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}

/*
 * Shows a country picker inside an overlay screen, configured only from intent extras written by
 * newIntent. The companion packs a title, a message, a filter and a preselected country into a
 * bundle. onCreate reads the title before the base class is set up, then builds the picker view
 * from the other extras and attaches it as the content.
 */
package com.talrono.mobile.info.countrypicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity
import countries.CountryPickerView as CountryPicker
import countries.CountryPickerView.Filter
import com.talrono.mobile.R

class ChooseCountryActivity : OverlayActivity() {

    private var titleRes = R.string.select_country_title

    override val appbarTitleId: Int
        get() = titleRes

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so any read of appbarTitleId during base setup already sees
        // the requested title; a missing bundle falls back to the default title.
        titleRes = intent.extras?.getInt(EXTRA_TITLE, R.string.select_country_title)
                ?: R.string.select_country_title
        super.onCreate(savedInstanceState)
        currentScreen = AnalyticsScreen.HELP_INFO_COUNTRYPICKER
        val ordinal = intent.extras?.getInt(EXTRA_FILTER, Filter.NO_FILTER.ordinal)
        val MY_TNT_OPEN = Filter.MY_TNT_OPEN_ACTIVE_COUNTRIES
        // Only the active-countries filter is recognised; any other ordinal, including a missing
        // extra, yields NO_FILTER.
        val filter = if (ordinal == MY_TNT_OPEN.ordinal) MY_TNT_OPEN else Filter.NO_FILTER

        val countryPicker = CountryPicker(this)
                .apply {
                    this.filter = filter
                    // Bundle.getInt returns 0 when the message key is absent.
                    intent.extras?.run { this@apply.message = getInt(EXTRA_MESSAGE) }
                    setSelectedCountry(intent.extras?.getString(EXTRA_SELECTED_COUNTRY))
                }

        attachContentView(countryPicker)
    }

    companion object {

        private val EXTRA_TITLE = "extra-title"
        private val EXTRA_MESSAGE = "extra-message"
        private val EXTRA_FILTER = "extra-filter"
        private val EXTRA_SELECTED_COUNTRY = "extra-selected-country"

        fun newIntent(context: Context, titleRes: Int, msgRes: Int, filter: Filter, selectedCountry: String?): Intent {
            val intent = Intent(context, ChooseCountryActivity::class.java)
            intent.putExtras(Bundle().also {
                it.putInt(EXTRA_TITLE, titleRes)
                it.putInt(EXTRA_MESSAGE, msgRes)
                // Stored as an ordinal, so reordering the Filter constants changes how intents
                // built earlier are read.
                it.putInt(EXTRA_FILTER, filter.ordinal)
                it.putString(EXTRA_SELECTED_COUNTRY, selectedCountry)
            })
            return intent
        }
    }


}

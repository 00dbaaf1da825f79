/*
 * Screen for choosing the two countries of a shipment, with a submit button, a timeline and two
 * country rows. Clicks go to the presenter, which in turn calls back with the chosen names,
 * missing or unavailable errors, and loading state. Each error method tints a label red and shows
 * the shared new_delivery_message text, and each setter clears every error through
 * resetCountryLabels. IDs pair across names: the delivery country is read from and written to
 * collection_country_name, and the collection country uses delivery_country_name.
 */
package com.talrono.mobile.ship.teltetix.formscreens

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.LoaderButton
import com.talrono.mobile.ship.getquote.GetQuoteTimelineView
import ship.teltetix.BasePresenter
import teltetix.ui.CountrySelectionPresenter
import teltetix.ui.CountrySelectionView as CountrySelectionScreen
import app.compat.ColorCompat

class CountrySelectionView(context: Context, attr: AttributeSet) :
    ScrollView(context, attr), CountrySelectionScreen {

    private val originColor = ColorCompat.getColor(context, R.color.green)
    private val errorColor = ColorCompat.getColor(context, R.color.red)
    private val greyColor = ColorCompat.getColor(context, R.color.grey_dark)

    /**
     * This screen has no form fields, so the list is always empty.
     */
    override fun getValidationErrors(): List<Pair<Int, Int>> = listOf()

    /**
     * Must be assigned before bindListeners or any click, since it is lateinit.
     */
    override lateinit var presenter: BasePresenter

    /**
     * The cast runs on each access, so a presenter of another type only fails with
     * ClassCastException when a country row is tapped.
     */
    private val countrySelectionPresenter: CountrySelectionPresenter
        get() = presenter as CountrySelectionPresenter

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Any work added after this return is skipped in the layout editor preview.
        if (isInEditMode) return
    }

    override fun bindListeners() {
        // The submit button is disabled by showLoading and enabled again by hideLoading.
        findViewById<LoaderButton>(R.id.submit).setOnClickListener {
            presenter.submit()
        }
        // The pickup row opens the delivery picker and the delivery row opens the collection
        // picker, matching the ID pairing used by the getters and setters below.
        findViewById<LinearLayout>(R.id.pickup_country_layout).setOnClickListener {
            countrySelectionPresenter.openDeliveryCountryPicker()
        }
        findViewById<LinearLayout>(R.id.delivery_country_layout).setOnClickListener {
            countrySelectionPresenter.openCollectionCountryPicker()
        }
    }

    override fun hideLoading() {
        findViewById<LoaderButton>(R.id.submit).isEnabled = true
    }

    override val deliveryCountry
        get() = findViewById<TextView>(R.id.collection_country_name).run { text.toString() }

    override val collectionCountry
        get() = findViewById<TextView>(R.id.delivery_country_name).run { text.toString() }

    /**
     * Both collection-country errors tint new_delivery_label; only the message text differs from
     * showCollectionCountryMissing.
     */
    override fun showCollectionCountryUnavailable() {
        findViewById<TextView>(R.id.new_delivery_label).setTextColor(errorColor)
        findViewById<TextView>(R.id.new_delivery_message).apply {
            text = context.getText(R.string.teltetix_not_available_for_this_country)
            visibility = View.VISIBLE
        }
    }

    override fun showCollectionCountryMissing() {
        findViewById<TextView>(R.id.new_delivery_label).setTextColor(errorColor)
        findViewById<TextView>(R.id.new_delivery_message).apply {
            text = context.getText(R.string.teltetix_please_provide_country)
            visibility = View.VISIBLE
        }
    }

    override fun showLoading() {
        findViewById<LoaderButton>(R.id.submit).isEnabled = false
    }

    override fun showDeliveryCountryMissing() {
        findViewById<TextView>(R.id.delivery_country_label).setTextColor(errorColor)
        findViewById<TextView>(R.id.new_delivery_message).apply {
            text = context.getText(R.string.teltetix_please_provide_country)
            visibility = View.VISIBLE
        }
    }

    override fun setDeliveryCountry(countryDisplayName: String) {
        // A chosen delivery country colours the timeline's destination with the green held in
        // originColor.
        findViewById<GetQuoteTimelineView>(R.id.timeline).destinationColor = originColor
        findViewById<TextView>(R.id.collection_country_name).run {
            text = countryDisplayName
            setTypeface(typeface, Typeface.BOLD)
        }
        resetCountryLabels()
    }

    /**
     * Tints both labels because the message applies to both countries at once.
     */
    override fun showCountriesUnavailable() {
        findViewById<TextView>(R.id.new_delivery_label).setTextColor(errorColor)
        findViewById<TextView>(R.id.delivery_country_label).setTextColor(errorColor)
        findViewById<TextView>(R.id.new_delivery_message).apply {
            text = context.getText(R.string.teltetix_not_available_for_these_countries)
            visibility = View.VISIBLE
        }
    }

    override fun showDeliveryCountryUnavailable() {
        findViewById<TextView>(R.id.delivery_country_label).setTextColor(errorColor)
        findViewById<TextView>(R.id.new_delivery_message).apply {
            text = context.getText(R.string.teltetix_not_available_for_this_country)
            visibility = View.VISIBLE
        }
    }

    override fun setCollectionCountry(countryDisplayName: String) {
        findViewById<GetQuoteTimelineView>(R.id.timeline).originColor = originColor
        findViewById<TextView>(R.id.delivery_country_name).run {
            text = countryDisplayName
            setTypeface(typeface, Typeface.BOLD)
        }
        resetCountryLabels()
    }

    /**
     * Restores both labels to grey and hides the message even when only one country changed, so an
     * error shown for the other country is cleared too.
     */
    private fun resetCountryLabels() {
        findViewById<TextView>(R.id.new_delivery_label).setTextColor(greyColor)
        findViewById<TextView>(R.id.delivery_country_label).setTextColor(greyColor)
        findViewById<TextView>(R.id.new_delivery_message).visibility = View.GONE
    }

}

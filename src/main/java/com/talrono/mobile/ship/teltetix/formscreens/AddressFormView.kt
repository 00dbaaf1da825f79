/*
 * Address form whose city input depends on whether a postcode field is enabled. With a postcode it
 * shows a city spinner that the presenter fills from that postcode; without one it shows a plain
 * text field. The presenter is injected when inflation finishes and is then attached, and from
 * then on it drives the view through the PostcodeView callbacks. showPostcodeField has to run
 * before showCityField, since it sets the flag that picks the city widget. It also creates the
 * postcode field that showEmptyState writes its error into.
 */
package com.talrono.mobile.ship.teltetix.formscreens

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import com.talrono.mobile.R
import com.talrono.mobile.general.formkit.FormView
import app.form.CitySpinnerView
import app.form.DefaultFieldPresenter
import app.form.FormEditView
import javax.inject.Inject
import app.base.BaseNetworkActivity as ManagedActivity
import teltetix.ui.PostcodeView
import teltetix.ui.TeltetixFormPresenter

class AddressFormView(context: Context, attributes: AttributeSet) :
    FormView(context, attributes),
    PostcodeView {

    private var postCodeEnabled = false

    private lateinit var postCodeView: FormEditView

    private var cityListView: CitySpinnerView? = null
    private var fallbackView: FormEditView? = null

    @Inject
    lateinit var addressFormPresenter: TeltetixFormPresenter

    override val presenter
        get() = addressFormPresenter

    /**
     * Clears whichever city widget showCityField created. The spinner gets a single empty entry
     * rather than an empty list.
     */
    override fun clear() {
        fallbackView?.setValue("")
        cityListView?.setTowns(listOf(""))
    }

    override fun showPostcodeField(enabled: Boolean, propertyPresenter: DefaultFieldPresenter) {
        postCodeEnabled = enabled
        postCodeView = FormEditView(context, propertyPresenter)
        postCodeView.apply {

            setTag(propertyPresenter)
            if (enabled) {
                // When text-change validation passes, the presenter looks up towns for the
                // postcode; when it fails, the presenter is reset.
                onValidateWhenTextChangedListener = {
                    if (it) {
                        addressFormPresenter.onPostcodeChanged(
                            postCodeView.presenter.value
                        )
                    } else {
                        addressFormPresenter.reset()
                    }
                }
            }
        }.also { addView(it) }
    }

    override fun showEmptyState() {
        postCodeView.showError(R.string.teltetix_no_cities_found_for_post_code)
    }

    override fun setTowns(cities: List<String>) {
        cityListView?.setTowns(cities)
    }

    override fun setLoading(isLoading: Boolean) {
        cityListView?.setLoading(isLoading)
    }

    override fun showCityField(propertyPresenter: DefaultFieldPresenter) = when {
        !postCodeEnabled -> propertyPresenter.run {
            fallbackView = FormEditView(context, propertyPresenter)
                .apply { setTag(propertyPresenter) }
                .also { addView(it) }
        }
        else -> propertyPresenter.run {
            cityListView = CitySpinnerView(context, propertyPresenter)
                .apply { setTag(propertyPresenter) }
                .also {
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // 38dp is converted to pixels for the bottom margin, so at a density of
                        // 2.0 it becomes 76px.
                        val height = 38f
                        val heightPx = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            height,
                            resources.displayMetrics
                        ).toInt()
                        val mediumPx = resources.getDimensionPixelOffset(R.dimen.medium_margin)
                        setMargins(mediumPx, 0, mediumPx, heightPx)
                    }
                    addView(it, layoutParams)
                }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (context as ManagedActivity).activityComponent.injectAddressForm(this)
        addressFormPresenter.attachView(this@AddressFormView)
    }
}

/*
 * Fills a help screen with a country header, a rate link, a contact-form link and up to five phone
 * rows, all from the customer service details the presenter returns. onFinishInflate injects
 * dependencies through the hosting activity, then installs the toolbar, then binds once, then
 * re-binds each time the isActive stream emits true. Clicks are forwarded to the presenter. Views
 * are looked up through a per-instance id cache, so repeated refreshes skip searching the
 * hierarchy. Phone rows without a number are set GONE.
 */
package com.talrono.mobile.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import app.bindings.ResourceIds
import app.result.EventRelay
import app.ui.link.CallbackLinkItem
import app.ui.link.LinkItem
import app.util.ManagedObserver
import app.util.toUpperCaseBold
import com.talrono.mobile.R
import com.talrono.mobile.general.customerservice.CustomerServiceDetails
import app.base.BaseNetworkActivity as ManagedActivity
import com.talrono.mobile.info.view.InfoItemView
import help.more.HelpPresenter
import io.reactivex.Observable
import java.util.Locale
import javax.inject.Inject
import ui.render.HeaderAdapterDelegate
import ui.render.HeaderRenderable

class HelpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Maps a view id to the view found for it; only successful lookups are stored, so an id that
     * is missing is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Called with HelpView as the implicit receiver; the cache is keyed by id alone and ignores
     * which view was searched.
     */
    private fun View.findViewCached(@IdRes id: Int): View? =
        viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }

    @Inject internal lateinit var presenter: HelpPresenter
    @Inject internal lateinit var versionName: String
    @Inject internal lateinit var isActive: Observable<Boolean>
    @Inject internal lateinit var oldAnalytics: NotificationCallbacks
    @Inject internal lateinit var eventBus: EventRelay

    private fun bindDetails(details: CustomerServiceDetails?) {
        // Locale.US keeps the uppercasing independent of the device language, so "Sweden" gives
        // "SWEDEN". With null details the country is empty, and the header shows just the prefix
        // and a trailing space.
        val country = details?.countryName?.toUpperCase(Locale.US) ?: ""
        // The !! below throws if the layout lacks the header id.
        HeaderAdapterDelegate.bind(
            findViewCached(ResourceIds.countryPickerHeader)!!,
            HeaderRenderable(
                "TNT $country",
                context.getString(R.string.info_change_country),
                onClick = {
                    presenter.openCountrySelector()
                }
            )
        )

        (findViewCached(ResourceIds.rateItem) as InfoItemView).setData(
            LinkItem(
                text = context.getString(R.string.feedback_dialog_button_rate),
                iconId = R.drawable.v_help_rate,
                isExternal = true
            ).also { item -> item.setOnClick { presenter.openRateApp() } }
        )

        // With null details, the contact and phone rows keep whatever an earlier refresh bound, or
        // their layout defaults.
        if (details != null) {
            (findViewCached(ResourceIds.contactFormItem) as InfoItemView).setData(
                CallbackLinkItem(
                    text = context.getString(R.string.info_contact_form),
                    iconId = R.drawable.v_help_support,
                    externalLink = details.messageUri ?: "",
                    callback = { presenter.openFaq() }
                )
            )

            bindPhoneItem(
                details.phoneNumber,
                details.phoneNumberText,
                findViewCached(ResourceIds.call) as InfoItemView,
                R.drawable.v_help_phone
            )

            // Extra numbers reuse the first number's explanation text and get an empty icon
            // instead of the phone icon.
            bindPhoneItem(
                details.phoneNumber2,
                details.phoneNumberText,
                findViewCached(ResourceIds.call2) as InfoItemView,
                R.drawable.empty24
            )
            bindPhoneItem(
                details.phoneNumber3,
                details.phoneNumberText,
                findViewCached(ResourceIds.call3) as InfoItemView,
                R.drawable.empty24
            )
            bindPhoneItem(
                details.phoneNumber4,
                details.phoneNumberText,
                findViewCached(ResourceIds.call4) as InfoItemView,
                R.drawable.empty24
            )
            bindPhoneItem(
                details.phoneNumber5,
                details.phoneNumberText,
                findViewCached(ResourceIds.call5) as InfoItemView,
                R.drawable.empty24
            )
        }
    }

    private fun bindPhoneItem(phoneNumber: String?, phoneNumberText: String?, view: InfoItemView, @DrawableRes icon: Int) {
        // Null and empty numbers both count as absent, so "" hides the row rather than producing a
        // bare "tel:" link.
        if (phoneNumber != null && phoneNumber.isNotEmpty()) {
            // A number "123" becomes the link "tel:123", and tapping it also calls
            // presenter.openContactUs.
            view.setData(
                CallbackLinkItem(
                    text = phoneNumber,
                    iconId = icon,
                    externalLink = "tel:$phoneNumber",
                    explanation = phoneNumberText,
                    callback = { presenter.openContactUs() }
                )
            )
            // Set back to VISIBLE explicitly because an earlier refresh may have hidden this row.
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Skipped in the layout editor, where onFinishInflate also skipped injection and
        // oldAnalytics is unset.
        if (isInEditMode) return
        oldAnalytics.trackScreenShown(AnalyticsScreen.HELP)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isInEditMode) return

        // The cast throws unless the context is a ManagedActivity.
        val activity = context as ManagedActivity
        // Must come before refresh and the isActive subscription, because both read injected
        // fields.
        activity.activityComponent.injectHelp(this)

        (findViewCached(ResourceIds.toolbar) as Toolbar).title = activity.getString(R.string.help_title).toUpperCaseBold()
        activity.setSupportActionBar(findViewCached(ResourceIds.toolbar) as Toolbar)
        // Initial bind; after this, only true values from isActive trigger a rebind, and false or
        // null values are ignored.
        refresh()

        isActive
            .doOnNext { if (it == true) refresh() }
            .subscribe(ManagedObserver(this))
    }

    fun refresh() {
        // May be null; bindDetails then binds only the header and the rate row.
        val details = presenter.getCustomerServiceDetails()

        bindDetails(details)
    }
}

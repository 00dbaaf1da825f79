/*
 * Builds the More screen: version text, an invite item shown only under the TELTETIX feature flag,
 * an account-settings link, terms and privacy links from customer service details, and FAQ, rate
 * and close buttons that forward to the presenter. onFinishInflate injects dependencies, hands
 * this view to the presenter, installs the toolbar, wires the buttons once and binds the details.
 * Later true values from isActive rebind the details. Public methods switch MainActivity to its
 * account or Teltetix view and show or hide the invite item's new label.
 */
package com.talrono.mobile.info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import app.analytics.Analytics2
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import app.bindings.ResourceIds
import feature.FeatureConfig
import feature.FeatureFlag
import app.result.EventRelay
import app.ui.link.CallbackLinkItem
import app.ui.link.LinkItem
import app.util.ManagedObserver
import app.util.toUpperCaseBold
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.general.customerservice.CustomerServiceDetails
import com.talrono.mobile.general.customviews.ShadowedWrapperView
import app.base.BaseNetworkActivity as ManagedActivity
import com.talrono.mobile.info.view.InfoItemView
import help.more.MorePresenter
import io.reactivex.Observable
import javax.inject.Inject

class MoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * View id to view; lookups that return null are not stored and are repeated on later calls.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private fun View.findViewCached(@IdRes id: Int): View? =
        viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }

    @Inject internal lateinit var presenter: MorePresenter
    @Inject internal lateinit var versionName: String
    @Inject internal lateinit var isActive: Observable<Boolean>
    @Inject internal lateinit var oldAnalytics: NotificationCallbacks
    @Inject internal lateinit var eventBus: EventRelay
    @Inject internal lateinit var featureConfig: FeatureConfig

    /**
     * Runs once from onFinishInflate, unlike bindDetails, so these two listeners are not replaced
     * on refresh.
     */
    private fun bindClicks() {
        (findViewCached(ResourceIds.faqButton) as TextView).setOnClickListener { presenter.onFaqClicked() }
        (findViewCached(ResourceIds.rateButton) as TextView).setOnClickListener { presenter.onRateClicked() }
    }

    /**
     * Runs on every refresh and rebinds each row from scratch, so it must stay cheap and free of
     * side effects beyond setting views.
     */
    private fun bindDetails(details: CustomerServiceDetails?) {
        (findViewCached(ResourceIds.versionText) as TextView).text = versionName

        // The flag is read on each refresh. With it off, both the ShadowedWrapperView wrapper and
        // the item are set GONE.
        if (featureConfig.isEnabled(FeatureFlag.TELTETIX)) (findViewCached(ResourceIds.inviteToShipItem) as InfoItemView).setData(
            LinkItem(
                text = context.getString(R.string.info_invite_to_ship),
                iconId = R.drawable.v_btn_invite_to_ship
            ).also { item ->
                item.setOnClick { presenter.onInviteToShipClicked() }
            })
        else {
            (findViewCached(ResourceIds.inviteToShipWrapper) as ShadowedWrapperView).setVisibility(View.GONE)
            (findViewCached(ResourceIds.inviteToShipItem) as InfoItemView).setVisibility(View.GONE)
        }

        (findViewCached(ResourceIds.accountSettingsItem) as InfoItemView).setData(
            LinkItem(
                text = context.getString(R.string.more_account_settings),
                iconId = R.drawable.v_account_settings
            ).also { item ->
                item.setOnClick { presenter.onCustomerServiceClicked() }
            })

        // With null details the terms and privacy rows keep their earlier binding. A null termsUri
        // or privacyUri becomes an empty link. Each click records the screen through both
        // oldAnalytics and Analytics2.
        if (details != null) {
            (findViewCached(ResourceIds.termsItem) as InfoItemView).setData(
                CallbackLinkItem(
                    text = context.getString(R.string.info_terms_tc_header),
                    iconId = 0,
                    externalLink = details.termsUri ?: "",
                    callback = {
                        oldAnalytics.trackScreenShown(AnalyticsScreen.HELP_INFO_TERMSCONDITIONS)
                        Analytics2.MoreEvents.MoreHomeEvents.termsAndConditionsClick()
                    }
                ))

            (findViewCached(ResourceIds.privacyItem) as InfoItemView).setData(
                CallbackLinkItem(
                    text = context.getString(R.string.info_terms_privacy_header),
                    iconId = 0,
                    externalLink = details.privacyUri ?: "",
                    callback = {
                        oldAnalytics.trackScreenShown(AnalyticsScreen.HELP_INFO_PRIVACYPOLICY)
                        Analytics2.MoreEvents.MoreHomeEvents.privacyPolicyClick()
                    }
                ))
        }

        (findViewCached(ResourceIds.closeButton) as TextView).setOnClickListener { presenter.onCloseClicked() }
    }

    /**
     * Hides the invite item's new label, while collapseInviteItem shows it; both touch the item
     * even when the feature flag has hidden it.
     */
    fun resetInviteItem() {
        (findViewCached(ResourceIds.inviteToShipItem) as InfoItemView).hideNewLabel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInEditMode) return
        // Runs on each attach, so detaching and re-attaching logs the screen again.
        oldAnalytics.trackScreenShown(AnalyticsScreen.HELP)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isInEditMode) return

        val activity = context as ManagedActivity
        activity.activityComponent.injectMoreScreen(this)
        // Injection must precede this call, and the presenter gets this view before the first
        // refresh asks it for details.
        presenter.bind(this)

        (findViewCached(ResourceIds.toolbar) as Toolbar).title = activity.getString(R.string.more_title).toUpperCaseBold()
        activity.setSupportActionBar(findViewCached(ResourceIds.toolbar) as Toolbar)
        // Listeners are set once here; refresh only rebinds the rows.
        bindClicks()
        refresh()

        isActive
            .doOnNext { if (it == true) refresh() }
            .subscribe(ManagedObserver(this))
    }

    fun openStartPage() {
        (context as? MainActivity)?.showAccountView()
    }

    fun openTrackingPage() {
        (context as? MainActivity)?.showTeltetixView()
    }

    fun collapseInviteItem() {
        (findViewCached(ResourceIds.inviteToShipItem) as InfoItemView).showNewLabel()
    }

    fun refresh() {
        // Re-read on every refresh; a null result is allowed and only leaves the terms and privacy
        // rows unbound.
        val details = presenter.getCustomerServiceDetails()

        bindDetails(details)
    }

    companion object
}

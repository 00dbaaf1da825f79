/*
 * Scrolling quote screen that shows the route, the chosen service with its icon, a fastest offer
 * card and an optional cheapest one, and forwards button clicks to an injected ShowQuotePresenter.
 * The presenter is injected from the hosting activity during construction. onFinishInflate then
 * wires the listeners, creates the shadow renderer and, outside the layout editor, binds the
 * presenter, which later fills the screen through showOffers and setQuoteContext. Child views come
 * from a per-view id cache, and every draw overlays a scroll-dependent shadow.
 */
package com.talrono.mobile.ship.showquote

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrono.mobile.general.customviews.ShadowHelper
import com.talrono.mobile.general.customviews.ShadowedScrollView
import com.talrono.mobile.ship.OrderSummary
import javax.inject.Inject
import app.base.BaseNetworkActivity as ManagedActivity
import app.quote.pkg.PackageSelection
import app.bindings.ResourceIds
import app.util.getBackgroundColor
import app.util.isRtl
import app.util.setVisible
import androidx.core.content.ContextCompat

class ShowQuoteView(context: Context, attrs: AttributeSet?) : ShadowedScrollView(context, attrs) {
    /**
     * Keyed by resource id; only views that were found are stored, so an id missing from the
     * layout is searched for again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    // Looks up a child view by id and remembers it once found.
    fun <T : View> findCachedView(id: Int): T {
        var viewCacheElement : View? = null
        if(viewCache[id] != null){
            viewCacheElement = viewCache[id]
        }else{
            viewCacheElement = findViewById(id)
            if(viewCacheElement != null)
            viewCache[id] = viewCacheElement
        }
        return viewCacheElement as T
    }

    /**
     * Runs during construction; the context must be a ManagedActivity or the cast throws
     * ClassCastException, and presenter is usable only after this injection.
     */
    init {
        (context as ManagedActivity).activityComponent.injectShowQuote(this)
    }

    @Inject
    lateinit var presenter: ShowQuotePresenter

    /**
     * Assigned in onFinishInflate, so draw must not run before inflation finishes.
     */
    private lateinit var shadowRenderer: ShadowHelper

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Drawn after super.draw so the shadow lies over the scrolled content.
        shadowRenderer.drawScrolledShadow(canvas, this)
    }

    fun showOffers(
        fastestSummary: OrderSummary,
        summary: OrderSummary?,
        countryQuote: Boolean
    ) {
        (findCachedView(ResourceIds.fastest_quote_card) as OfferCardView).bindOffer(
            fastestSummary,
            countryQuote
        )
        // When summary is null the cheapest card is hidden and not rebound.
        findCachedView<OfferCardView>(ResourceIds.cheapest)!!.setVisible(summary != null)
        if (summary != null) {
            (findCachedView(ResourceIds.cheapest) as OfferCardView).bindOffer(
                summary,
                countryQuote
            )
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (findCachedView(ResourceIds.btn_edit_quote) as ImageButton).setOnClickListener { presenter.onEditQuoteClicked() }
        (findCachedView(ResourceIds.btn_change_dispatch_date) as Button).setOnClickListener { presenter.onChangeDispatchDateClicked() }
        (findCachedView(ResourceIds.btn_book) as TextView).setOnClickListener { presenter.onBookingClicked() }
        // The asterisk marks the prices the disclaimer explains; the international note opens the export tip.
        for (card in listOf(ResourceIds.fastest_quote_card, ResourceIds.cheapest)) {
            findCachedView<OfferCardView>(card).findViewById<TextView>(ResourceIds.card_asterisk).setOnClickListener { presenter.showDisclaimer() }
        }
        (findCachedView(ResourceIds.domestic_wrapper) as RelativeLayout).setOnClickListener { presenter.exportShipments() }

        // Created before the edit-mode return so draw also works in the layout editor.
        shadowRenderer = ShadowHelper(this)
        if (isInEditMode) {
            return
        }

        shadowColor = context.theme.getBackgroundColor()
        // Bound last, once every listener and the shadow colour are in place.
        presenter.bind(this)
    }

    /**
     * Besides the route and service label, this shows the domestic_wrapper note only when
     * isSameCountry is false.
     */
    fun setQuoteContext(quoteContext: PackageSelection) {
        (findCachedView(ResourceIds.tv_origin) as TextView).text = quoteContext.originText
        (findCachedView(ResourceIds.tv_destination) as TextView).text = quoteContext.destinationText
        (findCachedView(ResourceIds.btn_service_rate) as TextView).setText(quoteContext.labelRes)

        val drawable = ContextCompat.getDrawable(context, quoteContext.iconRes)!!
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        // The icon goes on the right in right-to-left layouts and on the left otherwise, keeping
        // it at the start of the text.
        if (context.isRtl()) {
            (findCachedView(ResourceIds.btn_service_rate) as TextView).setCompoundDrawables(null, null, drawable, null)
        } else {
            (findCachedView(ResourceIds.btn_service_rate) as TextView).setCompoundDrawables(drawable, null, null, null)
        }

        (findCachedView(ResourceIds.domestic_wrapper) as RelativeLayout).setVisible(quoteContext.isSameCountry.not())
    }
}

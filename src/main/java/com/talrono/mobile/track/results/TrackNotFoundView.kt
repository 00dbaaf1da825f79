/*
 * Renders the screen shown when a track search finds nothing, choosing which hint groups to show
 * from the search type, the input and whether a carrier link exists. render turns groups and their
 * dividers visible and fills their texts. Each link's click listener passes the input or the
 * carrier URL to viewModel.callback. All child views are looked up through findViewCached, which
 * keeps each found view in viewCache by id, so later renders skip findViewById.
 */
package com.talrono.mobile.track.results

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.talrono.mobile.R
import com.talrono.mobile.track.domain.SearchType
import ui.renderer.Renderer
import app.util.applyRtl
import app.util.isNumeric
import androidx.core.view.isVisible
import app.util.isVisibleView
import app.util.setAnnotatedText

internal class TrackNotFoundView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs), Renderer<NotFoundViewModel> {

    override val view = this

    override fun onFinishInflate() {
        super.onFinishInflate()

        this.applyRtl()
    }

    override fun render(viewModel: NotFoundViewModel) {
        // Both name and URL are needed; if either is null, the carrier group stays untouched and
        // the dividers that depend on it are not shown.
        val carrierLinkAvailable = viewModel.carrierName != null && viewModel.carrierUrl != null

        when (viewModel.searchType) {
            SearchType.CON -> {
                findViewCached<TextView>(R.id.notFoundTitle)!!.text = context.getString(R.string.search_not_found_shipment_number_title, viewModel.input);

                // The invalid-input message is only turned on here; when invalidInput is false its
                // visibility is left as the layout set it.
                if (viewModel.invalidInput) {
                    findViewCached<TextView>(R.id.notFoundMessage)!!.isVisible = true
                    findViewCached<TextView>(R.id.notFoundMessage)!!.setAnnotatedText(R.string.search_not_found_invalid_shipment_number)
                }

                findViewCached<LinearLayout>(R.id.trackNotFoundSearchOtherGroup)!!.isVisible = true
                // This must run after the message visibility above, because it reads it: invalid
                // input with no carrier link still shows the divider.
                findViewCached<View>(R.id.trackNotFoundSearchOtherDivider)!!.isVisible = findViewCached<TextView>(R.id.notFoundMessage)!!.isVisibleView() || carrierLinkAvailable
                findViewCached<TextView>(R.id.trackNotFoundSearchOtherMessage)!!.text = context.getString(R.string.search_not_found_search_customer_reference_message, viewModel.input)
                findViewCached<TextView>(R.id.trackNotFoundSearchOtherLink)!!.text = context.getString(R.string.search_not_found_search_customer_reference_link_text)
                findViewCached<TextView>(R.id.trackNotFoundSearchOtherLink)!!.setOnClickListener { onSearchCustomerReferenceClick(viewModel, it) }
            }
            SearchType.REF -> {
                findViewCached<TextView>(R.id.notFoundTitle)!!.text = context.getString(R.string.search_not_found_customer_reference_title, viewModel.input);

                // A null input makes the safe call yield null, which is not true, so it takes the
                // new-shipment branch. A numeric reference such as "12345" is offered as a
                // shipment number search instead.
                if (viewModel.input?.isNumeric() == true) {
                    findViewCached<LinearLayout>(R.id.trackNotFoundSearchOtherGroup)!!.isVisible = true
                    findViewCached<View>(R.id.trackNotFoundSearchOtherDivider)!!.isVisible = carrierLinkAvailable
                    findViewCached<TextView>(R.id.trackNotFoundSearchOtherMessage)!!.text = context.getString(R.string.search_not_found_search_shipment_number_message, viewModel.input)
                    findViewCached<TextView>(R.id.trackNotFoundSearchOtherLink)!!.text = context.getString(R.string.search_not_found_search_shipment_number_link_text)
                    findViewCached<TextView>(R.id.trackNotFoundSearchOtherLink)!!.setOnClickListener { onSearchShipmentClick(viewModel, it) }
                } else {
                    // For non-numeric references, the new-shipment hint is shown in place of the
                    // search-other group.
                    findViewCached<LinearLayout>(R.id.trackNotFoundNewShipmentGroup)!!.isVisible = true
                    findViewCached<View>(R.id.trackNotFoundNewShipmentDivider)!!.isVisible = carrierLinkAvailable
                }
            }
            else -> { /* Nothing to do for other search types. */
            }
        }

        if (carrierLinkAvailable) {
            findViewCached<LinearLayout>(R.id.trackNotFoundCarrierGroup)!!.isVisible = true
            // The carrier divider is tied only to the invalid-input message, not to the
            // search-other group.
            findViewCached<View>(R.id.trackNotFoundCarrierDivider)!!.isVisible = findViewCached<TextView>(R.id.notFoundMessage)!!.isVisibleView()
            findViewCached<TextView>(R.id.trackNotFoundCarrierMessage)!!.text = context.getString(R.string.search_not_found_carrier_message, viewModel.carrierName)
            findViewCached<TextView>(R.id.trackNotFoundCarrierLink)!!.text = context.getString(R.string.search_not_found_carrier_link_text, viewModel.carrierName)
            findViewCached<TextView>(R.id.trackNotFoundCarrierLink)!!.setOnClickListener { onCarrierLinkClick(viewModel, it) }
        }
    }

    private fun onSearchCustomerReferenceClick(viewModel: NotFoundViewModel, v: View) {
        // The input is passed to onCarrierNameSelected and must be non-null here, because !!
        // throws on null.
        viewModel.callback.onCarrierNameSelected(viewModel.input!!)
    }

    private fun onSearchShipmentClick(viewModel: NotFoundViewModel, v: View) {
        viewModel.callback.onSearchRequested(viewModel.input!!)
    }

    private fun onCarrierLinkClick(viewModel: NotFoundViewModel, v: View) {
        // Only reachable when carrierLinkAvailable was true at render time, so carrierUrl was
        // non-null then.
        viewModel.callback.onCarrierUrlOpened(viewModel.carrierUrl!!)
    }

    /**
     * Maps resource id to the found child view; entries are never removed, so a cached view is
     * reused for the life of this view.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks up a child view once and caches it; views that are not found are not cached.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so asking for the wrong type fails only where the caller uses the
        // result.
        return view as T?
    }
}

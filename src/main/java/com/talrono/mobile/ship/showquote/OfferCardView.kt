/*
 * Renders one quote offer as a card. The offer_card layout is inflated into the card, and
 * bindOffer fills it with a title, the transit days, the price, a currency symbol on the side the
 * offer specifies and an optional asterisk.
 */
package com.talrono.mobile.ship.showquote

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.bindings.ResourceIds
import app.util.setVisible
import com.talrono.mobile.R
import com.talrono.mobile.ship.OrderSummary

class OfferCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
	init {
		// Passing this as the root attaches the inflated views to the card itself, so the
		// findViewById lookups in bindOffer resolve against them.
		LayoutInflater.from(context).inflate(R.layout.offer_card, this)
	}
	
	fun bindOffer(offer: OrderSummary, noAsterisk: Boolean) {
		// type 0 marks the fastest offer
		findViewById<TextView>(ResourceIds.card_title).setText(
			if (offer.type == OrderSummary.TYPE_FASTEST) R.string.get_a_quote_offersscreen_fastest
			else R.string.get_a_quote_offersscreen_bestprice
		)
		findViewById<TextView>(ResourceIds.card_transit_days).text =
			resources.getQuantityString(R.plurals.get_a_quote_offersscreen_transit_days, offer.days, offer.days)

		// Both symbol views get the same text, but isCurrencyAtEnd makes exactly one of them
		// visible, so the price shows as "€ 12" or "12 €".
		findViewById<TextView>(ResourceIds.card_symbol_before).setVisible(!offer.isCurrencyAtEnd)
		findViewById<TextView>(ResourceIds.card_symbol_before).text = offer.currencySymbol
		findViewById<TextView>(ResourceIds.card_symbol_after).setVisible(offer.isCurrencyAtEnd)
		findViewById<TextView>(ResourceIds.card_symbol_after).text = offer.currencySymbol
		findViewById<TextView>(ResourceIds.card_price).text = offer.priceStringWithoutCurrency
		findViewById<TextView>(ResourceIds.card_asterisk).setVisible(!noAsterisk)
	}
}

/*
 * Drives the quote results screen. bind reads the first parcelable in data as a QuoteResult,
 * builds a fastest summary and an optional cheapest one, shows them on the view and routes the
 * share menu item to share. The view's actions call the other public methods: customer service,
 * help dialogs, closing to edit, or booking. Booking opens the booking tool for origin codes in
 * countryCodes and a contact dialog for all others. fastest and result are lateinit, so bind must
 * have run with non-empty data before booking, sharing or the shipping dialog, or reading them
 * throws UninitializedPropertyAccessException.
 */
package com.talrono.mobile.ship.showquote

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import app.analytics.Analytics2
import app.analytics.NotificationCallbacks
import app.analytics.ShipmentSearchOption
import app.base.MenuController
import app.quote.pkg.PackageSelection
import app.ui.CallbackDialog
import app.util.ActivitySubscriber
import app.util.AuthListener as SubscriptionManager
import app.util.removeSpaces
import com.talrono.mobile.R
import com.talrono.mobile.ship.ChosenAppReceiver
import com.talrono.mobile.ship.OrderSummary
import com.talrono.mobile.ship.quote.domain.QuoteResult
import customerservice.CustomerServiceRepository
import logging.Logger
import androidx.core.app.ShareCompat.IntentBuilder as ShareIntentBuilder
import booking.BookingToolHelper
import booking.LocaleMapper

class ShowQuotePresenter(
		private val quoteContext: PackageSelection,
		private val oldAnalytics: NotificationCallbacks,
		private val localeMapper: LocaleMapper,
		private val bookingToolHelper: BookingToolHelper,
		private val customerServiceHelper: CustomerServiceRepository,
		private val data: ArrayList<Parcelable>,
		private val context: Context,
		private val menuManager: MenuController
) {
	// Origin countries that book through the booking tool
	private val countryCodes = listOf(
		"NL",
		"BE",
		"LU",
		"DK",
		"FI",
		"NO",
		"SE",
		"AT", "ES", "PT", "TR", "IL",
		"CY", "SI", "HU", "SK", "LT", "LV", "EE", "RO", "RU", "UA",
		"AE", "JO", "BH", "SA", "KE", "NA", "ZA", "KW", "EG", "IN",
		"CZ", "PL", "SG", "ID", "PH", "MY", "VN", "TH", "KR", "TW",
		"HK", "JP"
	)
	private lateinit var fastest: OrderSummary
	/**
	 * Stays null when the quote has no cheapest offer, and share then lists one offer under the
	 * single-offer title.
	 */
	private var cheapest: OrderSummary? = null
	private lateinit var result: QuoteResult
	
	fun bind(view: ShowQuoteView) {
		// With empty data nothing is bound: no menu, no offers, and the lateinit fields stay
		// unset.
		if (data.isEmpty()) return
		
		// Precondition: the first element is a QuoteResult whose fastest offer is non-null,
		// otherwise the cast or the !! below throws.
		result = data[0] as QuoteResult
		// type 0 marks the fastest offer, 1 the cheapest
		fastest = OrderSummary(result.fastest!!, result.currency, result.currencyCode, OrderSummary.TYPE_FASTEST)
		cheapest = result.cheapest?.let { OrderSummary(it, result.currency, result.currencyCode, OrderSummary.TYPE_CHEAPEST) }
		
		Logger.debug("presenter bound, fastest=$fastest cheapest=$cheapest")
		
		menuManager.setMenuRes(R.menu.show_quote)
		
		// Each menu click whose id is share_quote runs share. The subscription goes through an
		// ActivitySubscriber built from the view.
		menuManager.menuItemStream
			.doOnNext { item -> if (item.itemId == R.id.share_quote) share() }
			.subscribe(ActivitySubscriber<Any>(view))
		
		view.showOffers(fastest, cheapest, quoteContext.isSameCountry)
		view.setQuoteContext(quoteContext)
	}
	
	fun callCustomerService() {
		// Dialing wins when a phone number exists, with spaces stripped, so "12 34 56" dials
		// tel:123456. Without a number, messageUri opens instead. With neither, nothing starts,
		// but the contact is still tracked.
		val cs = customerServiceHelper.selectedDetails
		val phoneNumber = cs?.phoneNumber
		if (!phoneNumber.isNullOrEmpty())
			context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneNumber.removeSpaces()}")))
		else
			cs?.messageUri?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
		oldAnalytics.trackContactSupport()
	}
	
	fun exportShipments() {
		oldAnalytics.trackQuoteExport()
		Analytics2.QuoteEvents.QuoteResultsEvents.tooltipOpen(ShipmentSearchOption.exportShipments)
		CallbackDialog(R.layout.dialog_export_shipments).showDialog(context)
	}

	fun showDisclaimer() {
		oldAnalytics.trackQuoteHelp()
		Analytics2.QuoteEvents.QuoteResultsEvents.tooltipOpen(ShipmentSearchOption.thisQuote)
		context.showDisclaimer(quoteContext)
	}
	
	/**
	 * Editing the quote and changing its dispatch date both start again from the quote form.
	 */
	fun onEditQuoteClicked() = (context as Activity).finish()

	fun onChangeDispatchDateClicked() = onEditQuoteClicked()

	fun onBookingClicked() {
		// An incomplete selection returns before any analytics or navigation.
		if (!quoteContext.isComplete) return
		Analytics2.QuoteEvents.QuoteResultsEvents.startShipping(result)
		
		val origin = quoteContext.origin!!
		val originCountryCode = origin.countryCode
		// An origin code in the list, such as "NL", opens the booking tool. Any other code, such
		// as "US", shows StartShippingDialog.
		when (originCountryCode) {
			in countryCodes -> context.openBookingTool(originCountryCode)
			else -> context.startShippingDialog()
		}
	}
	
	private fun appendFooter(builder: StringBuilder) {
		builder.appendLine(context.getString(R.string.share_quote_discount))
			.append(context.getString(quoteContext.disclaimerRes))
			.append("\n\n")
			.appendLine(context.getString(R.string.share_quote_wheretobook))
	}
	
	private fun appendHeader(builder: StringBuilder) {
		builder
			.appendLine(context.getString(R.string.share_quote_type, context.getString(quoteContext.labelRes)))
			.appendLine(context.getString(R.string.share_quote_from, quoteContext.originText))
			.append(context.getString(R.string.share_quote_to, quoteContext.destinationText))
			.append("\n\n")
	}
	
	/**
	 * Uses the same title and plural strings as OfferCardView. The amount comes from priceString
	 * rather than the card's split symbol and priceStringWithoutCurrency.
	 */
	private fun appendOffer(builder: StringBuilder, summary: OrderSummary) {
		builder
			.appendLine(
				context.getString(
					if (summary.type == OrderSummary.TYPE_FASTEST) R.string.get_a_quote_offersscreen_fastest
					else R.string.get_a_quote_offersscreen_bestprice
				)
			)
			.appendLine(
				context.resources.getQuantityString(
					R.plurals.get_a_quote_offersscreen_transit_days,
					summary.days,
					summary.days
				)
			)
			.append(context.getString(R.string.share_quote_amount, summary.priceString))
			.append("\n\n")
	}
	
	private fun Context.openBookingTool(countryCode: String) {
		try {
			val countryParts = localeMapper.toLocaleParts(countryCode)
			// The locale joins the mapper's first part to the country code, so parts starting with
			// "nl" for "NL" give "nl_NL".
			val locale = "${countryParts?.get(0)}_$countryCode"
			val search = quoteContext.encodeSummary()
			startActivity(bookingToolHelper.createIntent(locale, search))
			// The purchase is tracked with the fastest offer's price and currency, and only when
			// that offer has an order hash. It runs after startActivity, so an exception from
			// building or starting the intent skips tracking and is only logged.
			fastest.orderHashCode?.also { orderHashCode ->
				oldAnalytics.trackPurchase(
					orderHashCode,
					quoteContext.packageType.name,
					fastest.price,
					fastest.currencyCode
				)
			}
		} catch (e: Exception) {
			Logger.error(e, "Failed to open booking tool")
		}
	}
	
	private fun share() {
		oldAnalytics.trackQuoteShareAll()
		
		// Message order is header (type, from, to), fastest offer, cheapest offer if present, then
		// footer. A blank line separates the blocks.
		val builder = StringBuilder()
		appendHeader(builder)
		appendOffer(builder, fastest)
		cheapest?.also { appendOffer(builder, it) }
		appendFooter(builder)
		
		val titleRes = if (cheapest == null) R.string.share_quote_title else R.string.share_quote_title_multiple
		shareText(titleRes, builder.toString())
	}
	
	/**
	 * Opens a chooser for the text, then on every API level takes the first package emitted by
	 * ChosenAppReceiver's subject and logs it as the share channel. The context must be both an
	 * Activity and the aliased listener type, or the casts throw.
	 */
	private fun shareText(titleRes: Int, message: String) {
		val builder = ShareIntentBuilder.from(context as Activity)
			.setChooserTitle(context.getString(titleRes))
			.setText(message)
			.setType("text/plain")
		
		// From API 22, the chooser is given the IntentSender of a broadcast to ChosenAppReceiver,
		// so the picked app can be reported. Older levels start a plain chooser with no such
		// callback.
		if (Build.VERSION.SDK_INT >= 22) {
			val shareIntent = builder.intent
			val intent = Intent(context, ChosenAppReceiver::class.java)
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across shares.
			// FLAG_IMMUTABLE is added only from API 30.
			val pending =
				if (Build.VERSION.SDK_INT >= 30) PendingIntent.getBroadcast(
					context,
					0,
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
				)
				else PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
			
			val chooser = Intent.createChooser(shareIntent, null, pending.intentSender)
			context.startActivity(chooser)
		} else {
			builder.startChooser()
		}
		
		(context as SubscriptionManager).run {
			// Only first
			ChosenAppReceiver.getSelectedPackageSubject().firstElement()
				.doOnSuccess { channel -> Analytics2.QuoteEvents.QuoteResultsEvents.quoteShareClick(result, channel) }
				.subscribe(ActivitySubscriber(this))
		}
	}
	
	private fun Context.startShippingDialog() {
		oldAnalytics.trackBookingUnsupported()
		Analytics2.QuoteEvents.QuoteResultsEvents.ShippingContactEvents.modal(result)
		// The presenter is handed to the dialog so its positive button can call
		// callCustomerService.
		StartShippingDialog(this@ShowQuotePresenter).showDialog(this)
	}
}

/*
 * Shows the quote results inside the overlay activity, and logs the back button as a
 * results-screen event before normal back navigation.
 */
package com.talrono.mobile.ship.showquote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.analytics.Analytics2
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity
import com.talrono.mobile.R

class ShowQuoteActivity : OverlayActivity() {
	override val appbarTitleId = R.string.get_a_quote_title
	
	override fun navigateBack() {
		Analytics2.QuoteEvents.QuoteResultsEvents.backButtonClick()
		super.navigateBack()
	}
		
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		currentScreen = AnalyticsScreen.BOOKING_RESULTS
		
		val showQuoteView: View =
			LayoutInflater.from(this).inflate(R.layout.show_quote_view, getContainerView(), false)
		this.attachContentView(showQuoteView)
	}
}

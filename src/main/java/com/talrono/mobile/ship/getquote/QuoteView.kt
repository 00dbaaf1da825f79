/*
 * Screen contract the quote presenter drives: loader states, the current selection, validation,
 * and errors with optional phone text plus a contact link.
 */
package com.talrono.mobile.ship.getquote

import app.quote.pkg.PackageSelection

interface QuoteView {
  fun hideLoader()
  fun showLoader()
  fun cancelLoader()
  fun showNoQuotes()
  fun showValidationErrors()
  fun showGeneralError(phoneNumberText: String?, contactLink: String)
  fun showQuoteContext(quoteContext: PackageSelection)
  fun showDomesticNotSupported(phoneNumberText: String?, contactLink: String)
  fun showLocationNotSupported()
}

package com.talrono.mobile.ship.showquote

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.quote.pkg.PackageSelection

/**
 * Shows what the prices of the chosen package type include.
 */
fun Context.showDisclaimer(quoteContext: PackageSelection) {
    AlertDialog.Builder(this)
        .setMessage(quoteContext.disclaimerRes)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

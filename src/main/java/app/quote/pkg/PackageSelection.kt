/*
 * Holds a quote form's origin, destination and package type, and derives from them display text, a
 * radio button id, and disclaimer, icon and label resources. Setting packageType to a different
 * value logs an analytics event before the value is stored. isComplete and isSameCountry both
 * depend on the two endpoints being set. encodeSummary packs both endpoints and the package type
 * into a Base64 string, or returns an empty string if either endpoint is missing.
 */
package app.quote.pkg

import android.util.Base64

import com.talrono.mobile.R
import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.quote.domain.PackageType

import app.analytics.Analytics2

class PackageSelection {
    var destination: Location? = null
    var isReady = false
        set(ready) {
            field = ready
        }
    var isEnabled = false
        set(enable) {
            field = enable
        }
    var origin: Location? = null
        set(origin) {
            field = origin
        }
    var packageType: PackageType = PackageType.BOX
        set(packageType) {
            // Analytics fires only when the type actually changes; assigning the current type
            // again is silent.
            if (this.packageType !== packageType) {
                Analytics2.QuoteEvents.HomeQuoteEvents.packageTypeChange(packageType)
            }
            field = packageType
        }

    val originText: String?
        get() = if (origin == null) null else origin.toString()

    val radioId: Int
        get() {
            // Any type other than these three, such as NOT_SET, gives 0, which is not a radio
            // button id.
            return when (packageType) {
                PackageType.ENVELOPE -> R.id.package_radio_envelope
                PackageType.PALLET -> R.id.package_radio_pallet
                PackageType.BOX -> R.id.package_radio_box
                else -> 0
            }
        }

    val disclaimerRes: Int
        get() = when (packageType) {
            PackageType.PALLET -> R.string.get_a_quote_offersscreen_disclaimer_pallet
            PackageType.ENVELOPE -> R.string.get_a_quote_offersscreen_disclaimer_envelope
            else -> R.string.get_a_quote_offersscreen_disclaimer_box
        }

    val iconRes: Int
        get() = when (packageType) {
            PackageType.PALLET -> R.drawable.ic_pallet
            PackageType.ENVELOPE -> R.drawable.ic_envelope
            else -> R.drawable.ic_box
        }

    val labelRes: Int
        get() = when (packageType) {
            PackageType.PALLET -> R.string.get_a_quote_radio_pallet
            PackageType.ENVELOPE -> R.string.get_a_quote_radio_Envelope
            else -> R.string.get_a_quote_radio_box
        }

    val destinationText: String?
        get() = if (destination == null) null else destination.toString()

    val isSameCountry: Boolean
        get() {
            // Local copies of the mutable properties let the compiler smart-cast them to non-null.
            val origin = origin
            val destination = destination
            // Both country codes must be non-null, so two endpoints with null codes do not count
            // as the same country.
            return origin?.countryCode != null && destination?.countryCode != null && origin.countryCode == destination.countryCode
        }

    val isComplete: Boolean
        get() = null != origin && null != destination && packageType !== PackageType.NOT_SET

    // Base64 of both endpoints' country and city plus the first three letters of the package type
    fun encodeSummary(): String {
        val origin = origin
        val destination = destination
        if (origin == null || destination == null) {
            return ""
        }

        // Fields are comma-joined and the type is cut to its first three characters, e.g.
        // "DE,Berlin,FR,Paris,PAL" for a pallet.
        val data =
            (origin.countryCode + "," + origin.city + "," + destination.countryCode + "," + destination.city + "," + packageType.name.substring(
                0,
                3
            )).toByteArray(Charsets.UTF_8)
        // NO_WRAP keeps the encoded text on one line, with no inserted line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }
}

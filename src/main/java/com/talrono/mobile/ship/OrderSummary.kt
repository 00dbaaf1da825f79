/*
 * Holds a shipping quote's price, transit days and fastest or cheapest type, and formats the price
 * for display as it is built. The init block first tries locale currency formatting from the
 * currency code, which also sets the symbol and whether it trails the number. If that throws, it
 * falls back to plain two-decimal formatting prefixed by the given symbol. Instances are
 * Parcelable, with fields written and read back in one fixed order.
 */
package com.talrono.mobile.ship

import android.os.Parcel
import android.os.Parcelable
import com.talrono.mobile.ship.quote.domain.Order
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class OrderSummary(
        var price: Double = 0.0,
        var priceString: String? = null,
        var priceStringWithoutCurrency: String? = null,
        val currencyCode: String,
        var currencySymbol: String,
        var days: Int = 0,
        var type: Int = TYPE_FASTEST,
        var isCurrencyAtEnd: Boolean = false,
        var orderHashCode: String? = null
) : Parcelable {

    /**
     * The price is order.price minus order.vat, so it excludes VAT; for example, a price of 120.0
     * with a vat of 20.0 gives 100.0.
     */
    constructor(order : Order, currencySymbol: String, currencyCode: String, type: Int) : this(
            price = (order.price - order.vat),
            currencyCode = currencyCode,
            currencySymbol = currencySymbol,
            days = order.transitDays,
            type = type,
            orderHashCode = order.orderHashCode
    )

    /**
     * Runs after every constructor, including createFromParcel, so priceString and
     * priceStringWithoutCurrency read from a parcel are always rebuilt here from price and
     * currencyCode.
     */
    init {
        try {
            initProperCurrencyFormatting(currencyCode)
        } catch (exp: Exception) {
            // Currency.getInstance throws for a code it does not know, which leads here; in that
            // case isCurrencyAtEnd keeps its passed value and the passed symbol is used.
            initBasicCurrencyFormatting(this.currencySymbol)
        }
    }

    /**
     * For example, a price of 12.5 with the symbol "$" in an English locale gives "12.50" and
     * "$12.50".
     */
    private fun initBasicCurrencyFormatting(currencySymbol: String) {
        val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
        formatter.maximumFractionDigits = 2
        formatter.minimumFractionDigits = 2
        this.priceStringWithoutCurrency = formatter.format(this.price)
        this.priceString = currencySymbol + this.priceStringWithoutCurrency!!
    }

    /**
     * In a German default locale with EUR, 12.5 formats as "12,50 €" with a no-break space. The
     * symbol found after index 0 sets isCurrencyAtEnd to true, and removing the symbol and that
     * space leaves "12,50".
     */
    private fun initProperCurrencyFormatting(currencyCode: String) {
        val currency = Currency.getInstance(currencyCode)
        val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        formatter.currency = currency
        formatter.maximumFractionDigits = currency.defaultFractionDigits
        formatter.minimumFractionDigits = currency.defaultFractionDigits
        this.priceString = formatter.format(this.price)
        this.currencySymbol = currency.symbol

        // A leading symbol gives index 0 and a missing one gives -1, and both leave the flag
        // false.
        this.isCurrencyAtEnd = this.priceString!!.indexOf(currency.symbol) > 0
        var onlyDigits = this.priceString!!.replace(currency.symbol, "")
        onlyDigits = onlyDigits.replace(Char(0x00A0).toString(), "") //&nbsp; in some formats

        var start = 0
        var end = onlyDigits.length - 1
        var foundFirstChar = false

        // Trims characters at or below a space from both ends. start moves forward until it
        // reaches a visible character, then end moves back past trailing ones. If every character
        // is blank, or the string is empty, start passes end and the result is "".
        while (start <= end) {
            val c = if (!foundFirstChar) onlyDigits[start] else onlyDigits[end]

            val charNotEmpty = c > ' '

            if (!foundFirstChar) {
                if (charNotEmpty)
                    foundFirstChar = true
                else
                    start++
            } else {
                if (charNotEmpty)
                    break
                else
                    end--
            }
        }

        this.priceStringWithoutCurrency = onlyDigits.subSequence(start, end + 1).toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the argument order in createFromParcel, and the boolean is stored
     * as the int 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(price)
        dest.writeString(priceString)
        dest.writeString(priceStringWithoutCurrency)
        dest.writeString(currencyCode)
        dest.writeString(currencySymbol)
        dest.writeInt(days)
        dest.writeInt(type)
        dest.writeInt(if (isCurrencyAtEnd) 1 else 0)
        dest.writeString(orderHashCode)
    }

    companion object {
        const val TYPE_FASTEST = 0
        const val TYPE_CHEAPEST = 1

        @JvmField
        val CREATOR: Parcelable.Creator<OrderSummary> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<OrderSummary> {
        override fun createFromParcel(source: Parcel): OrderSummary {
            return OrderSummary(
                    price = source.readDouble(),
                    priceString = source.readString(),
                    priceStringWithoutCurrency = source.readString(),
                    currencyCode = source.readString(),
                    currencySymbol = source.readString(),
                    days = source.readInt(),
                    type = source.readInt(),
                    isCurrencyAtEnd = (source.readInt() != 0),
                    orderHashCode = source.readString()
            )
        }

        override fun newArray(size: Int): Array<OrderSummary?> {
            return arrayOfNulls(size)
        }
    }
}

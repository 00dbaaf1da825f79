/*
 * Holds the body of a shipping quote request that Gson serializes under the lowercase keys given
 * in @SerializedName. The nested Builder gathers collection and delivery locations, a collection
 * date, a country profile and a package type, checks them in build, and turns them into a request.
 * In that request, weight and volume come from the profile's defaults for the chosen package type.
 * Fields the Builder does not set keep the constructor defaults, which are drawn from the
 * companion constants.
 */
package com.talrono.mobile.ship.quote.domain

import com.google.gson.annotations.SerializedName
import com.talrono.mobile.ship.address.domain.Location
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class QuoteRequest(
    @SerializedName("quotetype")
    val quoteType: QuoteType = DEFAULT_QUOTE_TYPE,
    @SerializedName("collectiontown")
    val collectionTown: String? = null,
    @SerializedName("collectionpostcode")
    val collectionPostCode: String? = null,
    @SerializedName("collectioncountry")
    val collectionCountry: String? = null,
    @SerializedName("deliverytown")
    val deliveryTown: String? = null,
    @SerializedName("deliverypostcode")
    val deliveryPostCode: String? = null,
    @SerializedName("deliverycountry")
    val deliveryCountry: String? = null,
    @SerializedName("packagetype")
    val packageType: PackageType? = null,
    @SerializedName("collectiondate")
    val collectionDate: String? = null,
    @SerializedName("currencycode")
    val currencyCode: String? = null,
    @SerializedName("earliestcollectiontime")
    val earliestCollectionTime: String = DEFAULT_EARLIEST_COLLECTION_TIME,
    @SerializedName("latestcollectiontime")
    val latestCollectionTime: String = DEFAULT_LATEST_COLLECTION_TIME,
    val channel: String = DEFAULT_CHANNEL,
    @SerializedName("totalweight")
    var totalWeight: Double = 0.0,
    @SerializedName("totalvolume")
    var totalVolume: Double = 0.0,
    @SerializedName("totalnumberofitems")
    val totalNumberOfItems: Int = DEFAULT_NR_OF_ITEMS,
    @SerializedName("volumeuom")
    val volumeUnit: String = DEFAULT_VOLUME_UNIT,
    @SerializedName("weightuom")
    val weightUnit: String = DEFAULT_WEIGHT_UNIT,
    @SerializedName("lengthuom")
    val lengthUnit: String = DEFAULT_LENGTH_UNIT,
    @SerializedName("languagecode")
    var languageCode: String? = null,
    @SerializedName("countrycode")
    var countryCode: String? = null,
    @SerializedName("termsofpayment")
    val termsOfPayment: TermsOfPayment = TermsOfPayment.SENDER,
    @SerializedName("items")
    val packages: List<Package>? = null

) {

    // Setters return the same Builder for chaining. Before build, set both locations, a country
    // profile, a collection date and a package type other than NOT_SET.
    class Builder {

        companion object {
            /**
             * Both formatters are shared by every Builder and use the default time zone. Locale.US
             * keeps the digits ASCII.
             */
            private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            private val TIME_FORMAT = SimpleDateFormat("HH:mm:ss", Locale.US)
        }

        private var collectionDate: Date? = null
        private var collectionLocation: Location? = null
        private var countryProfile: CountryProfile? = null
        private var deliveryLocation: Location? = null
        /**
         * Starts as NOT_SET, so build rejects the Builder until setPackageType picks BOX, PALLET
         * or ENVELOPE.
         */
        private var packageType: PackageType = PackageType.NOT_SET

        fun getCollectionDate(): Date? = collectionDate

        fun getCollectionLocation(): Location? = collectionLocation

        fun getCountryProfile(): CountryProfile? = countryProfile

        fun getDeliveryLocation(): Location? = deliveryLocation

        fun getPackageType(): PackageType = packageType

        fun setCollectionDate(date: Date) = apply { collectionDate = date }

        fun setCollectionLocation(location: Location) = apply { collectionLocation = location }

        fun setCountryProfile(profile: CountryProfile) = apply { countryProfile = profile }

        /**
         * This setter fills deliveryLocation, which build reads for deliveryTown and
         * deliveryCountry.
         */
        fun setDestinationLocation(location: Location) = apply { deliveryLocation = location }

        fun setPackageType(type: PackageType) = apply { packageType = type }

        fun build(): QuoteRequest {

            // Only the two locations get explicit messages. A missing country profile or
            // collection date surfaces as a NullPointerException at the !! uses further down.
            if (collectionLocation == null) {
                throw IllegalArgumentException("Missing collection location")
            }
            if (deliveryLocation == null) {
                throw IllegalArgumentException("Missing delivery location")
            }

            // The profile is read only inside the three matching branches. With NOT_SET, build
            // therefore throws "Unexpected package type" even when no profile was set. For
            // example, PALLET yields the pair (defaultWeightPallet, defaultVolumePallet).
            val (totalWeight, totalVolume) = when (packageType) {
                PackageType.BOX -> countryProfile!!.run {
                    defaultWeightNonDocs to defaultVolumeNonDocs
                }
                PackageType.PALLET -> countryProfile!!.run {
                    defaultWeightPallet to defaultVolumePallet
                }
                PackageType.ENVELOPE -> countryProfile!!.run {
                    defaultWeightDocs to defaultVolumeDocs
                }
                else -> throw IllegalArgumentException("Unexpected package type")
            }

            // The same collectionDate is formatted twice. DATE_FORMAT gives its day as yyyy-MM-dd,
            // and TIME_FORMAT gives its clock time as earliestCollectionTime, so a date at
            // 14:05:30 local time sends "14:05:30" and replaces the default start of the window.
            return QuoteRequest(
                collectionTown = collectionLocation!!.city,
                collectionCountry = collectionLocation!!.countryCode,
                deliveryTown = deliveryLocation!!.city,
                deliveryCountry = deliveryLocation!!.countryCode,
                packageType = packageType,
                collectionDate = DATE_FORMAT.format(collectionDate!!),
                currencyCode = countryProfile!!.currencyCode,
                earliestCollectionTime = TIME_FORMAT.format(collectionDate!!),
                languageCode = countryProfile!!.languageCode,
                countryCode = countryProfile!!.countryCode,
                totalWeight = totalWeight,
                totalVolume = totalVolume
            )
        }
    }

    companion object {
        private val DEFAULT_QUOTE_TYPE = QuoteType.INDICATIVE

        private const val DEFAULT_NR_OF_ITEMS = 1
        private const val DEFAULT_VOLUME_UNIT = "m3"
        private const val DEFAULT_LENGTH_UNIT = "m"
        private const val DEFAULT_WEIGHT_UNIT = "kg"
        private const val DEFAULT_EARLIEST_COLLECTION_TIME = "01:29:00"
        private const val DEFAULT_LATEST_COLLECTION_TIME = "23:59:00"

        /**
         * Unlike the other defaults, this one is public, so code outside the class can read the
         * channel value.
         */
        const val DEFAULT_CHANNEL = "NBT"
    }
}

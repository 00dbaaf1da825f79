package com.talrono.mobile.general.customerservice

/**
 * Customer-service contacts of one country, read from CountryInfo.json. countryName is replaced by
 * the localized name once loaded.
 */
class CustomerServiceDetails(
    val countryCode: String,
    var countryName: String,
    val phoneNumber: String? = null,
    val phoneNumber2: String? = null,
    val phoneNumber3: String? = null,
    val phoneNumber4: String? = null,
    val phoneNumber5: String? = null,
    val phoneNumberText: String? = null,
    var messageUri: String? = null,
    var contactLink: String? = null,
    var termsUri: String? = null,
    var privacyUri: String? = null
) {

    /**
     * Gives every link without a scheme an https one, e.g. "www.example.com" becomes
     * "https://www.example.com".
     */
    fun fixUrls() {
        messageUri = fixUrl(messageUri)
        contactLink = fixUrl(contactLink)
        termsUri = fixUrl(termsUri)
        privacyUri = fixUrl(privacyUri)
    }

    private fun fixUrl(url: String?): String? =
        if (url.isNullOrEmpty() || url.contains("://")) url else "https://$url"
}

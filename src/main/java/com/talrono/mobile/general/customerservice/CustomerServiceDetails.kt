package com.talrono.mobile.general.customerservice

/**
 * Customer-service details of one country, as read from the asset CountryInfo.json. countryName is
 * replaced by the localized countryname_<code> string once loaded.
 */
class CustomerServiceDetails(
    val countryCode: String = "",
    var countryName: String = "",
    val phoneNumber: String? = null,
    val phoneNumber2: String? = null,
    val phoneNumber3: String? = null,
    val phoneNumber4: String? = null,
    val phoneNumber5: String? = null,
    val phoneNumberText: String? = null,
    var messageUri: String? = null,
    var termsUri: String? = null,
    var privacyUri: String? = null
) {
    val contactLink: String? get() = messageUri

    /**
     * Links given without a scheme, such as "www.express.example/gb/contact", get "https://" so a
     * browser can open them.
     */
    fun fixUrls() {
        messageUri = fixUrl(messageUri)
        termsUri = fixUrl(termsUri)
        privacyUri = fixUrl(privacyUri)
    }

    private fun fixUrl(url: String?): String? =
        if (url.isNullOrEmpty() || url.contains("://")) url else "https://$url"
}

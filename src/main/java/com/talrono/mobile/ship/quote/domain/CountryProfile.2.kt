package com.talrono.mobile.ship.quote.domain

fun CountryProfile.overrideLengths() = copy(
    fields = fields?.copy(
        senderCompany = fields?.senderCompany?.copy(maxLengthOrDigits = 53F),
        receiverCompany = fields?.receiverCompany?.copy(maxLengthOrDigits = 53F),
        receiverEmailAddress = fields?.receiverEmailAddress?.copy(maxLengthOrDigits = 60F),
        receiverPhoneNumber = fields?.receiverPhoneNumber?.copy(maxLengthOrDigits = 17F),
        receiverVatNumber = fields?.receiverVatNumber?.copy(maxLengthOrDigits = 20F),
        deliveryCity = fields?.deliveryCity?.copy(maxLengthOrDigits = 30F),
        deliveryAddressLine1 = fields?.deliveryAddressLine1?.copy(
            required = true, maxLengthOrDigits = 30F
        ),
        deliveryAddressLine2 = fields?.deliveryAddressLine2?.copy(maxLengthOrDigits = 30F),
        deliveryAddressLine3 = fields?.deliveryAddressLine3?.copy(maxLengthOrDigits = 30F)
    )
)

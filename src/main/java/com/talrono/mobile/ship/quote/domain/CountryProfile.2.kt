package com.talrono.mobile.ship.quote.domain

fun CountryProfile.overrideLengths() = copy(
    fields = fields?.copy(
        senderCompany = fields?.senderCompany?.copy(maxLength = 53F),
        receiverCompany = fields?.receiverCompany?.copy(maxLength = 53F),
        receiverEmailAddress = fields?.receiverEmailAddress?.copy(maxLength = 60F),
        receiverPhoneNumber = fields?.receiverPhoneNumber?.copy(maxLength = 17F),
        receiverVatNumber = fields?.receiverVatNumber?.copy(maxLength = 20F),
        deliveryCity = fields?.deliveryCity?.copy(maxLength = 30F),
        deliveryAddressLine1 = fields?.deliveryAddressLine1?.copy(
            mandatory = true, maxLength = 30F
        ),
        deliveryAddressLine2 = fields?.deliveryAddressLine2?.copy(maxLength = 30F),
        deliveryAddressLine3 = fields?.deliveryAddressLine3?.copy(maxLength = 30F)
    )
)

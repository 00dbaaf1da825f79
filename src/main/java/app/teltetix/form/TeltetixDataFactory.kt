/*
 * Builds blank TeltetixData, with empty strings for required contact and country fields and nulls
 * for the rest, and serializes data with Gson while dropping the receiver block if it is still
 * blank.
 */
package app.teltetix.form

import com.google.gson.Gson
import com.talrono.mobile.ship.teltetix.data.AccountSpec
import com.talrono.mobile.ship.teltetix.data.Address
import com.talrono.mobile.ship.teltetix.data.AddressAndContactDetails
import com.talrono.mobile.ship.teltetix.data.ContactDetails
import com.talrono.mobile.ship.teltetix.data.TeltetixAdditionalInfo
import com.talrono.mobile.ship.teltetix.data.TeltetixData
import com.talrono.mobile.ship.teltetix.data.TeltetixServicePreferences
import logging.Logger

fun emptyAddressAndContactDetails() = AddressAndContactDetails(
    contactDetails = ContactDetails(
        companyName = "",
        contactName = "",
        emailAddress = "",
        telephoneNumber = null
    ),
    address = Address(
        countryCode = "",
        city = null,
        addressLine1 = null,
        addressLine2 = null,
        postCode = null
    )
)

/**
 * The receiver built here serializes to exactly the text toJsonWithoutReceiver removes, so
 * untouched empty data loses its receiver block.
 */
fun empty() = TeltetixData(
    account = AccountSpec(receiver = ""),
    collectionDetails = emptyAddressAndContactDetails(),
    receiver = emptyAddressAndContactDetails(),
    additionalInformation = TeltetixAdditionalInfo(),
    servicePreferences = TeltetixServicePreferences(),
    deliveryDetails = emptyAddressAndContactDetails()
)

fun TeltetixData.toJsonWithoutReceiver(): String {
    var json = Gson().toJson(this)
    // Drops an empty receiver block from the serialized form
    val jsonToRemove = ",\"receiver\":{\"contactDetails\":{\"companyName\":\"\",\"contactName\":\"\",\"emailAddress\":\"\"},\"address\":{\"countryCode\":\"\"}}"
    json = json.replace(jsonToRemove, "")
    Logger.debug("json: $json")

    return json
}

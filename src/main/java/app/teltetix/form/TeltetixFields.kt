package app.teltetix.form

import android.text.InputType
import app.form.FieldSpecValidator
import app.form.InputValidator
import app.form.PropertyList
import app.form.TextProperty
import com.talrono.mobile.R
import com.talrono.mobile.ship.quote.domain.CountryProfile
import com.talrono.mobile.ship.teltetix.data.AddressAndContactDetails
import com.talrono.mobile.ship.teltetix.data.ContactDetails
import com.talrono.mobile.ship.teltetix.data.TeltetixData
import customerservice.CustomerServiceRepository

private const val TEXT = InputType.TYPE_CLASS_TEXT
private const val NAME = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
private const val EMAIL = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
private const val PHONE = InputType.TYPE_CLASS_PHONE

/**
 * An editable field, validated by its spec from the country profile; without a spec it is
 * optional. A spec that is not enabled leaves the field out.
 */
private fun editField(get: () -> String?, set: (String) -> Unit, nameRes: Int, inputType: Int, spec: CountryProfile.FieldSpec?) =
    if (spec?.enabled == false) null
    else TextProperty({ get() ?: "" }, set, nameRes, inputType,
        if (spec != null) FieldSpecValidator(spec, nameRes = nameRes) else InputValidator(false), spec?.required ?: false)

/** A read-only field for the summary and the stored invite. */
private fun shownField(value: String?, nameRes: Int, inputType: Int = TEXT) = TextProperty({ value ?: "" }, null, nameRes, inputType)

/** A contact's four editable fields, checked by the given specs. */
private fun contactFields(contact: ContactDetails, companyRes: Int, contactRes: Int, company: CountryProfile.FieldSpec?, name: CountryProfile.FieldSpec?, email: CountryProfile.FieldSpec?, phone: CountryProfile.FieldSpec?) = listOf(
    editField({ contact.companyName }, { contact.companyName = it }, companyRes, TEXT, company),
    editField({ contact.contactName }, { contact.contactName = it }, contactRes, NAME, name),
    editField({ contact.emailAddress }, { contact.emailAddress = it }, R.string.teltetix_email, EMAIL, email),
    editField({ contact.telephoneNumber }, { contact.telephoneNumber = it }, R.string.teltetix_phone, PHONE, phone)
)

/** The sender's contact on the sender step, checked by the collection country's profile. */
fun collectionContactFields(data: TeltetixData, profile: CountryProfile): PropertyList {
    val fields = profile.fields
    return PropertyList(contactFields(data.collectionDetails.contactDetails, R.string.teltetix_company, R.string.teltetix_contact_name,
        fields?.senderCompany, fields?.senderContact, fields?.senderEmailAddress, fields?.senderPhoneNumber).filterNotNull())
}

/** What the sender is asked to send. */
fun senderShipmentInfoField(data: TeltetixData) =
    TextProperty({ data.senderShipmentInfo ?: "" }, { data.senderShipmentInfo = it }, R.string.teltetix_shipment_info, TEXT)

/** The receiver's contact and account on the receiver step, checked by the delivery country's profile. */
fun accountFields(data: TeltetixData, profile: CountryProfile): PropertyList {
    val contact = data.deliveryDetails.contactDetails
    val fields = profile.fields
    return PropertyList((contactFields(contact, R.string.teltetix_company, R.string.teltetix_contact_name,
        fields?.receiverCompany, fields?.receiverContact, fields?.receiverEmailAddress, fields?.receiverPhoneNumber) + listOf(
        editField({ contact.vatNumber }, { contact.vatNumber = it }, R.string.teltetix_vat, TEXT, fields?.receiverVatNumber),
        editField({ data.account.receiver }, { data.account.receiver = it }, R.string.teltetix_account, TEXT, null)
    )).filterNotNull())
}

/**
 * The address form of one side: the country (shown by name, read only), the postcode before the
 * city, then the address lines.
 */
private fun addressFields(details: AddressAndContactDetails, countryRes: Int, customerServiceHelper: CustomerServiceRepository, fields: CountryProfile.Fields?): List<TextProperty?> {
    val address = details.address
    return listOf(
        shownField(customerServiceHelper.getCountryNameByCode(address.countryCode), countryRes),
        editField({ address.postCode }, { address.postCode = it }, R.string.teltetix_postcode, TEXT, fields?.deliveryPostalCode),
        editField({ address.city }, { address.city = it }, R.string.teltetix_city, TEXT, fields?.deliveryCity),
        editField({ address.addressLine1 }, { address.addressLine1 = it }, R.string.teltetix_address_1, TEXT, fields?.deliveryAddressLine1),
        editField({ address.addressLine2 }, { address.addressLine2 = it }, R.string.teltetix_address_2, TEXT, fields?.deliveryAddressLine2),
        editField({ address.addressLine3 }, { address.addressLine3 = it }, R.string.teltetix_address_3, TEXT, fields?.deliveryAddressLine3)
    )
}

fun deliveryAddressFields(data: TeltetixData, customerServiceHelper: CustomerServiceRepository, profile: CountryProfile) =
    PropertyList(addressFields(data.deliveryDetails, R.string.teltetix_country, customerServiceHelper, profile.fields).filterNotNull())

/** The receiver billed instead of the delivery contact, with the receiver's own contact. */
fun billingAddressFields(data: TeltetixData, customerServiceHelper: CustomerServiceRepository, profile: CountryProfile): PropertyList {
    val fields = profile.fields
    return PropertyList((contactFields(data.receiver.contactDetails, R.string.teltetix_receiver_company, R.string.teltetix_receiver_contact_name,
        fields?.receiverCompany, fields?.receiverContact, fields?.receiverEmailAddress, fields?.receiverPhoneNumber) +
        addressFields(data.receiver, R.string.teltetix_receiver_country, customerServiceHelper, fields)).filterNotNull())
}

fun senderReferenceField(data: TeltetixData, profile: CountryProfile) =
    TextProperty(data.additionalInformation::reference, R.string.teltetix_reference, TEXT, profile.fields?.senderShipmentReference)

/** The sender as shown read only; the country stays a code, which the summary turns into a name. */
fun senderFields(data: TeltetixData): PropertyList {
    val details = data.collectionDetails
    return PropertyList(
        shownField(details.contactDetails.companyName, R.string.teltetix_company),
        shownField(details.contactDetails.contactName, R.string.teltetix_contact_name),
        shownField(details.contactDetails.emailAddress, R.string.teltetix_email),
        shownField(details.contactDetails.telephoneNumber, R.string.teltetix_phone, PHONE),
        shownField(details.address.countryCode, R.string.teltetix_country),
        shownField(data.senderShipmentInfo, R.string.teltetix_shipment_info)
    )
}

/** One side's contact and address, read only. */
private fun shownDetails(details: AddressAndContactDetails, customerServiceHelper: CustomerServiceRepository, withSubHeadings: Boolean) = listOf(
    shownField(details.contactDetails.companyName, if (withSubHeadings) R.string.teltetix_receiver_company else R.string.teltetix_company),
    shownField(details.contactDetails.contactName, if (withSubHeadings) R.string.teltetix_receiver_contact_name else R.string.teltetix_contact_name),
    shownField(details.contactDetails.emailAddress, R.string.teltetix_email),
    shownField(details.contactDetails.telephoneNumber, R.string.teltetix_phone, PHONE),
    shownField(details.contactDetails.vatNumber, R.string.teltetix_vat),
    shownField(customerServiceHelper.getCountryNameByCode(details.address.countryCode), if (withSubHeadings) R.string.teltetix_receiver_country else R.string.teltetix_country),
    shownField(details.address.postCode, R.string.teltetix_postcode),
    shownField(details.address.city, R.string.teltetix_city),
    shownField(details.address.addressLine1, R.string.teltetix_address_1),
    shownField(details.address.addressLine2, R.string.teltetix_address_2),
    shownField(details.address.addressLine3, R.string.teltetix_address_3)
)

/** The billed receiver, read only; with sub-headings its labels say receiver. */
fun receiverFields(data: TeltetixData, customerServiceHelper: CustomerServiceRepository, withSubHeadings: Boolean = false) =
    PropertyList(shownDetails(data.receiver, customerServiceHelper, withSubHeadings))

/** The delivery contact and address with the account number, read only. */
fun deliveryAndAccountFields(data: TeltetixData, customerServiceHelper: CustomerServiceRepository) =
    PropertyList(shownDetails(data.deliveryDetails, customerServiceHelper, false) + shownField(data.account.receiver, R.string.teltetix_account))

/**
 * The reference and the service preferences. Insurance is "true" or "false" and the service its
 * id, which the summary turns into text.
 */
fun instructionHeaders(data: TeltetixData) = PropertyList(
    shownField(data.additionalInformation.reference, R.string.teltetix_reference),
    shownField(data.servicePreferences.insurance.toString(), R.string.teltetix_instructions_header_insurance),
    shownField(data.servicePreferences.service, R.string.teltetix_instructions_header_service)
)

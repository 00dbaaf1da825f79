/*
 * Holds fixed Shipment instances covering a range of GroupCode status and Severity combinations,
 * plus a factory for numbered ones. The fixed values are built once, when the object is first
 * accessed, from two DateTime values on fixed days and one event list. Most samples are written
 * out positionally. The retired pair is derived from inTransitShipment with copy. createShipment
 * builds a fresh instance with the current time on every call. Several samples reuse the same id,
 * key and number, so they differ mainly in status, severity, strings and flags.
 */
package app.ui

import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Severity
import com.talrono.mobile.track.domain.Shipment

import java.util.Date
import java.util.UUID

import org.joda.time.DateTime

object SampleShipments {
/**
 * withDate replaces only the calendar day, so both values keep the time of day from the moment the
 * object was first accessed. The time part therefore varies between runs, while the two days stay
 * four days apart.
 */
private val earlyDate = DateTime.now().withDate(2017, 3, 30)
private val laterDate = DateTime.now().withDate(2017, 4, 3)

/**
 * This one list object is handed to most samples through also. The samples with ids 41 to 44 and
 * the createShipment results are built without assigning it.
 */
private val events = arrayListOf(
    Event(
        1L, "YEP", earlyDate.toDate(),
        "Shipment delayed in transit. Recovery actions underway.",
        "Schiphol"
    )
)

/**
 * Arguments follow the Shipment constructor order. key, number and status are the parameters the
 * copies further down name explicitly.
 */
val newShipment = Shipment(
    1L,
    "key1",
    "350849287",
    "new shipment",
    1,
    "(new) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.NEW_SHIPMENT,
    Severity.UNKNOWN,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    "My new laptop"
).also { it.events = events }

/**
 * Has an empty string in the fourth position and a null last argument, where newShipment has
 * values in both.
 */
val collectingShipment = Shipment(
    1L,
    "key1",
    "350849287",
    "",
    1,
    "(coling) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.COLLECTING,
    Severity.INFO,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

/**
 * Has a non-null last argument, which collectedIssueShipment leaves null.
 */
val collectedShipment = Shipment(
    1L,
    "key1",
    "350849287",
    "collected",
    1,
    "(colted) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.COLLECTED,
    Severity.INFO,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    "sokken"
).also { it.events = events }

/**
 * Shares id 1L, key1 and number 350849287 with the other Kuala Lumpur samples in the key1 group.
 * The status and severity are what set them apart.
 */
val inTransitShipment = Shipment(
    1L,
    "key1",
    "350849287",
    "inTransit",
    1,
    "(intran) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.IN_TRANSIT,
    Severity.INFO,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

/**
 * Uses id 1L with key3 and different places from the key1 samples.
 */
val deliveringShipment = Shipment(
    1L,
    "key3",
    "111111111",
    "delivering",
    1,
    "(deling) Beijing",
    "China",
    earlyDate.toDate(),
    null,
    "Ankara",
    "Turkey",
    laterDate.toDate(),
    null,
    null,
    GroupCode.DELIVERING,
    Severity.INFO,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    "breekbaar"
).also { it.events = events }

/**
 * Differs from the earlier samples in the non-null string just before the status. It also sets
 * three flags to true: the second, third and seventh.
 */
val deliveredShipment = Shipment(
    2L,
    "key2",
    "193490425",
    "",
    1,
    "(delred) Berlin",
    "Germany",
    earlyDate.toDate(),
    null,
    "Mumbai",
    "India",
    laterDate.toDate(),
    null,
    "blabla",
    GroupCode.DELIVERED,
    Severity.INFO,
    false,
    true,
    true,
    false,
    false,
    false,
    true,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

/**
 * Same as deliveredShipment except that the third flag is false, the fourth is true, and its
 * fourth-position string is filled in.
 */
val deliveredAtBrokerShipment = Shipment(
    2L,
    "key2",
    "193490425",
    "deliveredAtBroker",
    1,
    "(delred) Berlin",
    "Germany",
    earlyDate.toDate(),
    null,
    "Mumbai",
    "India",
    laterDate.toDate(),
    null,
    "blabla",
    GroupCode.DELIVERED,
    Severity.INFO,
    false,
    true,
    false,
    true,
    false,
    false,
    true,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

/**
 * The samples with ids 41 to 44 use prefixed keys and Severity.UNKNOWN, and get no events
 * assigned.
 */
val canceledShipment = Shipment(
    41L,
    "fedex-key41",
    "350849287973",
    "fedExCancelled",
    1,
    "(cancel) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.CANCELED,
    Severity.UNKNOWN,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
)

/**
 * Among ids 41 to 44, only this one has a non-null last argument.
 */
val pendingShipment = Shipment(
    42L,
    "fedex-key42",
    "35084967329973",
    "fedExPending",
    1,
    "(pending) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.PENDING,
    Severity.UNKNOWN,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    "My new bike"
)

/**
 * Expiring and expired differ from canceledShipment only in id, key, number, the two leading label
 * strings and status.
 */
val expiringShipment = Shipment(
    43L,
    "fedex-key43",
    "359269287973",
    "fedExExpiring",
    1,
    "(exing) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.EXPIRING,
    Severity.UNKNOWN,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
)

val expiredShipment = Shipment(
    44L,
    "fedex-key44",
    "350114287973",
    "fedExExpired",
    1,
    "(exed) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.EXPIRED,
    Severity.UNKNOWN,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
)

/**
 * The only fixed sample with a non-null second-to-last argument. Otherwise it follows the
 * in-transit case, with id 99.
 */
val otpShipment = Shipment(
    99L,
    "fedex-key99",
    "352085499287",
    "otp",
    1,
    "(otp) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.IN_TRANSIT,
    Severity.INFO,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    "987654321",
    null
).also { it.events = events }

/**
 * The Issue samples repeat the collecting, collected, in-transit, delivering and delivered cases
 * with Severity.ISSUE, so each of those statuses appears with both INFO and ISSUE.
 */
val collectingIssueShipment = Shipment(
    1L,
    "key1",
    "350849287",
    "collecting",
    1,
    "(coling) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.COLLECTING,
    Severity.ISSUE,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

val collectedIssueShipment = Shipment(
    1L,
    "key1",
    "350849287",
    "collected",
    1,
    "(colted) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.COLLECTED,
    Severity.ISSUE,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

val inTransitIssueShipment = Shipment(
    1L,
    "key1",
    "350849287",
    "inTransit",
    1,
    "(intran) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.IN_TRANSIT,
    Severity.ISSUE,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

/**
 * Unlike deliveringShipment, its last argument is null.
 */
val deliveringIssueShipment = Shipment(
    1L,
    "key3",
    "111111111",
    "delivering",
    1,
    "(deling) Beijing",
    "China",
    earlyDate.toDate(),
    null,
    "Ankara",
    "Turkey",
    laterDate.toDate(),
    null,
    null,
    GroupCode.DELIVERING,
    Severity.ISSUE,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

/**
 * Same values as deliveredShipment except for the fourth-position string and Severity.ISSUE.
 */
val deliveredIssueShipment = Shipment(
    2L,
    "key2",
    "193490425",
    "delivered",
    1,
    "(delred) Berlin",
    "Germany",
    earlyDate.toDate(),
    null,
    "Mumbai",
    "India",
    laterDate.toDate(),
    null,
    "blabla",
    GroupCode.DELIVERED,
    Severity.ISSUE,
    false,
    true,
    true,
    false,
    false,
    false,
    true,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

/**
 * The only sample with Severity.ERROR. Apart from its strings, it matches inTransitIssueShipment.
 */
val inTransitErrorShipment = Shipment(
    1L,
    "key1",
    "350849287",
    "inTransitError",
    1,
    "(error) Kuala Lumpur",
    "Malaysia",
    earlyDate.toDate(),
    null,
    "Amsterdam",
    "Netherlands",
    laterDate.toDate(),
    null,
    null,
    GroupCode.IN_TRANSIT,
    Severity.ERROR,
    false,
    false,
    false,
    false,
    false,
    false,
    false,
    null,
    earlyDate.toDate(),
    null,
    false,
    null,
    null
).also { it.events = events }

/**
 * copy keeps the other constructor values of inTransitShipment and swaps in a new key, number and
 * RETIRED status. The two retired samples differ only in key and number.
 */
val retiredShipment = inTransitShipment.copy(
    key = "key876543",
    number = "876543",
    status = GroupCode.RETIRED
)

val retiredShipmentAlt = inTransitShipment.copy(
    key = "key8765432",
    number = "8765432",
    status = GroupCode.RETIRED
)

/**
 * Builds the strings and numeric fields from number, and calls Date() for each of the two date
 * positions. For example, 7 gives id 7L, key WW7WW, number "7", "ref7" and custom name "My laptop
 * Nr 7.". Other trailing parameters keep their defaults, apart from subscription.
 */
fun createShipment(number: Int, subscription: UUID? = null): Shipment {
    return Shipment(
        number.toLong(),
        "WW${number}WW",
        number.toString(),
        "ref$number",
        number,
        "depot$number",
        "country$number",
        Date(),
        null,
        "town$number",
        "country$number",
        Date(),
        null,
        "signatory$number",
        GroupCode.IN_TRANSIT,
        Severity.INFO,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        null,
        subscription = subscription,
        customName = "My laptop Nr $number."
    )
}
}

package exceptions

/**
 * A quote within one country that the country's profile does not offer.
 */
class DomesticNotSupportedException : Exception()

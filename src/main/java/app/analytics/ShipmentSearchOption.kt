/*
 * Plain enum of six constants whose lowerCamelCase names are their only data.
 */
package app.analytics

enum class ShipmentSearchOption {
    customerReference,
    shipmentNumber,
    noResultsError,
    invalidNumberError,
    thisQuote,
    exportShipments
}

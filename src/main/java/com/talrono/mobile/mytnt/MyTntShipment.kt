/*
 * Immutable record for one shipment history entry, with every field kept as a string.
 */
package com.talrono.mobile.mytnt

data class MyTntShipment(val consignmentNumber: String, val destinationCity: String,
                         val destinationCountry: String, val collectionDate: String,
                         val shipmentReference: String)

/*
 * Shipment helpers: a fedex key prefix check, and a UK domestic check that is true only when both
 * countries equal United Kingdom exactly.
 */
package com.talrono.mobile.track.domain

fun Shipment.isFedExShipment() = key.startsWith("fedex")

private const val UNITED_KINGDOM = "United Kingdom"

val Shipment.isUkDomestic
    get() = UNITED_KINGDOM == originCountry && UNITED_KINGDOM == destinationCountry

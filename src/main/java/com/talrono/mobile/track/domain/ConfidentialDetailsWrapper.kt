/*
 * A shipment id with nullable confidential data and a nullable error.
 */
package com.talrono.mobile.track.domain

data class ConfidentialDetailsWrapper(
    val shipmentId: String?,
    val confidentialData: ConfidentialDetails?,
    val error: ConfidentialError?
)

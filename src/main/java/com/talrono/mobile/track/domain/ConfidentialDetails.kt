/*
 * Signatory and podUrl values, both nullable, nested inside ConfidentialDetailsWrapper.
 */
package com.talrono.mobile.track.domain

data class ConfidentialDetails(
    val signatory: String?,
    val podUrl: String?
)

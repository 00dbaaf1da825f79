/*
 * A single non-null message string, referenced from ConfidentialDetailsWrapper's error field.
 */
package com.talrono.mobile.track.domain

data class ConfidentialError(
    val message: String
)

/*
 * Top-level response holding one non-null ConfidentialDetailsWrapper under
 * confidentialDetailsOutput.
 */
package com.talrono.mobile.track.domain

data class ConfidentialDetailsResponse(
    val confidentialDetailsOutput: ConfidentialDetailsWrapper
)

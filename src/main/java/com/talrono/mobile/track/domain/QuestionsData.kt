/*
 * Six flags, one for each detail such as account or booking number.
 */
package com.talrono.mobile.track.domain

data class QuestionsData(
    val accountNumber: Boolean,
    val bookingNumber: Boolean,
    val receiverEmailAddress: Boolean,
    val receiverPhoneNumber: Boolean,
    val senderEmailAddress: Boolean,
    val senderPhoneNumber: Boolean
)

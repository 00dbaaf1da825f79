/*
 * Is one entry of a batch list, whose token id is held by the enclosing list.
 */
package com.talrono.mobile.track.notification.subscribe

import java.util.UUID

data class TrackSubscriptionItem(
    val subscriptionId: UUID? = null,
    val consignmentKey: String? = null,
    val consignmentNumber: String? = null
)

/*
 * Ties a token id to one consignment, given by key and number, under a subscription id.
 */
package com.talrono.mobile.track.notification.subscribe

import java.util.UUID

data class TrackSubscription(
    val subscriptionId: UUID? = null,
    val tokenId: UUID? = null,
    val consignmentKey: String? = null,
    val consignmentNumber: String? = null
)

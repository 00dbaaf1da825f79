/*
 * Groups subscription items under one shared token id for batch creation.
 */
package com.talrono.mobile.track.notification.subscribe

import java.util.UUID

data class TrackSubscriptionList(
    val tokenId: UUID? = null,
    val items: List<TrackSubscriptionItem>? = null
)

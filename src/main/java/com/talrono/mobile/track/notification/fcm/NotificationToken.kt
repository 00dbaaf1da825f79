/*
 * Holds a push token record, which the token endpoints send and receive.
 */
package com.talrono.mobile.track.notification.fcm

import java.util.UUID

data class NotificationToken(
    val tokenId: UUID? = null,
    val token: String? = null,
    val channel: String? = null
)

package app.push

import com.talrono.mobile.track.notification.fcm.NotificationToken
import io.reactivex.Single
import java.util.UUID

/**
 * Registers this device's push token with the push-token host and replaces it when it changes.
 */
interface PushClient {

    fun registerToken(token: String, channel: String): Single<NotificationToken>

    fun updateToken(tokenId: UUID, token: String, channel: String): Single<NotificationToken>
}

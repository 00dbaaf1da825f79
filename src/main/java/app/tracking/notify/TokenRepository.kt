/*
 * Contract for obtaining the push token and reacting to a refreshed one, implemented by
 * DefaultTokenRepository.
 */
package app.tracking.notify

import com.talrono.mobile.track.notification.fcm.NotificationToken
import io.reactivex.Single

interface TokenRepository {

    fun fetchToken(): Single<NotificationToken>
    fun refreshToken(refreshedToken: String)
}

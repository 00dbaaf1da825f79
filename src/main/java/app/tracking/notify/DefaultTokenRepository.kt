/*
 * Keeps the push-notification token registered with the push backend and cached in a key-value
 * store. Firebase's current token is the lookup key: each stored token sits under "token:<firebase
 * token>", and a pointer entry names the most recent one. fetchToken reads the cache before
 * registering. refreshToken updates an existing registration or registers a new one. The module
 * calls initToken once, right after construction.
 */
package app.tracking.notify

import app.push.PushClient
import storage.KeyValueStore
import app.util.LoggingSubscriber
import com.google.gson.GsonBuilder
import com.google.firebase.iid.FirebaseInstanceId
import com.talrono.mobile.track.notification.fcm.NotificationToken
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.UUID

open class DefaultTokenRepository(
    private val pushNotificationClient: PushClient,
    private val ioScheduler: Scheduler,
    private val keyValueStore: KeyValueStore
) : TokenRepository {

    private val gson = GsonBuilder().create()

    private fun subscribeToken(channel: String, refreshedToken: String, tokenId: UUID): Single<NotificationToken> {
        return pushNotificationClient.updateToken(tokenId, refreshedToken, channel).subscribeOn(ioScheduler)
            .retryWithBackoff()
    }

    private fun saveToken(token: NotificationToken) {
        // Throws inside the doOnSuccess callbacks that call this, which turns the chain into an
        // error when the token has no token value.
        val id = token.token?.let { tokenKey(it) } ?: throw RuntimeException("Could not create token key")
        val json = gson.toJson(token)
        keyValueStore.putString(id, json)
        // This pointer lets getLastSavedToken find the entry even after Firebase rotates its
        // token, which changes the "token:" key.
        keyValueStore.putString(LAST_TOKEN_KEY, id)
    }

    private fun tokenKey(s: String) = "token:$s"

    private fun registerFirebaseToken(): Maybe<NotificationToken> {
        return getTokenFromFirebase()
            .flatMap { pushNotificationClient.registerToken(it, "fcm").toMaybe() }
            .doOnSuccess { saveToken(it) }
    }

    private fun getTokenFromFirebase(): Maybe<String> {
        // Adapts Firebase's callback task to a Maybe: a failed task or a null result completes
        // empty instead of erroring, so callers fall through to their switchIfEmpty or concat
        // fallbacks.
        return Maybe.create { subscriber: MaybeEmitter<String> ->
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    subscriber.onSuccess(task.result!!.token)
                } else {
                    subscriber.onComplete()
                }
            }
        }
    }

    private fun getTokenFromPrefs(): Maybe<NotificationToken> {
        return getTokenFromFirebase()
            .flatMap { token ->
                val json = keyValueStore.getString(tokenKey(token), null)
                if (json != null) Maybe.just(gson.fromJson(json, NotificationToken::class.java))
                else Maybe.empty<NotificationToken>()
            }
    }

    /**
     * The token saved last, under whichever Firebase token it was stored: once Firebase has issued
     * a new token, getTokenFromPrefs looks under the new one and finds nothing.
     */
    private fun getLastSavedToken(): Maybe<NotificationToken> {
        return Maybe.fromCallable<NotificationToken> {
            keyValueStore.getString(LAST_TOKEN_KEY, null)?.let { keyValueStore.getString(it, null) }
                ?.let { gson.fromJson(it, NotificationToken::class.java) }
        }
    }

    private fun registerRefreshedToken(refreshedToken: String): Single<NotificationToken> {
        return pushNotificationClient.registerToken(refreshedToken, "fcm")
            .subscribeOn(ioScheduler)
            .retryWithBackoff()
    }

    override fun fetchToken(): Single<NotificationToken> {
        // concat subscribes to registration only when the cache lookup completes empty, so on a
        // cache miss Firebase is asked a second time. If both sources are empty, firstOrError
        // fails with NoSuchElementException.
        return Maybe.concat(getTokenFromPrefs(), registerFirebaseToken())
            .firstOrError()
    }

    override fun refreshToken(refreshedToken: String) {
        // The result goes only to LoggingSubscriber, and callers get nothing back. A stored token
        // that lacks tokenId or channel becomes an error rather than a re-registration.
        getLastSavedToken()
            .switchIfEmpty(getTokenFromPrefs())
            .subscribeOn(ioScheduler)
            .flatMap {
                if (it.tokenId != null && it.channel != null) {
                    subscribeToken(it.channel, refreshedToken, it.tokenId)
                        .toMaybe()
                } else {
                    Maybe.error<NotificationToken>(
                        IllegalStateException("stored token had null values: $it")
                    )
                }
            }
            .switchIfEmpty(registerRefreshedToken(refreshedToken))
            .doOnSuccess { saveToken(it) }
            .subscribe(LoggingSubscriber())
    }

    // registers a placeholder token only when neither a stored nor a Firebase token exists
    open fun initToken() {
        // When Firebase has a token but nothing is stored, the result is a blank
        // NotificationToken, and nothing is registered or saved.
        getTokenFromPrefs()
            .switchIfEmpty(getTokenFromFirebase().flatMap { Maybe.just(NotificationToken()) })
            .subscribeOn(ioScheduler)
            .switchIfEmpty(registerRefreshedToken("dummy-token")
                .doOnSuccess { saveToken(it) })
            .subscribe(LoggingSubscriber())
    }

    private companion object {
        const val LAST_TOKEN_KEY = "last-saved-token-key"
    }
}

/*
 * Sends push-token registration and update requests through a Retrofit service that is built once,
 * with Gson converting the request and response bodies.
 */
package app.push

import com.google.gson.Gson
import com.talrono.mobile.track.notification.fcm.NotificationToken
import com.talrono.mobile.track.notification.fcm.PushermanService
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.UUID
import logging.Logger
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds its own Retrofit service; every call is subscribed on ioScheduler.
 */
class PushClientImpl(baseUrl: String, httpClient: OkHttpClient, ioScheduler: Scheduler) : PushClient {

    /**
     * Assigned once in init, and both methods delegate to it.
     */
    private val service: PushermanService

    init {
        Logger.logFormatted("Creating push token API service. baseUrl=%s", baseUrl)
        // The shared OkHttpClient carries the calls. The call adapter makes each request return a
        // Single subscribed on ioScheduler.
        service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioScheduler))
            .client(httpClient)
            .build().create(PushermanService::class.java)
    }

    /**
     * A new token is sent without an id, carrying only the token and the channel.
     */
    override fun registerToken(token: String, channel: String): Single<NotificationToken> =
        service.register(NotificationToken(token = token, channel = channel))

    /**
     * The same id goes both in the call and inside the body.
     */
    override fun updateToken(tokenId: UUID, token: String, channel: String): Single<NotificationToken> =
        service.update(tokenId, NotificationToken(tokenId, token, channel))
}

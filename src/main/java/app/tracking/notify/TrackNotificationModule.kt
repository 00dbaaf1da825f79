/*
 * Factory methods that wire the notification layer: the token repository, the shipment notifier, a
 * Retrofit service for the track-notification API, and pass-through bindings of implementations to
 * their interfaces. Only provideTokenRepository does anything beyond construction.
 */
package app.tracking.notify

import android.app.Application
import app.analytics.NotificationCallbacks
import logging.Logger
import app.push.PushClient
import app.push.PushClientImpl
import storage.KeyValueStore
import app.track.subscription.SubscriptionRepository
import app.track.subscription.TrackSubscriptionRepository
import app.track.ShipmentRepository
import com.google.gson.GsonBuilder
import com.talrono.mobile.track.notification.subscribe.TrackNotificationService
import io.reactivex.Scheduler
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TrackNotificationModule {

    fun provideTokenRepository(
        pushermanClient: PushClient,
        scheduler: Scheduler,
        keyValueStore: KeyValueStore
    ): TokenRepository {
        val defaultTokenRepository = DefaultTokenRepository(pushermanClient, scheduler, keyValueStore)
        // initToken starts asynchronous work on the given scheduler before the repository is
        // returned, so merely obtaining the repository can contact Firebase and the push backend.
        defaultTokenRepository.initToken()
        return defaultTokenRepository
    }

    fun provideNotificationHandler(
        application: Application,
        analytics: NotificationCallbacks,
        disk: ShipmentRepository,
        ioScheduler: Scheduler
    ): NotificationHandler {
        return ShipmentNotifier(application, analytics, disk, ioScheduler)
    }

    fun provideTrackNotificationService(
        httpClient: OkHttpClient,
        baseUrl: String,
        ioScheduler: Scheduler
    ): TrackNotificationService {
        Logger.verbose("Creating Track Notification API service")
        Logger.debug("baseUrl = %s", baseUrl)

        // Lenient Gson accepts loosely formed JSON from the API that strict parsing would reject.
        val gson = GsonBuilder().setLenient().create()

        val converterFactory = GsonConverterFactory.create(gson)

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioScheduler))
            .client(httpClient)
            .build()
            .create(TrackNotificationService::class.java)
    }

    fun providePushClient(client: PushClientImpl): PushClient {
        // Binds the concrete client to the PushClient interface unchanged; provideSecondaryClient
        // does the same for SubscriptionRepository.
        return client
    }

    fun provideSecondaryClient(client: TrackSubscriptionRepository): SubscriptionRepository {
        return client
    }

}

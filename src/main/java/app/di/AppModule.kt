/*
 * Builds the app's dependencies by hand from the one Application it holds: base URLs, storage,
 * HTTP and login objects, and Rx schedulers. Every URL passes through host(), so one system
 * property redirects all of them at once. Open methods let a subclass swap URLs, the store, the
 * login repository and the retry object. The HTTP chain runs store → cookie jar → client → login
 * repository, each provider taking the previous result as a parameter, so callers must build them
 * in that order.
 */
package app.di

import android.app.Application
import announcement.ui.AnnouncementManager
import announcement.ui.AnnouncementTrigger
import app.analytics.AppAnalyticsTracker
import app.analytics.NotificationCallbacks
import app.result.EventRelay
import app.util.DelayedAction
import app.util.HttpClientProvider
import app.util.Scheduler
import com.talrono.mobile.login.AuthRepository
import com.talrono.mobile.login.AuthRepository2
import com.talrono.mobile.login.CookieInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import storage.KeyValueStore
import storage.KeyValueStoreImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class AppModule(private val application: Application) {

    /**
     * With the system property app.hosts set (e.g. http://127.0.0.1:8080, the stand-in server), every
     * base URL keeps its path but goes to that host.
     */
    private fun host(url: String): String =
        System.getProperty("app.hosts")?.let { url.replaceFirst(Regex("^https?://[^/]+"), it.trimEnd('/')) } ?: url

    /**
     * Also read by provideCookieJar, so overriding it moves the cookie host too. A property value
     * ending in '/' is trimmed before replacement, so the kept path's leading slash is not
     * doubled.
     */
    open fun provideMyTntBaseUrl(): String = host("https://my.courier.example")

    /**
     * Returns an AppAnalyticsTracker over the held application, exposed only as
     * NotificationCallbacks.
     */
    fun provideLocalStorage(): NotificationCallbacks = AppAnalyticsTracker(application)

    fun provideApplication(): Application = application

    /**
     * Hands back the given AnnouncementManager typed as its AnnouncementTrigger interface.
     */
    open fun bindLocationService(impl: AnnouncementManager): AnnouncementTrigger = impl

    open fun provideAnnouncementsUrl(): String = host("https://my.courier.example/di/mobile-announcements-service/")

    open fun provideVersionCode(): Int = 1

    open fun provideLoginService(
        baseUrl: String,
        store: KeyValueStore,
        client: OkHttpClient,
        authCookieJar: CookieInterceptor
    ): AuthRepository {
        return AuthRepository2(baseUrl, store, client, authCookieJar)
    }

    fun provideCookieJar(store: KeyValueStore): CookieInterceptor {
        // The interceptor gets only the host part, so scheme, port and path of the base URL are
        // dropped. If app.hosts turns the URL into something unparsable, toHttpUrl throws
        // IllegalArgumentException here.
        return CookieInterceptor(store, provideMyTntBaseUrl().toHttpUrl().host)
    }

    fun provideTrackingService(): EventRelay {
        // Each call makes a new EventRelay; keeping one shared instance is up to the caller.
        return EventRelay()
    }

    open fun provideRetryPolicy(): Scheduler {
        return DelayedAction()
    }

    /**
     * Fully qualified because the imported app.util.Scheduler already takes the simple name.
     */
    fun provideIoScheduler(): io.reactivex.Scheduler = Schedulers.io()

    fun provideMainScheduler(): io.reactivex.Scheduler = AndroidSchedulers.mainThread()

    fun provideOkHttpClient(cookieJar: CookieInterceptor): OkHttpClient =
        HttpClientProvider.buildHttpClient(cookieJar)

    /**
     * Yields the same value as provideMyTntBaseUrl unless a subclass overrides one of them.
     */
    open fun provideMyTntUrl(): String = host("https://my.courier.example")

    open fun provideCrossTrackUrl(): String = host("https://cross-track-service.prd.digital.courier.example")

    open fun providePushermanUrl(): String = host("https://my.courier.example/di/pusherman/api/")

    open fun provideShippyDataUrl(): String = host("https://shippy-data-service.digital.courier.example/")

    /**
     * Each call makes a new KeyValueStoreImpl over the held application.
     */
    open fun provideStore(): KeyValueStore = KeyValueStoreImpl(application)

    open fun provideTrackShipmentsUrl(): String = host("https://my.courier.example/di/track-shipments/api/")

    open fun provideTntApiUrl(): String = host("https://www.courier.example/api/")

    open fun provideFedexUrl(): String = host("https://www.parent.example")

    fun getSdkVersion(): String = "2.11.7-23-Aug-sdk_version_update_to_34"
}

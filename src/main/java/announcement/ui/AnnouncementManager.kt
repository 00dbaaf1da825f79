/*
 * Fetches announcements from a Retrofit service and shows at most one new one per check in an
 * AnnouncementDialog. Home-screen and interaction events each feed a PublishSubject, and its
 * throttled stream runs checkAnnouncements. Both throttles read and write the same lastShownTime,
 * so a check from either source also holds back the other. Results are handled on the main thread.
 * The newest announcement issued after the stored date is shown in the best-matching locale, and
 * its issuedAt is saved.
 */
package announcement.ui

import android.content.Context
import android.os.Build
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import app.util.LoggingSubscriber
import com.google.gson.GsonBuilder
import com.talrono.mobile.announcements.Announcement
import com.talrono.mobile.announcements.AnnouncementService
import com.talrono.mobile.announcements.AnnouncementSet
import com.talrono.mobile.announcements.LocalizedContent
import io.reactivex.Scheduler
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import storage.KeyValueStore
import java.util.Date
import java.util.Locale

class AnnouncementManager(httpClient: OkHttpClient,
                          private val mainThread: Scheduler,
                          private val ioThread: Scheduler,
                          private val versionName: String,
                          private val baseUrl: String,
                          private val store: KeyValueStore,
                          private val analytics: NotificationCallbacks) : AnnouncementTrigger {
    private val service: AnnouncementService
    /**
     * Home events pass at most once per 60 minutes and interaction events once per 5, both
     * measured against the shared last-check time.
     */
    private val homeSubject: PublishSubject<Context> = createSubject(60)
    private val interactionSubject: PublishSubject<Context> = createSubject(5)
    private var lastShownTime: Long = 0

    init {
        logging.Logger.i("Creating tracking API service. baseUrl=%s", baseUrl)

        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ")
                .setLenient()
                .create()

        service = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioThread))
                .client(httpClient)
                .build()
                .create<AnnouncementService>(AnnouncementService::class.java)
    }

    override fun onInteraction(context: Context) {
        logging.Logger.i("on interaction")
        interactionSubject.onNext(context)
    }

    override fun onHomeScreen(context: Context) {
        logging.Logger.i("on home screen")
        homeSubject.onNext(context)
    }

    private fun checkAnnouncements(context: Context) {
        logging.Logger.i("check announcement")
        // Example: SDK 29 with an English-US default locale sends platform "android-29" and locale
        // "en-US".
        val platform = "android-" + Build.VERSION.SDK_INT
        val country = Locale.getDefault().country
        val language = Locale.getDefault().language
        val locale = "$language-$country"
        service.getAnnouncements(platform, versionName, locale)
                .observeOn(mainThread)
                .doOnSuccess { announcements -> processAnnouncements(announcements, context) }
                .subscribe(LoggingSubscriber<Any>())
    }

    private fun createSubject(minutes: Int): PublishSubject<Context> {
        val subject = PublishSubject.create<Context>()
        throttle(subject, minutes)
            .doOnNext { context -> checkAnnouncements(context) }
            .subscribe(LoggingSubscriber<Any>())
        return subject
    }

    // Lets an event through only if the given minutes have passed since the last one let through.
    private fun <T> throttle(events: Observable<T>, minutes: Int): Observable<T> {
        // The period is in milliseconds: 5 minutes gives 300000 and 60 gives 3600000.
        // lastShownTime starts at 0, so the first event always passes. Example: if an interaction
        // passes at time t, a home event at t plus 10 minutes is dropped.
        val period = minutes * 60 * 1000
        return events.filter { value ->
            val currentTime = Date().time
            val periodHasExpired = currentTime - lastShownTime >= period
            if (periodHasExpired) lastShownTime = currentTime
            periodHasExpired
        }
    }

    private fun processAnnouncements(set: AnnouncementSet, context: Context) {
        logging.Logger.i("handle")
        val lastShown: DateTime
        val str = store.get(KEY_LAST_ANNOUNCEMENT, "")
        // An empty stored value means nothing has been shown yet, so a fixed early date makes
        // every announcement count as new.
        if (str != null && str.isEmpty()) {
            lastShown = DateTime(2000, 1, 1, 1, 1)
        } else {
            lastShown = DateTime(str)
        }
        set.announcements
                .sortedWith(IssuedAtComparator())
                .firstOrNull { announcement -> DateTime(announcement.issuedAt).isAfter(lastShown) }
                ?.let {
                    showLocalizedAnnouncement(it, context)
                    store.put(KEY_LAST_ANNOUNCEMENT, it.issuedAt)
                }
    }

    private fun showLocalizedAnnouncement(announcement: Announcement, context: Context) {
        logging.Logger.i("show")
        val country = Locale.getDefault().country
        val language = Locale.getDefault().language
        val locale = "$language-$country"

        var translated: LocalizedContent? = null
        var allLocales: LocalizedContent? = null
        // Priority is an exact language-country match, then the first entry whose locale starts
        // with the language, then an "all" entry. Example: for "en-US", entries ["en-GB", "en-US"]
        // end on en-US. Entries ["en-US", "en-GB"] keep en-US, because the prefix branch only
        // fills an empty slot.
        announcement.content.forEach { content ->
            if (content.locale == "all") allLocales = content
            else if (content.locale == locale) translated = content
            else if (content.locale.startsWith(language) && translated == null) translated = content
        }

        if (translated == null) translated = allLocales
        // With no usable content nothing is shown or tracked, but processAnnouncements still
        // stores the date.
        if (translated == null) return
        AnnouncementDialog(translated!!).showDialog(context)
        analytics.trackScreenShown(AnalyticsScreen.ANNOUNCEMENT)
    }

    companion object {
        private const val KEY_LAST_ANNOUNCEMENT = "last-announcement-date"
    }

    private class IssuedAtComparator : Comparator<Announcement> {
        override fun compare(lhs: Announcement, rhs: Announcement): Int {
            return compareValues(rhs.issuedAt, lhs.issuedAt)
        }
    }

}

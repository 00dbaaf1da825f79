/*
 * Backs a developer test screen: attachView stores the view, sets the bar title, shows the
 * dummy-data toggle state, loads the notification token into the view and pushes remote config
 * values. The other methods forward single actions to the injected collaborators: toggling flags,
 * writing key-value markers, inserting sample shipments, sending a fake token, firing
 * notifications and forcing a crash. attachView must run first, because the token, notification
 * and remote-config paths read the lateinit view field.
 */
package app.testing

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.base.AppBarTitleHelper as AppBarManager
import app.config.ConfigRepository
import app.config.RemoteConfigRepository
import app.intro.AppIntroController
import app.rating.FeedbackDialogManager
import app.result.EventRelay
import app.result.LanguageEvent
import app.track.ShipmentRepository as ShipmentDiskCache
import app.tracking.ShipmentRepository
import app.tracking.notify.NotificationHandler
import app.tracking.notify.TokenRepository
import app.ui.DummyShipmentStore
import app.util.DateBuilder
import io.reactivex.schedulers.Schedulers
import storage.KeyValueStore
import app.util.LoggingSubscriber
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.ManagedObserver
import com.talrono.mobile.R
import com.talrono.mobile.login.AuthRepository
import com.talrono.mobile.testing.TestView
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Severity
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.notification.fcm.NotificationToken

class TestScreenPresenter(
    private val appBarManager: AppBarManager,
    private val authManager: AuthRepository,
    private val eventBus: EventRelay,
    private val mockConfig: DummyShipmentStore,
    private val notificationManager: NotificationHandler,
    private val repository: ShipmentRepository,
    private val tokenRepository: TokenRepository,
    private val feedbackDialogManager: FeedbackDialogManager,
    private val disk: ShipmentDiskCache,
    private val introManager: AppIntroController,
    private val keyValueStore: KeyValueStore,
    private val configRepository: ConfigRepository
) {

    /**
     * Set only in attachView; any read before that throws UninitializedPropertyAccessException,
     * which would hit ManagedObserver creation and pushRemoteConfig.
     */
    private lateinit var view: TestView

    fun attachView(view: TestView) {
        this.view = view
        appBarManager.setTitleRes(R.string.display_app_name)
        view.setToggleDummyChecked(mockConfig.isUseDummyData())

        // The token result is moved to the main thread before TokenObserver writes it into the
        // view.
        tokenRepository.fetchToken()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TokenObserver(view))

        pushRemoteConfig()
    }

    private fun pushRemoteConfig() {
        // The safe cast gives null for any other ConfigRepository implementation, so nothing is
        // shown in that case.
        val remoteConfig = configRepository as? RemoteConfigRepository
        remoteConfig?.let { view.setRemoteConfig(it.configValues()) }
    }

    /**
     * The parameter shadows the field: the toasts use the clicked widget's context, while
     * ManagedObserver receives the attached TestView through this.view.
     */
    fun onShowTokenClick(view: View) {
        tokenRepository.fetchToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { token ->
                Logger.debug(token.toString())
                // This runs after observeOn, so the toast is created on the main thread as Toast
                // requires.
                Toast.makeText(view.context, token.toString(), Toast.LENGTH_LONG).show()
            }
            .doOnError { throwable ->
                Toast.makeText(view.context, "No token available", Toast.LENGTH_LONG).show()
            }
            .subscribe(ManagedObserver(this.view))
    }

    fun onSendFakeTokenClick(view: View) {
        // refreshToken runs only from the positive button; the null cancel listener just lets the
        // dialog close.
        AlertDialog.Builder(view.context)
            .setTitle("send fake token?")
            .setMessage("WARNING: this will send an invalid token. You won't receive notifications until you send a valid token by restarting the app.")
            .setPositiveButton(android.R.string.ok) { dialog, _ -> tokenRepository.refreshToken("this-is-a-fake-token") }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun onCrashClick(view: View) { // Crash test
        // Nothing catches this exception, so the throw propagates out of the click handler.
        throw RuntimeException("test crash")
    }

    fun clearStoredShipments() {
        repository.clear()
    }

    fun storeSampleShipments() {
        // Every date below comes from this one builder, which starts four days off; the three
        // shipments differ in severity (INFO, ISSUE, ERROR), so each level appears once.
        val builder = DateBuilder().withDayOffset(4)
        val shipments = listOf(
            Shipment(10000001L, "key100001", "350849287", "oude kaas", 1, "Leiden", "Netherlands", builder.toDate(), destinationCity = "Rotterdam", destinationCountry = "Netherlands", destinationDate = builder.minusDays(3).toDate(), signatory = "J. Voorbeeld", status = GroupCode.DELIVERED, severity = Severity.INFO, lastUpdated = builder.minusDays(3).toDate(), customName = "Leidse Komijn"),
            Shipment(10000002L, "key100002", "350849286", "bollen", 1, "Den Bosch", "Netherlands", builder.plusDays(1).toDate(), destinationCity = "Utrecht", destinationCountry = "Netherlands", destinationDate = builder.minusDays(2).toDate(), signatory = "K. Voorbeeld", status = GroupCode.DELIVERED, severity = Severity.ISSUE, lastUpdated = builder.minusDays(2).toDate()),
            Shipment(10000003L, "key100003", "350849286", "tulpen", 1, "Amsterdam", "Netherlands", builder.plusDays(2).toDate(), destinationCity = "Groningen", destinationCountry = "Netherlands", destinationDate = builder.minusDays(1).toDate(), signatory = "L. Voorbeeld", status = GroupCode.DELIVERED, severity = Severity.ERROR, lastUpdated = builder.minusDays(1).toDate())
        )
        // These go to the disk cache, not to the repository that clearStoredShipments clears.
        disk.insertAll(shipments, true)
    }

    fun clearDiskCache() {
        disk.clearPodLinks()
    }

    fun dismissLoginBanner() {
        // A key with no value is written, acting as a presence flag.
        keyValueStore.put("login-banner-dismissed")
    }

    fun markPrivacyShown() {
        keyValueStore.put("privacy-statement-dialog-shown")
    }

    fun onTriggerStatusNotification(view: View) {
        Logger.info("Triggering track status notification")
        // take(1) uses only the current snapshot of stored shipments and then completes, so later
        // changes trigger nothing.
        repository.observeShipments()
            .take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { shipments ->
                when {
                    // One notification is shown per stored shipment; an empty list gives a toast
                    // instead.
                    shipments.isNotEmpty() -> shipments.forEach { shipment ->
                        notificationManager.showNotification(shipment)
                    }

                    else -> Toast.makeText(view.context, "no stored shipments", Toast.LENGTH_SHORT).show()
                }
            }
            .doOnError { throwable ->
                Logger.error(throwable, "failed to load stored shipments")
                // The failure is both logged and shown, and the error still reaches the
                // ManagedObserver.
                Toast.makeText(view.context, "failed to load stored shipments", Toast.LENGTH_SHORT).show()
            }
            .subscribe(ManagedObserver(this.view))
    }

    fun onFeedbackClick(view: View) {
        feedbackDialogManager.show()
    }

    fun onFeedbackLater(view: View) {
        feedbackDialogManager.later()
    }

    fun setMockMode(enabled: Boolean) {
        mockConfig.setUseDummyData(enabled)
    }

    fun setAutoLogin(enabled: Boolean) {
        authManager.setRememberMe(enabled)
    }

    fun setLoginState(loggedIn: Boolean) {
        // true clears the cache and false clears the session; neither branch performs a login
        // itself.
        if (loggedIn) {
            authManager.clearCache()
        } else {
            authManager.clearSession()
        }
    }

    fun trackEvent(name: String?) {
        // The name is wrapped without checks, so a null name is posted as is.
        eventBus.post(LanguageEvent(name))
    }

    fun logout() {
        authManager.resetLoginAttempts()
    }

    fun startIntro() {
        introManager.showIntro()
    }

    fun finishIntro() {
        introManager.resetFeatureIntros()
    }

    fun markInviteClicked() {
        keyValueStore.put("key-feature-invite-to-ship-clicked")
    }

    fun registerRemoteConfigListener() {
        val remoteConfig = configRepository as? RemoteConfigRepository
        // Each call adds one more listener, and every update pushes the values again through
        // pushRemoteConfig, which needs attachView to have run.
        remoteConfig?.addOnUpdateListener {
            pushRemoteConfig()
        }
    }

    /**
     * A nested, not inner, class, so it keeps its own view reference instead of reading the
     * presenter's field; only onNext is overridden, and the other stream events are left to
     * LoggingSubscriber.
     */
    class TokenObserver(private val view: TestView) : LoggingSubscriber<NotificationToken>() {

        override fun onNext(token: NotificationToken) {
            // The token's toString text is what the view displays.
            view.setNotificationToken(token.toString())
        }

    }

}

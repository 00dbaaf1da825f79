/*
 * Drives the account screen. When the MYTNT_LOGIN feature flag is on, attachView subscribes to
 * AuthManager's login-state, user and organization streams, observed on the main-thread scheduler,
 * and pushes each value into AccountView; otherwise it hides the account details. Click handlers
 * record events in both NotificationCallbacks and Analytics2, then navigate. The notify choice is
 * stored in KeyValueStore, and the attached flag set at the end of attachView gates the repository
 * call in onNotifyChanged.
 */
package com.talrono.mobile.login

import app.analytics.Analytics2
import app.analytics.NotificationCallbacks
import app.base.Navigation
import app.tracking.ShipmentRepository
import app.util.ManagedObserver
import io.reactivex.Scheduler
import organization.OrganizationLoaded
import feature.FeatureConfig
import feature.FeatureFlag
import storage.KeyValueStore

class AccountPresenter(
    private val authManager: AuthManager,
    private val mainThread: Scheduler,
    private val valueStorage: KeyValueStore,
    private var repository: ShipmentRepository,
    private val featureConfig: FeatureConfig,
    private val oldAnalytics: NotificationCallbacks,
    private val navigator: Navigation
) {

    private var attached = false

    fun attachView(view: AccountView) {
        if (featureConfig.isEnabled(FeatureFlag.MYTNT_LOGIN)) {
            // Each stream is subscribed with a ManagedObserver wrapping the view, and the
            // presenter keeps no reference to the subscriptions.
            authManager.observeLoggedIn()
                .observeOn(mainThread)
                .doOnNext(view::setLoggedIn)
                .subscribe(ManagedObserver(view))
            authManager.observeUser()
                .observeOn(mainThread)
                .doOnNext(view::setUserName)
                .subscribe(ManagedObserver(view))
            authManager.observeOrganization()
                .observeOn(mainThread)
                .doOnNext {
                    // Any organization state other than OrganizationLoaded clears the shown name.
                    when (it) {
                        is OrganizationLoaded -> view.setOrganization(it.organization)
                        else -> view.clearOrganization()
                    }
                }
                .subscribe(ManagedObserver(view))
        } else {
            view.hideAccountDetails()
        }
        // This runs in both branches, so the switch shows the stored value, which is false if
        // never saved, even with the flag off.
        view.setNotifyByDefault(valueStorage.getBoolean("notify-by-default", false))
        attached = true
    }

    /**
     * Records a create-account tap in both analytics systems and opens the create-account screen.
     */
    fun onSignOutClicked() {
        oldAnalytics.trackCreateAccountTap()
        Analytics2.AccountEvents.AccountSettingsEvents.accountCreateClick()
        navigator.openCreateAccount()
    }

    fun onManageClicked() {
        oldAnalytics.trackAccountLogin()
        Analytics2.AccountEvents.AccountSettingsEvents.accountLogIn()
        navigator.openLogin()
    }

    /**
     * Records a logout event in both analytics systems and opens the logout dialog.
     */
    fun onHelpClicked() {
        oldAnalytics.trackLogout()
        Analytics2.AccountEvents.AccountSettingsEvents.accountLogOut()
        navigator.openLogoutDialog()
    }

    fun onNotifyChanged(notifyEnabled: Boolean) {
        Analytics2.trackNotificationStatus(notifyEnabled)
        if (notifyEnabled) {
            Analytics2.AccountEvents.AccountSettingsEvents.notificationsTurnOn()
        } else  if (!notifyEnabled){
            Analytics2.AccountEvents.AccountSettingsEvents.notificationsTurnOff()
        }
        // This is the same key attachView reads, so the next attach restores the switch to this
        // value.
        valueStorage.putBoolean("notify-by-default", notifyEnabled)
        // For example, enabling after attachView has run calls stopRefresh, disabling never does,
        // and a change before attachView only saves the value.
        if (notifyEnabled && attached) {
            repository.stopRefresh()
        }
    }
}

/*
 * Handles the logout dialog. Attaching the view also asks SmartLock for saved credentials with no
 * callback. Confirming refreshes the shipment repository, clears the session and stored
 * credentials, and resets the analytics login state. Both confirm and cancel end by notifying the
 * view.
 */
package com.talrono.mobile.login

import app.analytics.Analytics2
import app.base.BaseActivity
import app.tracking.ShipmentRepository

class LogoutPresenter(
    private val repository: ShipmentRepository,
    private val authManager: AuthManager,
    private val smartLock: SmartLock,
    private val activity: BaseActivity
) {

    /**
     * The view is null until attachView, and the safe calls skip the notification in that case.
     */
    private var view: LogoutView? = null

    fun attachView(view: LogoutView) {
        this.view = view
        smartLock.requestCredentials(activity, null)
    }

    fun confirmLogout() {
        repository.refresh()
        authManager.clearSession()
        smartLock.clearCredentials()
        Analytics2.AccountEvents.LogOutEvents.confirm()
        Analytics2.updateLoginState(null)
        view?.onLogoutComplete()
    }

    fun cancelLogout() {
        Analytics2.AccountEvents.LogOutEvents.cancel()
        view?.onLogoutComplete()
    }

    interface LogoutView {
        fun onLogoutComplete()
    }
}

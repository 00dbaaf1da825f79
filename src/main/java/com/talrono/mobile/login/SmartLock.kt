/*
 * Credential store abstraction: request saved credentials for an activity, with an optional
 * callback receiving username and password, or save, delete and clear them.
 */
package com.talrono.mobile.login

import app.base.BaseActivity

interface SmartLock {

    fun requestCredentials(activity: BaseActivity, callback: CredentialCallback?)
    fun saveCredentials(username: String, password: String)
    fun deleteCredentials(username: String, password: String)
    fun clearCredentials()

    interface CredentialCallback {
        fun onCredentialRetrieved(username: String, password: String)
    }
}

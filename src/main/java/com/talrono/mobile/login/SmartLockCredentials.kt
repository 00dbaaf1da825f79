/*
 * Adapts the Google Play services Credentials API to SmartLock. requestCredentials builds an
 * auto-managed GoogleApiClient and registers an activity-result callback, and once the client
 * connects it requests saved password credentials. A credential comes back either directly or
 * through a resolution dialog whose result arrives via the ActivityResultManager under
 * REQUEST_CODE_READ. Both paths end in deliverCredential, which hands the credential to the stored
 * callback. Saving, deleting and disabling auto sign-in use the same client, so requestCredentials
 * must be called before them.
 */
package com.talrono.mobile.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentSender
import android.os.Bundle
import app.analytics.Analytics2
import app.base.ActivityResultManager
import app.base.BaseActivity
import app.util.SafeCall as runSafely
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status

class SmartLockCredentials(private val resultManager: ActivityResultManager) : SmartLock, GoogleApiClient.ConnectionCallbacks {
    /**
     * Assigned only in requestCredentials and read by every other API call.
     */
    private lateinit var credentialsApiClient: GoogleApiClient
    private var callback: SmartLock.CredentialCallback? = null
    private lateinit var activity: BaseActivity

    companion object {
        /**
         * Request codes that route results in the callback registered by requestCredentials.
         */
        const val REQUEST_CODE_READ = 42
        const val REQUEST_CODE_SAVE = 41
    }

    override fun clearCredentials() {
        runSafely {
            Auth.CredentialsApi.disableAutoSignIn(credentialsApiClient)
        }
    }

    override fun deleteCredentials(email: String, password: String) {
        // The result of the delete is not observed.
        Auth.CredentialsApi.delete(credentialsApiClient, Credential.Builder(email).setPassword(password).build())
    }

    override fun requestCredentials(activity: BaseActivity, callback: SmartLock.CredentialCallback?) {
        this.callback = callback
        this.activity = activity

        credentialsApiClient = GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity) { connectionResult -> logConnectionFailed(connectionResult) }
                .addApi(Auth.CREDENTIALS_API)
                .build()

        // Only read results are acted on: a RESULT_OK intent carries the picked Credential, and
        // any other result code is just logged. Save results are only logged.
        resultManager.setResultCallback { result ->
            when (result.requestCode) {
                REQUEST_CODE_READ -> {
                    if (result.resultCode == Activity.RESULT_OK) {
                        val credential = result.data?.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                        deliverCredential(credential)
                    } else {
                        logging.Logger.e("Credential Read: NOT OK")
                    }
                }
                REQUEST_CODE_SAVE -> logging.Logger.d("on result of save")
            }
        }
    }

    @SuppressLint("VisibleForTests")
    override fun saveCredentials(email: String, password: String) {
        val credential = Credential.Builder(email).setPassword(password).build()
        Auth.CredentialsApi.save(credentialsApiClient, credential)
                .setResultCallback {
                    handleSaveResult(it)
                }
    }

    override fun onConnectionSuspended(cause: Int) {
        logging.Logger.i("connection suspended, cause: " + cause)
    }

    override fun onConnected(bundle: Bundle?) {
        logging.Logger.i("connected")
        // With no callback there is nobody to receive a credential, so no request is made.
        if (callback == null) {
            return
        }

        val request = CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build()

        Auth.CredentialsApi.request(credentialsApiClient, request).setResultCallback { credentialRequestResult -> handleCredentialResult(credentialRequestResult) }
    }

    private fun logConnectionFailed(result: ConnectionResult) {
        logging.Logger.w("connection failed: " + result)
    }

    private fun deliverCredential(credential: Credential?) {
        val id = credential?.id
        // A credential without a password is delivered with "" as its password, and one without an
        // id is dropped.
        val password = credential?.password ?: ""
        if (id != null) {
            callback?.onCredentialRetrieved(id, password)
        }
    }

    private fun handleCredentialResult(credentialRequestResult: CredentialRequestResult) {
        val status = credentialRequestResult.status
        if (status.isSuccess) {
            deliverCredential(credentialRequestResult.credential)
        } else if (status.statusCode == 6) {
            status.startResolutionForResult(activity, REQUEST_CODE_READ)

            Analytics2.AccountEvents.LogInEvents.useSavedPwModal()
        } else {
            logging.Logger.d("failed request " + credentialRequestResult)
        }
    }

    private fun handleSaveResult(result: Status) {
        val status = result.status
        if (status.isSuccess) {
           logging.Logger.d("SAVE: OK")
        } else if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, REQUEST_CODE_SAVE)

                Analytics2.AccountEvents.LogInEvents.useSavedPwModal()
            } catch (e: IntentSender.SendIntentException) {
                logging.Logger.e(e, "STATUS: Failed to send resolution.")
            }
        }
    }
}

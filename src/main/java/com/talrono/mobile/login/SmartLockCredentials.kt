package com.talrono.mobile.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentSender
import android.os.Bundle
import app.analytics.Analytics2
import app.base.ActivityResultManager
import app.base.BaseActivity
import app.util.SafeCall as runSafely
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status

/**
 * requestCredentials must run before save, delete or clear, because it creates
 * credentialsApiClient and sets activity.
 */
class SmartLockCredentials(private val resultManager: ActivityResultManager) : SmartLock, GoogleApiClient.ConnectionCallbacks {
    private lateinit var credentialsApiClient: GoogleApiClient
    private var callback: SmartLock.CredentialCallback? = null
    private lateinit var activity: BaseActivity

    companion object {
        /**
         * These codes tell the two resolution flows apart in the result callback set up in
         * requestCredentials.
         */
        const val REQUEST_CODE_READ = 42
        const val REQUEST_CODE_SAVE = 41
    }

    override fun clearCredentials() {
        runSafely {
            o1.a_2.i.b(credentialsApiClient)
        }
    }

    override fun saveCredentials(email: String, password: String) {
        o1.a_2.i.c(credentialsApiClient, Credential.Builder(email).b(password).a())
    }

    override fun requestCredentials(activity: BaseActivity, callback: SmartLock.CredentialCallback?) {
        this.callback = callback
        this.activity = activity

        // The auto-managed client follows the activity's lifecycle. A connection failure is only
        // logged, and no credentials are delivered.
        credentialsApiClient = GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity) { connectionResult -> logConnectionFailed(connectionResult) }
                .addApi(o1.a_2.f)
                .build()

        resultManager.setResultCallback { result ->
            when (result.requestCode) {
                REQUEST_CODE_READ -> {
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The picked credential comes back as a Parcelable extra. A missing extra
                        // gives null, which deliverCredential ignores.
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
    override fun deleteCredentials(email: String, password: String) {
        val credential = Credential.Builder(email).b(password).a()
        o1.a_2.i.a(credentialsApiClient, credential)
                .setResultCallback {
                    handleSaveResult(it)
                }
    }

    override fun onConnectionSuspended(cause: Int) {
        logging.Logger.i("connection suspended, cause: " + cause)
    }

    override fun onConnected(bundle: Bundle?) {
        logging.Logger.i("connected")
        // With no callback there is nobody to hand a credential to, so no request is made.
        if (callback == null) {
            return
        }

        val request = com.google.android.gms.auth.api.credentials.a_2.a_3()
                .b(true)
                .a()

        o1.a_2.i.d(credentialsApiClient, request).setResultCallback { credentialRequestResult -> handleCredentialResult(credentialRequestResult) }
    }

    private fun logConnectionFailed(result: u1.b_2) {
        logging.Logger.w("connection failed: " + result)
    }

    private fun deliverCredential(credential: Credential?) {
        val id = credential?.s()
        // A credential without an id is dropped. A missing password is passed on as "".
        val password = credential?.y() ?: ""
        if (id != null) {
            callback?.onCredentialRetrieved(id, password)
        }
    }

    private fun handleCredentialResult(credentialRequestResult: p1.a_2) {
        val status = credentialRequestResult.h()
        if (status.s()) {
            deliverCredential(credentialRequestResult.c())
        } else if (status.k() == 6) {
            status.startResolutionForResult(activity, REQUEST_CODE_READ)

            Analytics2.AccountEvents.LogInEvents.resolutionStarted()
        } else {
            logging.Logger.d("failed request " + credentialRequestResult)
        }
    }

    private fun handleSaveResult(result: Status) {
        val status = result.h()
        if (status.s()) {
           logging.Logger.d("SAVE: OK")
        } else if (status.r()) {
            try {
                status.startResolutionForResult(activity, REQUEST_CODE_SAVE)

                Analytics2.AccountEvents.LogInEvents.resolutionStarted()
            } catch (e: IntentSender.SendIntentException) {
                logging.Logger.e(e, "STATUS: Failed to send resolution.")
            }
        }
    }
}

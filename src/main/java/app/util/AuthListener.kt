/*
 * Callbacks for an authentication failure and for the start and completion of work tracked by a
 * Disposable.
 */
package app.util

import com.talrono.mobile.general.network.AuthFailedException
import io.reactivex.disposables.Disposable

interface AuthListener {
    fun onAuthFailed(authFailedException: AuthFailedException)
    fun onStarted(d: Disposable)
    fun onCompleted(d: Disposable)
}

/*
 * Rechecks connectivity through ConnectivityHelper on every broadcast received and passes the
 * resulting flag to the callback.
 */
package app.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import network.ConnectivityHelper

class ConnectivityReceiver(private val callback: (Boolean) -> Unit)
  : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    callback.invoke(ConnectivityHelper.isConnected(context))
  }
}

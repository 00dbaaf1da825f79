/*
 * Reports whether the device is online and logs default-network changes after register. The two
 * work independently.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import logging.Logger

object ConnectivityHelper {

    /**
     * activeNetworkInfo is deprecated. A null result, when no network is active, counts as
     * offline.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean =
        context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true

    /**
     * Logs each later change of the default network; the callback stays registered.
     */
    fun register(context: Context) {
        // Each call adds a new callback, so two calls log every change twice.
        context.getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = Logger.i("network available: %s", network)

            override fun onLost(network: Network) = Logger.i("network lost: %s", network)
        })
    }
}

package app.base

import android.content.Context
import android.net.ConnectivityManager

/**
 * True while the active network is connected.
 */
@Suppress("DEPRECATION")
val Context.isConnected: Boolean
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

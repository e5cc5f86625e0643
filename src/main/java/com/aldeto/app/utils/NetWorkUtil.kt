/*
 * Reports the current connection state from ConnectivityManager's active network.
 */
package com.aldeto.app.utils

import android.content.Context
import android.net.ConnectivityManager

@Suppress("DEPRECATION")
object NetWorkUtil {

    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the result is false rather than an error.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun isWifi(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Checks only the network type, not whether the network is connected.
        return manager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }
}

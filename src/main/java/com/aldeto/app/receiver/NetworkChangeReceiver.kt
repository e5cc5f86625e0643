/*
 * Checks connectivity on each broadcast and posts a NetworkChangeEvent on EventBus: always while
 * offline, but while online only when the stored has_network flag differs from the current state.
 */
package com.aldeto.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.aldeto.app.event.NetworkChangeEvent
import com.aldeto.app.utils.NetWorkUtil
import com.aldeto.app.utils.Preference

import org.greenrobot.eventbus.EventBus

class NetworkChangeReceiver : BroadcastReceiver() {
    private var hasNetwork: Boolean by Preference("has_network", true)

    override fun onReceive(context: Context, intent: Intent) {
        val networkAvailable = NetWorkUtil.isNetworkConnected(context)
        if (networkAvailable) {
            // Example: flag false and network now up, so an event carrying true is posted; flag
            // true posts nothing.
            if (networkAvailable != hasNetwork) {
                //有网络的情况下，前后都不一样的情况下才推EventBus
                EventBus.getDefault().post(NetworkChangeEvent(networkAvailable))
            }
        } else {
            //无网络的情况下，不理迈哦变没变化直接推
            EventBus.getDefault().post(NetworkChangeEvent(networkAvailable))
        }
    }

}

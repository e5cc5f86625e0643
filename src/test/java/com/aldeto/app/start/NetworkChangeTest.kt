/*
 * Checks that a connectivity broadcast makes the app store in aldeto_prefs, under has_network,
 * whether the network is up. The broadcast is sent while a LoginActivity is running.
 */
package com.aldeto.app.start

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.aldeto.app.ServerTest
import com.aldeto.app.ui.activity.LoginActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@Suppress("DEPRECATION")
class NetworkChangeTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun networkBecomes(state: NetworkInfo.State) {
        val detailed = if (state == NetworkInfo.State.CONNECTED) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A Wi-Fi network, subtype 0, marked available, in the state asked for.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The broadcast only queues the receiver; idling runs it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun networkLossAndReturnAreStored() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        val prefs = app.getSharedPreferences("aldeto_prefs", Context.MODE_PRIVATE)

        networkBecomes(NetworkInfo.State.DISCONNECTED)
        // Each default is the opposite of the expected value, so a missing key fails the check.
        assertFalse(prefs.getBoolean("has_network", true))
        networkBecomes(NetworkInfo.State.CONNECTED)
        assertTrue(prefs.getBoolean("has_network", false))
    }
}

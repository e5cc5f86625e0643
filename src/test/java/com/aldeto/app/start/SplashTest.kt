/*
 * Checks SplashActivity's two kinds of start. Without a stored openId it logs in as a new visitor
 * on the server and opens MainActivity. With one it shows the stubbed splash ad first, then
 * MainActivity, and makes no new user. adShown recognises the ad by the single TextView reading
 * Ad.
 */
package com.aldeto.app.start

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.ui.activity.MainActivity
import com.aldeto.app.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SplashTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("aldeto_prefs", Context.MODE_PRIVATE)

    /** A returning visitor: the flag and the openId the first start stored. */
    private fun storedVisitor(): String {
        // Created on the server first, so the stored id is one the server knows.
        val openId = server.user("v-" + java.util.UUID.randomUUID()).openId
        prefs.edit().putBoolean("isVisitorLogin", true).putString("openId", openId).apply()
        return openId
    }

    private fun adShown(splash: SplashActivity): Boolean {
        val container = splash.findViewById<FrameLayout>(R.id.splash_container)
        // The stubbed splash ad is a TextView reading Ad, and once placed it is the container's
        // only child.
        return container.childCount == 1 && (container.getChildAt(0) as? TextView)?.text == "Ad"
    }

    @Test
    fun firstStartLogsInAsVisitorAndOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        next(MainActivity::class.java)

        val openId = prefs.getString("openId", "")!!
        // The new user's name starts with visitor.
        assertTrue(server.users[openId]!!.realName.startsWith("visitor"))
        assertTrue(prefs.getBoolean("isVisitorLogin", false))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterStartShowsSplashAdThenMainWithoutVisitorLogin() {
        val openId = storedVisitor()
        val users = server.users.size
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        idleUntil { adShown(splash) }
        // Main has not been started while the ad shows.
        assertNull(shadowOf(app).peekNextStartedActivity())
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        next(MainActivity::class.java)

        assertEquals(openId, prefs.getString("openId", ""))
        // No new user, because the stored visitor is reused.
        assertEquals(users, server.users.size)
    }

    @Test
    fun leavingDuringTheAdGoesToMainOnReturn() {
        storedVisitor()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { adShown(controller.get()) }

        // Returning during the ad goes straight on to Main without waiting for the ad to end.
        controller.pause().stop().restart().start().resume()
        next(MainActivity::class.java)
    }
}

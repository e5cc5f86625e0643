package com.aldeto.app

import com.aldeto.app.ui.activity.MainActivity
import com.aldeto.app.ui.activity.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SmokeTest : ServerTest() {
    @Test
    fun firstStart() {
        server
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val main = next(MainActivity::class.java)
        println("MAIN " + main)
    }
}

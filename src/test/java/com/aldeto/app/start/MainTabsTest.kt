/*
 * Checks MainActivity's bottom tabs. A stored visitor who taps the contest, rank or mine tab is
 * sent to LoginActivity and stays on home. Closing the activity while the rank and mine pages wait
 * for the server must not let their replies through.
 */
package com.aldeto.app.start

import android.content.Context
import android.os.Looper
import android.widget.RadioButton
import androidx.viewpager.widget.ViewPager
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.ui.activity.LoginActivity
import com.aldeto.app.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

class MainTabsTest : ServerTest() {
    @Test
    fun visitorTappingContestRankOrMineGoesToLogin() {
        // The id is registered on the server first, then stored below as a visitor login.
        val openId = server.user("v-" + java.util.UUID.randomUUID()).openId
        RuntimeEnvironment.getApplication().getSharedPreferences("aldeto_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isVisitorLogin", true).putString("openId", openId).apply()
        // The tabs drop taps within 500 ms of the last one they took, timed by a clock each test restarts.
        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        for (tab in listOf(R.id.answer_contest_tab, R.id.rank_tab, R.id.mine_tab)) {
            // 600 ms clears the 500 ms the tabs wait between taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            main.findViewById<RadioButton>(tab).performClick()
            next(LoginActivity::class.java)
            // The tap is refused: home stays checked and the pager stays on page 0.
            assertTrue(main.findViewById<RadioButton>(R.id.home_tab).isChecked)
            assertEquals(0, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        }
    }

    @Test
    fun closingMainWhileRankAndMineWaitForTheServerDropsTheReplies() {
        wxUser()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val pager = controller.get().findViewById<ViewPager>(R.id.viewPager)
        leaveWhileWaiting {
            // Pages 2 and 3 send their requests, and the activity is destroyed before the replies
            // arrive.
            pager.currentItem = 2
            pager.currentItem = 3
            controller.pause().stop().destroy()
        }
    }
}

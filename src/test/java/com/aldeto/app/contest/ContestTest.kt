/*
 * Exercises the contest screens against the test server. clockOffsetMillis moves the server's
 * clock so that contests are running, upcoming or over. Helpers tap options with real touch
 * events, open ContestActivity with a game_id, wait for its first question, answer on to a win,
 * and open the contest tab in MainActivity. The tests check the tab's list and entry dialogs, the
 * countdown before the first question, revive cards, prizes, a question taken over by a second
 * screen, a double tap, a contest ending mid-run, and a screen left before its question arrives.
 */
package com.aldeto.app.contest

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.ui.activity.ContestActivity
import com.aldeto.app.ui.activity.MainActivity
import com.aldeto.app.ui.fragment.AnswerContestFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

private const val HOUR = 3_600_000L
private const val DAY = 24 * HOUR

class ContestTest : ServerTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun ContestActivity.num() = window.decorView.text(R.id.tv_current_topic_num)

    /** Touches the right or a wrong option as a finger does; returns the drawable the tapped option was coloured with. */
    private fun ContestActivity.answer(right: Boolean): Int {
        // The server gives the right option for the shown title. The a == right test picks between
        // A and B: for example, right = false with answer A taps B.
        val a = server.answerTo(window.decorView.text(R.id.tv_topic_title)) == "A"
        val option = findViewById<View>(if (a == right) R.id.layout_result_a else R.id.layout_result_b)
        // A down followed by an up inside the option runs the view's own touch handling, not just
        // its click listener.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) option.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // The drawable the background was created from shows whether the app marked the tap right
        // or wrong.
        return shadowOf(option.background).createdFromResId
    }

    /** ContestActivity as the app starts it. */
    private fun screen(game: Int) = Robolectric.buildActivity(ContestActivity::class.java, Intent(app, ContestActivity::class.java).putExtra("game_id", game)).setup()

    /** ContestActivity shown up to its first question. */
    private fun contest(game: Int): ContestActivity {
        val run = screen(game).get()
        idleUntil { run.num() == "1" }
        return run
    }

    /**
     * Answers each question after from up to 12, waiting for each new number to show, then gives
     * one last answer that must bring the success dialog. A run here therefore has twelve
     * questions.
     */
    private fun ContestActivity.win(from: Int) {
        for (n in from + 1..12) {
            answer(true)
            idleUntil { num() == "$n" }
        }
        answer(true)
        waitDialog(R.string.txt_contest_success)
    }

    private fun contestTab(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val view = main.supportFragmentManager.fragments.first { it is AnswerContestFragment }.requireView()
        idleUntil { view.findViewById<RecyclerView>(R.id.rcl_contest).findViewHolderForAdapterPosition(0) != null }
        return view
    }

    @Test
    fun contestTabListsContestsAndEntersTheRunningOne() {
        server.clockOffsetMillis = 1000 * DAY
        val now = server.now()
        // The three contests are one started a minute ago, one starting in an hour, and one that
        // started three hours ago, lasted an hour and is over.
        val running = server.addContest(now - 60_000, HOUR, 30000)
        server.addContest(now + HOUR, HOUR, 40000)
        server.addContest(now - 3 * HOUR, HOUR, 20000)
        val user = wxUser().apply { reviveNum = 2; bonusMoney = 50000 }
        val view = contestTab()
        val list = view.findViewById<RecyclerView>(R.id.rcl_contest)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.let { listOf(it.text(R.id.tv_start_time), it.text(R.id.tv_rmb), it.text(R.id.tv_game_type)) }
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm")
        assertEquals(listOf(time.format(Date(now - 60_000)), "30000", app.getString(R.string.enter_tv)), row(0))
        assertEquals(listOf(time.format(Date(now + HOUR)), "40000", app.getString(R.string.reservation)), row(1))
        assertEquals(app.getString(R.string.end_tv), row(2)[2])
        // The header shows the name, 2 revive cards, bonusMoney 50000 as 5, and the running
        // contest's prize of 30000.
        assertEquals(listOf(user.realName, "2", "5", "30000"), listOf(R.id.tv_nick, R.id.resurrection_card_num, R.id.user_add_money, R.id.current_game_prize).map { view.text(it) })

        view.findViewById<View>(R.id.iv_btn_enter_contest).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ContestActivity::class.java.name, started.component!!.className)
        assertEquals(running, started.getIntExtra("game_id", 0))

        // Three hours later the contest this tab offers has ended, so entering it brings the ended
        // dialog.
        server.clockOffsetMillis += 3 * HOUR
        view.findViewById<View>(R.id.iv_btn_enter_contest).performClick()
        waitDialog(R.string.current_contest_end)

        contestTab().findViewById<View>(R.id.iv_btn_enter_contest).performClick()
        waitDialog(R.string.contest_time_no_lead)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun contestRunRevivesWinsAndEndsWithoutRevive() {
        server.clockOffsetMillis = 200 * DAY
        val game = server.addContest(server.now() - 60_000, HOUR, 30000)
        val user = wxUser().apply { reviveNum = 1 }
        val start = SystemClock.uptimeMillis()
        val run = screen(game).get()
        val ready = run.readyContestDialog
        fun shown() = listOf(ready.isShowing, ready.window!!.decorView.text(R.id.tv_timer), run.window.decorView.text(R.id.tv_topic_title))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, "3", ""), shown())
        // The ready dialog counts down from 3. At 3.8 s it reads 0 with no question yet, and it
        // closes between 4.0 and 4.2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3800 - SystemClock.uptimeMillis()))
        assertEquals(listOf(true, "0", ""), shown())
        idleUntil { !ready.isShowing }
        assertTrue(SystemClock.uptimeMillis() - start in 4000L..4200L)
        idleUntil { run.num() == "1" }
        assertEquals("30000", run.window.decorView.text(R.id.tv_money))

        // A wrong answer colours the option with the error drawable and offers the one card. Using
        // the card moves the run to question 2 and leaves reviveNum at 0.
        assertEquals(R.mipmap.contest_answer_err, run.answer(false))
        val revive = waitDialog(R.string.dlg_resurrection_title)
        assertEquals("1", revive.window!!.decorView.text(R.id.tv_revive_num))
        revive.findViewById<View>(R.id.btn_use_resurrection).performClick()
        idleUntil { run.num() == "2" }
        assertEquals(0, user.reviveNum)
        assertEquals(R.mipmap.contest_answer_suc, run.answer(true))
        idleUntil { run.num() == "3" }
        run.win(3)
        // A win pays the prize into both money and bonusMoney. These fields are read under the
        // server's lock.
        synchronized(server) {
            assertEquals(listOf(server.contestPrize, server.contestPrize), listOf(user.money, user.bonusMoney))
        }
        contestTab().findViewById<View>(R.id.iv_btn_enter_contest).performClick()
        waitDialog(R.string.current_contest_success)

        // A fresh user with no cards is shown the no-revive dialog at the first wrong answer, and
        // the tab then refuses entry.
        wxUser().reviveNum = 0
        contest(game).answer(false)
        waitDialog(R.string.txt_no_revive)
        contestTab().findViewById<View>(R.id.iv_btn_enter_contest).performClick()
        waitDialog(R.string.people_enough_hint_one)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun answerCodesReviveTimeoutDoubleTapAndContestOver() {
        val game = server.addContest(server.now() - 60_000, HOUR, 30000)
        wxUser().reviveNum = 1
        val slow = contest(game)
        slow.answer(false)
        waitDialog(R.string.dlg_resurrection_title)
        // The unanswered revive offer is followed by the contest_error_one dialog.
        waitDialog(R.string.contest_error_one)

        // The same player opens the contest on a second device, which takes the question over.
        val user = wxUser()
        val quick = contest(game)
        // A second screen loads question 1 for the same user and is then destroyed. The first
        // screen's right answer is then refused as already answered.
        val other = screen(game)
        idleUntil { other.get().num() == "1" }
        other.pause().stop().destroy()
        quick.answer(true)
        waitDialog(R.string.dlg_topic_answered_title).findViewById<View>(R.id.btn_continue_contest).performClick()
        idleUntil { dialogShowing(R.string.login_ing) == null }

        // A second tap while the answer is on its way sends nothing.
        quick.answer(true)
        // Waits on the server's count without running the looper, so the first reply is still
        // unhandled when the wrong option is tapped. That tap must send nothing, leaving totalNum
        // at 1 and the run moving on to question 2.
        val end = System.currentTimeMillis() + 5000
        while (synchronized(server) { user.totalNum } == 0) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(5)
        }
        quick.answer(false)
        idleUntil { quick.num() == "2" }
        assertEquals(null, dialogShowing(R.string.dlg_topic_answered_title))
        assertEquals(1, synchronized(server) { user.totalNum })

        // Two hours on, the contest that began a minute before offset zero has ended, so the next
        // answer ends in the fail dialog.
        server.clockOffsetMillis = 2 * HOUR
        quick.answer(true)
        waitDialog(R.string.txt_contest_fail)

        // Left before its first question arrives: the closed screen does not show it.
        server.clockOffsetMillis = 0
        val left = screen(game)
        leaveWhileWaiting {
            // Four seconds covers the countdown measured above, so the question request is sent
            // while the server holds it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            left.pause().stop().destroy()
        }
        assertEquals("", left.get().window.decorView.text(R.id.tv_topic_title))
    }
}

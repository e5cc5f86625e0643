/*
 * Tests single-question answering in AnswerActivity against the test server. Dialogs are found by
 * a view id they contain, and options are chosen by asking the server which one is right for the
 * shown title. One test checks that a right answer pays once even when tapped twice, and that the
 * double button doubles the payment. The other checks that a wrong answer costs a draw, that with
 * none left nothing is sent, and that a screen closed before its question arrives shows none.
 */
package com.aldeto.app.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.ui.activity.AnswerActivity
import com.aldeto.app.ui.activity.MainActivity
import com.aldeto.app.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AnswerTest : ServerTest() {
    private fun showing(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    private fun dialog(id: Int): Dialog {
        idleUntil { showing(id) != null }
        return showing(id)!!
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Waits for a question and taps its right (or wrong) option, as found at the server. */
    private fun answer(activity: Activity, right: Boolean, taps: Int = 1) {
        val title = activity.findViewById<TextView>(R.id.topic_title)
        // The shown title must be one the server knows, so a blank or loading title is never
        // answered.
        idleUntil { server.answerTo(title.text.toString()) != null }
        val correct = server.answerTo(title.text.toString()) == "A"
        val button = activity.findViewById<View>(if (correct == right) R.id.image_btn_a else R.id.image_btn_b)
        repeat(taps) { button.performClick() }
    }

    @Test
    fun rightAnswerPaysOnceAndTheDoubleVideoDoublesIt() {
        val user = wxUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
        idleUntil { home.findViewById<TextView>(R.id.tv_nick).text == user.realName }
        home.findViewById<View>(R.id.iv_btn_once_answer).performClick()
        val answering = next(AnswerActivity::class.java)

        // A second tap before the next question arrives repeats the answered question.
        answer(answering, right = true, taps = 2)
        // The server refuses the second tap with the toast below, so only one answer counts: 2000
        // is stored, shown as 0.2, with a single record.
        val correct = dialog(R.id.btn_double)
        assertEquals("0.2", correct.text(R.id.tv_money))
        assertEquals("2", correct.text(R.id.tv_draw_num))
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("question already answered", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_prompt).text)
        assertEquals(2000, user.money)
        assertEquals(2, user.drawNum)
        assertEquals(2000, user.records.single()["money"])

        // Doubling adds a second record: money goes from 2000 to 4000, shown as 0.4.
        correct.findViewById<View>(R.id.btn_double).performClick()
        assertEquals("0.4", dialog(R.id.iv_btn_continue).text(R.id.tv_money))
        assertEquals(4000, user.money)
        assertEquals(2, user.records.size)
    }

    @Test
    fun wrongAnswerCostsACardAndWithoutCardsNothingIsSent() {
        val user = wxUser()
        val intent = Intent(RuntimeEnvironment.getApplication(), AnswerActivity::class.java).putExtra("draw_num", 1)
        val answering = Robolectric.buildActivity(AnswerActivity::class.java, intent).setup().get()

        answer(answering, right = false)
        dialog(R.id.layout_answer_again).findViewById<View>(R.id.iv_close).performClick()
        assertEquals(2, user.drawNum)

        // With no draws left, the right answer sends nothing. drawNum stays 2, money stays 0, no
        // toast appears, and the invite dialog is shown instead.
        runFor(500)
        answer(answering, right = true)
        dialog(R.id.iv_btn_invite)
        runFor(500)
        assertEquals(2, user.drawNum)
        assertEquals(0, user.money)
        assertEquals(0, ShadowToast.shownToastCount())

        // Closed before its question arrives: the closed screen does not show it.
        val left = Robolectric.buildActivity(AnswerActivity::class.java, intent)
        // setup runs while the server's lock is held, so the question cannot arrive before the
        // screen is destroyed.
        leaveWhileWaiting { left.setup().pause().stop().destroy() }
        assertEquals("", left.get().findViewById<TextView>(R.id.topic_title).text.toString())
    }
}

/*
 * Checks the Mine page of MainActivity against the test server: the balance, nick and id, the
 * revenue records dialog, and withdrawals through CashTypeDialog. minePage moves the pager to item
 * 3 and returns MineFragment's view. The server's user money and its withdrawals are read and
 * changed under synchronized(server).
 */
package com.aldeto.app.mine

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.ui.activity.MainActivity
import com.aldeto.app.ui.fragment.MineFragment
import com.aldeto.app.ui.widget.CashTypeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MineTest : ServerTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads tv_prompt from the latest toast's custom view; null when no toast has been shown.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.text(R.id.tv_prompt)

    /**
     * The newest showing dialog of type T; last throws when there is none.
     */
    private inline fun <reified T : Dialog> shown(): T = ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T

    private fun minePage(main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): View {
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        return main.supportFragmentManager.fragments.first { it is MineFragment }.requireView()
    }

    private fun withdrawalsOf(openId: String) = synchronized(server) { server.withdrawals.filter { it["openId"] == openId } }

    @Test
    fun mineShowsInfoRecordsAndWithdraws() {
        // 510000 shows as a balance of 51 and the record of 10000 as +1.
        val user = wxUser().apply { money = 510000; records.add(mutableMapOf<String, Any>("createTime" to "2026-12-13 09:00:00", "money" to 10000)) }
        val view = minePage()
        idleUntil { view.text(R.id.tv_balance) == "51" }
        assertEquals(listOf(user.realName, app.getString(R.string.default_id) + user.openId), listOf(view.text(R.id.tv_nick), view.text(R.id.tv_id)))

        view.findViewById<View>(R.id.layout_revenue_records).performClick()
        val records = waitDialog(R.string.revenue_details).findViewById<RecyclerView>(R.id.rcl_revenue)
        idleUntil { records.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, records.adapter!!.itemCount)
        assertEquals("+1", records.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.record_money))
        assertFalse(records.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.record_time).isBlank())

        view.findViewById<View>(R.id.layout_btn_cash).performClick()
        val cash = shown<CashTypeDialog>()
        cash.findViewById<View>(R.id.tv_cash_two).performClick()
        cash.findViewById<View>(R.id.btn_cash_confirm).performClick()
        // Option two is refused with a toast, and the single withdrawal recorded below shows that
        // this attempt never reached the server.
        assertEquals(app.getString(R.string.cash_unenough_hint_one), toast())
        cash.findViewById<View>(R.id.tv_cash_one).performClick()
        cash.findViewById<View>(R.id.btn_cash_confirm).performClick()
        waitDialog(R.string.txt_cash_success)
        // Option one takes 100000, leaving 410000, which shows as 41.
        assertEquals(listOf(100000), withdrawalsOf(user.openId).map { it["money"] })
        assertEquals(410000, synchronized(server) { user.money })
        idleUntil { view.text(R.id.tv_balance) == "41" }

        view.findViewById<View>(R.id.layout_btn_cash).performClick()
        // With 41 left, the button opens the low-balance dialog instead of the cash dialog, and no
        // second withdrawal is made.
        waitDialog(R.string.txt_balance_low)
        assertFalse(cash.isShowing)
        assertEquals(1, withdrawalsOf(user.openId).size)
    }

    @Test
    fun serverRefusesWithdrawalBeyondTheCurrentBalance() {
        val user = wxUser().apply { money = 600000 }
        val view = minePage()
        idleUntil { view.text(R.id.tv_balance) == "60" }
        view.findViewById<View>(R.id.layout_revenue_records).performClick()
        assertEquals(View.VISIBLE, waitDialog(R.string.revenue_details).findViewById<View>(R.id.layout_no_records).visibility)

        // Lowered only on the server: the page still shows 60, so the app lets the preselected
        // amount through, and the server's refusal comes back as the toast.
        synchronized(server) { user.money = 450000 }
        view.findViewById<View>(R.id.layout_btn_cash).performClick()
        shown<CashTypeDialog>().findViewById<View>(R.id.btn_cash_confirm).performClick()
        idleUntil { toast() == "balance too low" }
        assertEquals(450000, synchronized(server) { user.money })
        assertEquals(0, withdrawalsOf(user.openId).size)
    }
}

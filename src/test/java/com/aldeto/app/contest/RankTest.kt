/*
 * Checks the ranking tab. The signed-in user's totalNum is set one above every existing player's,
 * and three new players are set higher still. The test then expects the user's rank to be 4, rows
 * ordered by correct answers, medal icons on the first three rows, and a plain number on the
 * fourth.
 */
package com.aldeto.app.contest

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.ui.activity.MainActivity
import com.aldeto.app.ui.fragment.RankFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class RankTest : ServerTest() {
    @Test
    fun rankingListsPlayersByCorrectAnswersWithMedalsAndOwnRank() {
        val me = wxUser()
        // This runs under the server's lock because its user table is shared with its request
        // threads. top is the best count so far. The new players at top+4, top+3 and top+2 and the
        // user at top+1 therefore take the first four places in that order.
        val others = synchronized(server) {
            val top = server.users.values.maxOf { it.totalNum }
            me.totalNum = top + 1
            me.drawNum = 7
            (4 downTo 2).map { n -> server.user("oJa" + UUID.randomUUID()).also { it.totalNum = top + n } }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        val view = main.supportFragmentManager.fragments.first { it is RankFragment }.requireView()
        idleUntil { view.text(R.id.tv_rank_num) == "4" }
        assertEquals(listOf("${me.totalNum}", "7"), listOf(view.text(R.id.tv_correct_num), view.text(R.id.tv_gift_num)))

        val list = view.findViewById<RecyclerView>(R.id.rcl_rank)
        idleUntil { list.findViewHolderForAdapterPosition(3) != null }
        val rows = (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Expected rows run others first, then me. Each row shows the name and the count followed
        // by 题.
        assertEquals((others + me).map { listOf(it.realName, "${it.totalNum}题") }, rows.map { listOf(it.text(R.id.tv_nick), it.text(R.id.answer_correct_num)) })
        val medals = listOf(R.mipmap.rank_one_avatar, R.mipmap.rank_two_avatar, R.mipmap.rank_three_avatar)
        rows.take(3).forEachIndexed { i, row ->
            val icon = row.findViewById<ImageView>(R.id.iv_good_rank_icon)
            assertEquals(listOf(View.VISIBLE, medals[i]), listOf(icon.visibility, shadowOf(icon.drawable).createdFromResId))
            assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.tv_rank).visibility)
        }
        // The fourth row shows no medal; its rank appears as text instead.
        assertEquals(View.INVISIBLE, rows[3].findViewById<View>(R.id.iv_good_rank_icon).visibility)
        assertEquals("4", rows[3].text(R.id.tv_rank))
    }
}

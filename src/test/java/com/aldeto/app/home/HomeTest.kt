/*
 * Drives the home screen of MainActivity in Robolectric against the test server from ServerTest.
 * Each test sets up a user or the server's state, opens the activity with openHome, then checks
 * the views, the dialogs and what the server recorded. The home property looks the HomeFragment up
 * again on every access, so the helpers keep working after a test reopens the activity. Clock
 * cases move the server's time with clockOffsetMillis and the app's time with idleFor on the main
 * looper, each on its own.
 */
package com.aldeto.app.home

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.ui.activity.FaceToFaceActivity
import com.aldeto.app.ui.activity.MainActivity
import com.aldeto.app.ui.fragment.HomeFragment
import com.aldeto.server.QuizServer
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

class HomeTest : ServerTest() {
    private lateinit var main: MainActivity
    /**
     * Exactly one HomeFragment must be attached with its view created; single() and requireView()
     * throw otherwise.
     */
    private val home get() = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()

    private fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = home.findViewById<View>(id).performClick()

    /** Opens the home screen signed in as [user] and waits for the user info from the server. */
    private fun openHome(user: QuizServer.User) {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setup does not wait for the network; the nickname reaching realName shows that the user
        // info reply has been applied.
        idleUntil { text(R.id.tv_nick) == user.realName }
    }

    /** Waits for a showing dialog holding [id] with [title] in tv_title, if given; ads may show dialogs too. */
    private fun dialog(id: Int, title: Int? = null): Dialog {
        var found: Dialog? = null
        idleUntil {
            // lastOrNull takes the most recently shown match, so a newer dialog wins over an older
            // one with the same views that is still open.
            found = ShadowDialog.getShownDialogs().lastOrNull {
                it.isShowing && it.findViewById<View>(id) != null &&
                    (title == null || it.findViewById<TextView>(R.id.tv_title).text == main.getText(title))
            }
            found != null
        }
        // idleUntil has returned after its block gave true, so found is set here.
        return found!!
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.close() = findViewById<View>(R.id.iv_close).performClick()

    /** Remaining seconds shown by the card countdown (HH:MM:SS). */
    private fun countdown(): Int {
        // matchEntire fails, and !! throws, on any status that is not a full HH:MM:SS, such as the
        // claim prompt; 01:59:58 gives 3600 + 59*60 + 58 = 7198.
        val (h, m, s) = Regex("(\\d\\d):([0-5]\\d):([0-5]\\d)").matchEntire(text(R.id.tv_card_status))!!.destructured
        return h.toInt() * 3600 + m.toInt() * 60 + s.toInt()
    }

    /** Pulls the page down; Robolectric draws no frames, so the end of the spinner's animation is delivered here. */
    private fun pullToRefresh() {
        val layout = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // A short first move gets past the touch slop so the layout starts dragging; the second
        // goes 1400 px lower, well past the refresh trigger distance, before the release.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f,
                MotionEvent.ACTION_MOVE to 1500f, MotionEvent.ACTION_UP to 1500f)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        }
        // The spinner is found by its class name because its type is not referenced here;
        // onAnimationEnd is called by reflection because View declares it protected.
        val spinner = (0 until layout.childCount).map(layout::getChildAt).single { it.javaClass.simpleName == "CircleImageView" }
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun showsUserInfoAndNextContestAsksOnceToUpdateAndPullToRefreshReloads() {
        // The assertions show the scale: 500000 shows as 50元 and 5000 as 0.5元, so 10000 is one
        // yuan.
        val user = wxUser().apply { money = 500000 }
        // A time no other contest reaches, so the one added here is the next.
        server.clockOffsetMillis = 400 * 86_400_000L
        val begin = server.now() + 3_600_000L
        server.addContest(begin, 3_600_000L, 30000)
        server.latestVersion = "2.0.3"
        try {
            openHome(user)
            assertEquals("50元", text(R.id.tv_money))
            assertEquals("3", text(R.id.tv_card_num))
            assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(begin)), text(R.id.tv_time))
            // The newer latestVersion makes the app offer an update; it is cancelled here, and the
            // null check below shows that the refresh does not offer it again.
            dialog(R.id.btn_update).findViewById<View>(R.id.btn_cancel).performClick()

            // Changed only on the server's object, so the new balance can appear only through the
            // reload that the pull starts.
            user.money = 5000
            pullToRefresh()
            idleUntil { text(R.id.tv_money) == "0.5元" }
            assertNull(ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.btn_update) != null })
        } finally {
            server.latestVersion = "2.0.2"
        }
    }

    @Test
    fun isNewBringsNewUserPrizeSyncSuccessOrSyncMiniProgramDialog() {
        // isNew picks the first dialog: 2 the new-user prize, 1 the balance sync, 0 the
        // mini-program sync; the first two end at 3 once handled.
        val fresh = wxUser().apply { isNew = 2 }
        openHome(fresh)
        dialog(R.id.btn_get_prize).findViewById<View>(R.id.btn_get_prize).performClick()
        // The prize adds 5 cards to the default 3 and 10000 money, shown as 1元.
        idleUntil { text(R.id.tv_card_num) == "8" }
        assertEquals("1元", text(R.id.tv_money))
        assertEquals(3, fresh.isNew)

        val synced = wxUser().apply { isNew = 1; money = 123400 }
        openHome(synced)
        val sync = dialog(R.id.btn_sync_confirm)
        // The sync dialog shows the amount without 元: 123400 reads 12.34.
        assertEquals("12.34", sync.text(R.id.tv_money))
        sync.findViewById<View>(R.id.btn_sync_confirm).performClick()
        idleUntil { synced.isNew == 3 }

        openHome(wxUser().apply { isNew = 0 })
        dialog(R.id.btn_sync_mini).findViewById<View>(R.id.btn_new_user).performClick()
        dialog(R.id.btn_get_prize)
    }

    @Test
    fun claimingCardsGivesCardsThenCooldownThenDailyLimit() {
        val user = wxUser()
        // 01:00 of the server's day, so the claims below fall on one day.
        val day = 86_400_000L
        // floorDiv gives the start of the current UTC day; adding an hour and subtracting now
        // gives the offset that sets the server there. At 15:30 UTC, base is -14.5 hours.
        val base = Math.floorDiv(System.currentTimeMillis(), day) * day + 3_600_000L - System.currentTimeMillis()
        server.clockOffsetMillis = base
        openHome(user)

        click(R.id.btn_get_card)
        // A claim adds 3 cards, taking the default 3 to 6, and starts a two-hour wait of about
        // 7200 seconds.
        dialog(R.id.tv_title, R.string.txt_card_got).apply { assertEquals("3", text(R.id.tv_success_num)) }.close()
        assertEquals("6", text(R.id.tv_card_num))
        assertEquals(6, user.drawNum)
        assertEquals(7200.0, countdown().toDouble(), 5.0)

        // During the wait a tap shows it at once and asks the server nothing.
        server.clockOffsetMillis = base + 3_600_000L
        click(R.id.btn_get_card)
        dialog(R.id.tv_title, R.string.get_card_no_time).close()
        // The main looper has not moved since the claim, so the countdown still reads about 7200.
        assertEquals(7200.0, countdown().toDouble(), 5.0)

        // The two hours run out here while the server still counts one: a refresh shows its wait,
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2))
        assertEquals(main.getString(R.string.status_get_tv), text(R.id.tv_card_status))
        pullToRefresh()
        idleUntil { text(R.id.tv_card_status) != main.getString(R.string.status_get_tv) }
        // The server stands one hour after the claim, so about 3600 seconds of its wait remain.
        assertEquals(3600.0, countdown().toDouble(), 60.0)
        // and once that has run out here too, a tap brings the server's wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        click(R.id.btn_get_card)
        dialog(R.id.tv_title, R.string.get_card_no_time).close()
        assertEquals(3600.0, countdown().toDouble(), 60.0)

        // Two hours and one second after the first claim, just past the server's wait; the looper
        // moves on as well, so the app's countdown has ended too.
        server.clockOffsetMillis = base + 7_201_000L
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        click(R.id.btn_get_card)
        dialog(R.id.tv_title, R.string.txt_card_got).close()
        assertEquals(9, user.drawNum)

        // The limit is lowered to the two claims already made, so the next tap past the wait is
        // refused by the limit; finally puts 5 back.
        server.dailyClaims = 2
        try {
            // Two hours and two seconds after the second claim, so the wait cannot be the reason
            // for the refusal.
            server.clockOffsetMillis = base + 14_402_000L
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2))
            click(R.id.btn_get_card)
            dialog(R.id.tv_title, R.string.get_card_limit).close()
            assertEquals(9, user.drawNum)
        } finally {
            server.dailyClaims = 5
        }

        // Reopened during the wait: the countdown comes with the user info.
        server.clockOffsetMillis = base + 10_801_000L
        // Base plus 10801 s is one hour after the second claim, so about 3600 seconds remain.
        openHome(user)
        assertEquals(3600.0, countdown().toDouble(), 60.0)
    }

    @Test
    fun watchedVideoGivesACard() {
        val user = wxUser()
        openHome(user)
        click(R.id.btn_video_get_card)
        // One card from the video: the default 3 becomes 4, both on screen and on the server.
        assertEquals("1", dialog(R.id.tv_title, R.string.txt_card_got).text(R.id.tv_success_num))
        assertEquals("4", text(R.id.tv_card_num))
        assertEquals(4, user.drawNum)
    }

    @Test
    fun shareTaskOpensShareDialogWhoseFaceToFaceShowsTheInvitationCode() {
        val user = wxUser()
        openHome(user)
        click(R.id.layout_task_share)
        dialog(R.id.btn_face_invite).findViewById<View>(R.id.btn_face_invite).performClick()

        val face = next(FaceToFaceActivity::class.java)
        // The code image is read back as ARGB pixels, which is what RGBLuminanceSource takes.
        val bitmap = (face.findViewById<ImageView>(R.id.iv_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Read as a pure code: the finder-pattern search misreads about one rendered code in twenty-five.
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true))
        assertTrue(code.text.endsWith("wxAuthor.shtml?openId=" + user.openId))
    }

    @Test
    fun invitationShowsPrizeBadgeAndShareTaskClaimsIt() {
        val user = wxUser()
        openHome(user)
        // Opens the download link with this user's openId, as an invited person would; the badge
        // and the count of 1 below follow from it.
        val link = URL(server.baseUrl() + "vdownload.html?openId=" + user.openId).openConnection() as HttpURLConnection
        assertEquals(200, link.responseCode)
        link.disconnect()

        pullToRefresh()
        idleUntil { home.findViewById<View>(R.id.layout_have_prize).visibility == View.VISIBLE }
        click(R.id.layout_task_share)
        val prize = dialog(R.id.tv_people_num)
        assertEquals("1", prize.text(R.id.tv_people_num))
        // One invitee brings 2 cards: the default 3 becomes 5; claiming them hides the badge and
        // leaves collarNum at 0.
        assertEquals("2", prize.text(R.id.tv_success_num))
        assertEquals("5", text(R.id.tv_card_num))
        assertEquals(View.GONE, home.findViewById<View>(R.id.layout_have_prize).visibility)
        assertEquals(0, user.collarNum)
    }
}

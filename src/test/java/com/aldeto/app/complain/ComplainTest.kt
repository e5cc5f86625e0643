/*
 * Drives the complaint flow against the shared test server and checks what the server recorded. A
 * complaint kind is chosen on ComplainKindsActivity, text is written on ComplainDetailsActivity,
 * and pictures are optionally attached through the picker's result. The first test also covers
 * blank text, the success dialog closing the screen, and a screen destroyed while its request is
 * held. The second test feeds two files through the picker result and checks that the bytes the
 * server stored match those files.
 */
package com.aldeto.app.complain

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.constant.Constant
import com.aldeto.app.ui.activity.ComplainDetailsActivity
import com.aldeto.app.ui.activity.ComplainKindsActivity
import com.luck.picture.lib.PictureExternalPreviewActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64

private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

class ComplainTest : ServerTest() {
    private val app = RuntimeEnvironment.getApplication()

    // The list is read under the server's lock because the server fills it from its own threads.
    // Filtering by openId keeps out complaints left by other tests on the shared server.
    private fun complaintsOf(openId: String) = synchronized(server) { server.complaints.filter { it["openId"] == openId } }

    @Test
    fun complaintWithTextIsSentAndClosesTheScreen() {
        val user = wxUser()
        Robolectric.buildActivity(ComplainKindsActivity::class.java).setup().get()
            .findViewById<View>(R.id.layout_complain_type_three).performClick()
        val details = next(ComplainDetailsActivity::class.java)
        // The third kind maps to COMPLAIN_TYPES[2], yet the server later receives complaintType 3,
        // so the type sent is the index plus one.
        assertEquals(Constant.COMPLAIN_TYPES[2], details.text(R.id.tv_complain_type))

        // Whitespace-only text counts as empty: the commit is refused with a toast, and the single
        // complaint checked below shows that nothing was sent.
        details.findViewById<EditText>(R.id.et_complain_content).setText("  ")
        details.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals(app.getString(R.string.please_input_complain), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_prompt).text)

        details.findViewById<EditText>(R.id.et_complain_content).setText("Ads cover the questions")
        details.findViewById<View>(R.id.btn_commit).performClick()
        val done = waitDialog(R.string.txt_complain_success)
        // The server holds exactly one complaint, and its complaintImg is empty because no picture
        // was attached.
        assertEquals(listOf(listOf(3, "Ads cover the questions", "")),
            complaintsOf(user.openId).map { listOf(it["complaintType"], it["content"], it["complaintImg"]) })
        done.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(details.isFinishing)

        // Closed while the complaint is on its way: the closed screen shows no success dialog.
        val left = Robolectric.buildActivity(ComplainDetailsActivity::class.java,
            Intent(app, ComplainDetailsActivity::class.java).putExtra("complain_type", 2)).setup()
        left.get().findViewById<EditText>(R.id.et_complain_content).setText("Sent and left")
        leaveWhileWaiting {
            left.get().findViewById<View>(R.id.btn_commit).performClick()
            left.pause().stop().destroy()
        }
        // leaveWhileWaiting has already failed the test if the late reply threw. Here the success
        // dialog must also not appear.
        assertEquals(null, dialogShowing(R.string.txt_complain_success))
    }

    @Test
    fun complaintWithPicturesUploadsThemFirst() {
        val user = wxUser()
        // Both files get the same bytes. The test only compares what was written with what the
        // server stored.
        val pictures = listOf("complaint.png", "complaint2.png").map { name ->
            File(app.cacheDir, name).apply {
                writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="))
            }
        }
        val details = Robolectric.buildActivity(ComplainDetailsActivity::class.java,
            Intent(app, ComplainDetailsActivity::class.java).putExtra("complain_type", 0)).setup().get()
        details.findViewById<View>(R.id.iv_add_pic).performClick()
        // The picker has to be started for a result. No real picker runs, so its result is fed
        // back by hand to the same intent.
        val picker = shadowOf(details).nextStartedActivityForResult
        assertEquals(188, picker.requestCode)
        next(PictureSelectorActivity::class.java)
        val picked = pictures.map { LocalMedia().apply { path = it.path; mimeType = "image/png" } }
        shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked))
        assertEquals("2/4", details.text(R.id.tv_progress))

        runFor(900) // the library takes a tap within 800 ms of the last as a double click
        val row = details.findViewById<RecyclerView>(R.id.rcl_select_pic)
        // There is one thumbnail per picture. Tapping the second opens the preview on its own
        // page, so the title reads 2/2.
        assertEquals(2, row.childCount)
        row.getChildAt(1).findViewById<View>(R.id.iv_picture).performClick()
        assertEquals("2/2", next(PictureExternalPreviewActivity::class.java).text(com.luck.picture.lib.R.id.picture_title))

        details.findViewById<EditText>(R.id.et_complain_content).setText("Wrong answer marked right")
        details.findViewById<View>(R.id.btn_commit).performClick()
        waitDialog(R.string.txt_complain_success)
        val sent = complaintsOf(user.openId).single()
        assertEquals(1, sent["complaintType"])
        // complaintImg holds the upload names joined by commas, and each name is a key in
        // server.uploads. The bytes are compared in picking order.
        val names = (sent["complaintImg"] as String).split(",")
        assertEquals(pictures.map { it.readBytes().toList() }, synchronized(server) { names.map { server.uploads[it]!!.toList() } })
    }
}

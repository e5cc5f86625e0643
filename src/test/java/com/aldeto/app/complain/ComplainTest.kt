package com.aldeto.app.complain

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.constant.Constant
import com.aldeto.app.ui.activity.ComplainDetailsActivity
import com.aldeto.app.ui.activity.ComplainKindsActivity
import org.junit.Assert.assertArrayEquals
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

    private fun complaintsOf(openId: String) = synchronized(server) { server.complaints.filter { it["openId"] == openId } }

    @Test
    fun complaintWithTextIsSentAndClosesTheScreen() {
        val user = wxUser()
        Robolectric.buildActivity(ComplainKindsActivity::class.java).setup().get()
            .findViewById<View>(R.id.layout_complain_type_three).performClick()
        val details = next(ComplainDetailsActivity::class.java)
        assertEquals(Constant.COMPLAIN_TYPES[2], details.text(R.id.tv_complain_type))

        details.findViewById<EditText>(R.id.et_complain_content).setText("  ")
        details.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals(app.getString(R.string.please_input_complain), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_prompt).text)

        details.findViewById<EditText>(R.id.et_complain_content).setText("Ads cover the questions")
        details.findViewById<View>(R.id.btn_commit).performClick()
        val done = waitDialog(R.string.txt_complain_success)
        assertEquals(listOf(listOf(3, "Ads cover the questions", "")),
            complaintsOf(user.openId).map { listOf(it["complaintType"], it["content"], it["complaintImg"]) })
        done.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(details.isFinishing)
    }

    @Test
    fun complaintWithPictureUploadsItFirst() {
        val user = wxUser()
        val picture = File(app.cacheDir, "complaint.png").apply {
            writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="))
        }
        val details = Robolectric.buildActivity(ComplainDetailsActivity::class.java,
            Intent(app, ComplainDetailsActivity::class.java).putExtra("complain_type", 0)).setup().get()
        details.findViewById<View>(R.id.iv_add_pic).performClick()
        val picker = shadowOf(details).nextStartedActivityForResult
        assertEquals(188, picker.requestCode)
        shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertEquals("1/4", details.text(R.id.tv_progress))

        details.findViewById<EditText>(R.id.et_complain_content).setText("Wrong answer marked right")
        details.findViewById<View>(R.id.btn_commit).performClick()
        waitDialog(R.string.txt_complain_success)
        val sent = complaintsOf(user.openId).single()
        assertEquals(1, sent["complaintType"])
        assertArrayEquals(picture.readBytes(), synchronized(server) { server.uploads[sent["complaintImg"]] })
    }
}

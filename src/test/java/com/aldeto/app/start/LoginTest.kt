/*
 * Tests WeChat login by playing WeChat's side. fromWeChat builds the intent that WeChat sends to
 * WXEntryActivity, and weChatAnswers runs that activity until it finishes. Meanwhile LoginActivity
 * is stopped, then resumed, as when the user comes back from WeChat. The result is read from App's
 * openId and access_token, the aldeto_prefs file and the server's users; the last test opens the
 * user agreement page from the login screen.
 */
package com.aldeto.app.start

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.ServerTest
import com.aldeto.app.constant.Constant
import com.aldeto.app.ui.activity.LoginActivity
import com.aldeto.app.ui.activity.MainActivity
import com.aldeto.app.ui.activity.UserAgreementActivity
import com.aldeto.app.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.tencent.mm.opensdk.channel.a.a as MMessageChecksum

class LoginTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("aldeto_prefs", Context.MODE_PRIVATE)

    /** The intent WeChat sends back to <package>.wxapi.WXEntryActivity: the response bundle plus the signed message extras. */
    private fun fromWeChat(resp: SendAuth.Resp): Intent {
        val bundle = Bundle()
        // toBundle writes errCode, code and state into the extras that the entry activity reads
        // back.
        resp.toBundle(bundle)
        val content = "weixin://sendresp?appid=" + Constant.WX_APP_ID
        return Intent().putExtras(bundle)
            .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
            .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
            .putExtra(ConstantsAPI.CONTENT, content)
            .putExtra(ConstantsAPI.CHECK_SUM, MMessageChecksum.a(content, Build.SDK_INT, "com.tencent.mm"))
            .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
    }

    /**
     * Every response carries the same state; only errCode and code vary between tests.
     */
    private fun authResp(code: String, errCode: Int = BaseResp.ErrCode.ERR_OK) = SendAuth.Resp().also {
        it.errCode = errCode
        it.code = code
        it.state = "diandi_wx_login"
    }

    private fun weChatAnswers(resp: SendAuth.Resp) {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(resp)).setup().get()
        // Waits until the entry activity closes itself after handling the response.
        idleUntil { entry.isFinishing }
    }

    @Test
    fun weChatLoginNeedsTheAgreementThenLogsInThroughTheCallback() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().findViewById<View>(R.id.btn_wx_login).performClick()
        // The prompt toast uses a custom view whose tv_prompt holds the text.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_prompt)
        assertEquals(app.getString(R.string.please_agree_user_agreement), toast.text)
        // Nothing is started until the agreement is accepted.
        assertNull(shadowOf(app).peekNextStartedActivity())

        // Stopped, as it would be while WeChat is in front.
        login.pause().stop()
        // A random code on each run, so each login is new to the server.
        weChatAnswers(authResp("code-" + java.util.UUID.randomUUID()))
        val openId = App.openId
        // The openId comes from the server's answer to the code; its oJa prefix sets it apart from
        // the v- ids that tests make up.
        assertTrue(openId.startsWith("oJa"))
        assertTrue(App.access_token.isNotEmpty())

        // LoginActivity acts on the stored login only on its return, and then starts MainActivity.
        login.restart().start().resume()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        next(MainActivity::class.java)
        assertTrue(prefs.getBoolean("isWxLogin", false))
        assertEquals(openId, prefs.getString("openId", ""))
        assertTrue(server.users.containsKey(openId))
    }

    @Test
    fun cancelledOrRefusedWeChatAuthorizationKeepsTheUserOnLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().pause().stop()
        weChatAnswers(authResp("code-cancelled", BaseResp.ErrCode.ERR_USER_CANCEL))
        // An OK answer with an empty code leaves the user logged out too.
        weChatAnswers(authResp(""))
        assertEquals("", App.openId)

        login.restart().start().resume()
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertFalse(prefs.getBoolean("isWxLogin", false))
    }

    @Test
    fun serverRefusingTheWeChatLoginKeepsTheUserOnLogin() {
        // A made-up id and token set before LoginActivity starts make it try to log in at once,
        // and the server refuses that id.
        App.openId = "v-" + java.util.UUID.randomUUID()
        App.access_token = "token"
        val users = server.users.size
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The loading dialog of that attempt; it closes once the reply has been handled.
        val loading: Dialog = ShadowDialog.getLatestDialog()
        idleUntil { !loading.isShowing }

        assertFalse(login.isFinishing)
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertFalse(prefs.getBoolean("isWxLogin", false))
        // The refused login adds no user.
        assertEquals(users, server.users.size)
    }

    @Test
    fun userAgreementPageShowsTheAgreementAndGoesBack() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_user_agreement).performClick()
        val page = next(UserAgreementActivity::class.java)

        assertEquals(app.getString(R.string.user_agreement), page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://app.example/protocol.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        page.findViewById<View>(R.id.back).performClick()
        assertTrue(page.isFinishing)
    }
}

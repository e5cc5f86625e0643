/*
 * Receives WeChat's callback after a sign-in and exchanges a granted code for an openid and an
 * access_token. handleIntent dispatches the intent to onReq or onResp. Only a successful SendAuth
 * response starts a background HTTP call, whose JSON reply is written to App.openId and
 * App.access_token on the main thread. Each callback outcome, whether success, refusal or error,
 * ends in finish().
 */
package com.aldeto.app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.aldeto.app.App
import com.aldeto.app.constant.Constant
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * WeChat calls back here after sign-in. A granted code is exchanged for openid and access_token,
 * which LoginActivity.onResume then sends to the server.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When handleIntent returns false, no callback will arrive, so the activity closes at once
        // instead of staying open empty.
        if (!App.mWxApi.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        App.mWxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(resp.code)
        } else {
            finish()
        }
    }

    private fun getAccessToken(code: String?) {
        // The wx.api.url system property replaces the base address, and the tests point it at
        // their local server.
        val url = System.getProperty("wx.api.url", "https://api.weixin.qq.com/") +
                "sns/oauth2/access_token?appid=${Constant.WX_APP_ID}&secret=$WX_APP_SECRET" +
                "&code=$code&grant_type=authorization_code"
        disposable = Observable.fromCallable {
            // This runs on an IO thread. A network failure, or a missing body that trips !!, goes
            // to the error branch, which only closes the screen.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val token = Gson().fromJson(it, JsonObject::class.java)
                // Fields absent from the reply become empty strings rather than null.
                App.openId = token.get("openid")?.asString.orEmpty()
                App.access_token = token.get("access_token")?.asString.orEmpty()
                finish()
            }, {
                finish()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a reply that arrives after the activity is gone, so finish() and the App
        // writes are not run late.
        disposable?.dispose()
    }

    companion object {
        private const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"
    }
}

/*
 * Shows a splash screen that, shortly after launch, either logs the device in as a visitor or
 * loads a full-screen ad before opening the main screen. start() waits 100 ms on a Timer thread.
 * If the visitor flag is already set, it posts MSG_LOAD_AD to the handler. Otherwise it sends an
 * encoded device payload to the presenter, whose success callback opens the main screen directly.
 * Separately, initData() creates the ad loader and schedules MSG_GO_MAIN as a fallback.
 * goToMainActivity() navigates only when both the visitor flag and mHasLoaded are set, and an ad
 * callback sets mHasLoaded.
 */
package com.aldeto.app.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Message
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.annotation.MainThread
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.google.gson.Gson
import com.aldeto.app.R
import com.aldeto.app.base.BaseActivity
import com.aldeto.app.ext.showToast
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.mvp.contract.SplashContract
import com.aldeto.app.mvp.presenter.SplashPresenter
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.MFGT
import com.aldeto.app.utils.NetRequestBean
import com.aldeto.app.utils.TTAdManagerHolder
import com.aldeto.app.utils.UUID
import com.aldeto.app.utils.WeakHandler
import com.aldeto.app.utils.XXTEA
import kotlinx.android.synthetic.main.activity_splash.*
import java.util.Timer
import java.util.TimerTask

/**
 * @function 欢迎界面
 */
class SplashActivity : BaseActivity(), SplashContract.View, WeakHandler.IHandler {

    private val TAG = "SplashActivity"
    /**
     * Used twice, in milliseconds: as the delay before the fallback MSG_GO_MAIN and, converted to
     * Int, as the ad SDK's request timeout.
     */
    private val AD_TIME_OUT = 3000L
    /**
     * Message codes dispatched by handleMsg; both are handled on the thread that owns mHandler.
     */
    private val MSG_GO_MAIN = 1
    private val MSG_LOAD_AD = 2
    private val mPresenter by lazy { SplashPresenter() }
    private var mTTAdNative: TTAdNative? = null
    /**
     * Becomes true once the activity has been stopped, so that coming back to it in onResume
     * leaves the splash instead of staying on it.
     */
    private var mForceGoMain: Boolean = false
    /**
     * Set by every SplashAdListener callback; until then goToMainActivity does nothing.
     */
    private var mHasLoaded: Boolean = false
    /**
     * Delivers messages back to this activity through handleMsg.
     */
    val mHandler = WeakHandler(this)

    override fun attachLayoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun start() {
        Log.i(TAG, "start()")
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // A one-shot timer; cancelling it inside the task lets the timer thread end after
                // this single run.
                timer.cancel()
                if (isVisitorLogin()) {
                    // The ad is loaded through the handler rather than from this timer thread.
                    mHandler.sendEmptyMessage(MSG_LOAD_AD)
                } else {
                    visitorLogin()
                }
            }
        }
        timer.schedule(task, 100)
    }

    override fun initView() {
        mPresenter.attachView(this)
        setStatus()
    }

    private fun setStatus(){
        // Only applies on API 21 and above; the layout flags let the content draw behind a
        // transparent status bar.
        if(Build.VERSION.SDK_INT>=21){
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun initData() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        // Fallback that tries navigation after 3000 ms. It succeeds only if an ad callback has
        // already set mHasLoaded.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT)
    }

    private fun visitorLogin() {
        val deviceProperties = DeviceProperties("2.0.2", "YOUR_WECHAT_APP_ID")
        deviceProperties.setDeviceParams(UUID.getUUID())
        Log.i(TAG, "设备id:${UUID.getAndroidID()}")
        deviceProperties.setNewDeviceParams(UUID.getAndroidID())
        val bean = NetRequestBean(deviceProperties)
        // The request bean is serialized to JSON, then Base64-encoded, then XXTEA-encrypted, in
        // that order, before it goes to the presenter.
        val param = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(bean)))
        mPresenter.visitorLogin(param)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(errMsg: String) {
        showToast(this,errMsg)
    }

    override fun onResume() {
        super.onResume()
        // Navigation on return happens only after a stop and only for an already logged-in
        // visitor.
        if (isVisitorLogin()) {
            if (mForceGoMain) {
                goToMainActivity()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        mForceGoMain = true
    }

    override fun visitorLoginSuccess(openId: String) {
        // Stores the visitor flag and open id first, so that later launches take the ad path in
        // start().
        setVisitorLogin(true)
        setOpenId(openId)
        MFGT.gotoMainActivity(this)
    }

    override fun visitorLoginFail() {

    }

    fun goToMainActivity() {
        Log.i(TAG, "goToMainActivity")
        if (isVisitorLogin()) {
            // Navigation waits until the ad request has answered in some way; a MSG_GO_MAIN
            // arriving earlier does nothing, and one still pending when it navigates is dropped.
            if (mHasLoaded) {
                mHandler.removeMessages(MSG_GO_MAIN)
                splash_container.removeAllViews()
                MFGT.gotoMainActivity(this)
            }
        }
    }


    private fun loadSplashAd() {
        val codeId = "824521960"
        val supportDeepLink = true
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(supportDeepLink)
                .setImageAcceptedSize(1080, 1920)
                .build()

        //step5:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            @SuppressLint("LongLogTag")
            @MainThread
            override fun onError(code: Int, message: String) {
                Log.d(TAG, message)
                mHasLoaded = true
                goToMainActivity()
            }

            @SuppressLint("LongLogTag")
            @MainThread
            override fun onTimeout() {
                mHasLoaded = true
                goToMainActivity()
            }

            @SuppressLint("LongLogTag")
            @MainThread
            override fun onSplashAdLoad(ad: TTSplashAd?) {
                Log.d(TAG,"开屏广告请求成功")
                mHasLoaded = true
                // Clears the pending MSG_GO_MAIN, so the fallback cannot cut the ad short. From
                // here on, skip or time-over triggers navigation.
                mHandler.removeCallbacksAndMessages(null)
                if (ad == null) {
                    return
                }
                //获取SplashView
                val view = ad.splashView
                // Any previous content in the container is replaced by the ad's view.
                splash_container.removeAllViews()
                //把SplashView 添加到ViewGroup中
                splash_container.addView(view)
                //设置广告互动监听回调
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {

                    override fun onAdClicked(view: View?, type: Int) {
                        Log.d(TAG, "onAdClicked")
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        Log.d(TAG, "onAdShow")
                    }

                    override fun onAdSkip() {
                        Log.d(TAG, "onAdSkip")
                        goToMainActivity()
                    }

                    override fun onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver")
                        goToMainActivity()
                    }
                })
            }
        }, AD_TIME_OUT.toInt())
    }

    override fun handleMsg(msg: Message?) {
        // Throws if a null message arrives; other codes are ignored.
        when (msg!!.what) {
            MSG_GO_MAIN -> goToMainActivity()
            MSG_LOAD_AD -> loadSplashAd()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "销毁欢迎界面")
        // Drops the ad loader reference when the screen is destroyed.
        mTTAdNative = null

    }

}

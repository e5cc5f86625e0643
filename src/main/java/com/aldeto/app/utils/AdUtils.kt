/*
 * Loads and shows three kinds of ads through a TTAdNative loader passed in by the caller: template
 * banners placed into a given FrameLayout, interstitial template ads shown over an Activity, and
 * rewarded videos. Each load builds an AdSlot, sends the request and, in the load callback,
 * attaches an interaction listener before rendering, so nothing is displayed until the SDK reports
 * render success or caching. The interstitial path uses App.show as a global busy flag and keeps
 * the pending ad in mTTAd. The reward path keeps the loaded ad in mttRewardVideoAd until it is
 * cached and shown.
 */
package com.aldeto.app.utils

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.aldeto.app.App
import java.lang.ref.WeakReference

class AdUtils {

    /**
     * Holds the interstitial from load until render failure or dismissal. onRenderSuccess shows
     * this field rather than the callback's view, so it must still hold the same ad when rendering
     * finishes.
     */
    private var mTTAd: TTNativeExpressAd? = null
    /**
     * Set in onRewardVideoAdLoad and cleared right after the show call in onRewardVideoCached.
     */
    internal var mttRewardVideoAd: TTRewardVideoAd? = null

    /**
     * 加载 Banner广告
     */
    fun loadBannerExpressAd(codeId: String, mTTAdNative: TTAdNative?, bannerContainer: FrameLayout) {
        val adSlot = AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(360f, 0f)
                .setImageAcceptedSize(640, 320)
                .setNativeAdType(1)
                .setAdCount(3)
                .build()

        // With a null loader no request is made and the container is left unchanged.
        mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i("load error banner", "load error : $code, $message")
                // Clears the container on error so an earlier banner does not stay on screen.
                bannerContainer.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {

                // An empty or null result leaves the container untouched.
                if (ads == null || ads.size == 0) return

                // The banner ad is not kept on the instance. Only the first of up to three returned
                // ads is used.
                val bannerAd = ads[0]
                // 30 * 1000 = 30000 ms between carousel slides.
                bannerAd.setSlideIntervalTime(30 * 1000)   // 设置轮播时间
                bindBannerAdListener(bannerAd, bannerContainer)
                bannerAd.render()                          // 调用render开始渲染广告
            }
        })


    }


    /**
     * Only onRenderSuccess acts. It replaces the container's content with the rendered view, so
     * the container holds at most one banner view.
     */
    private fun bindBannerAdListener(ad: TTNativeExpressAd?, bannerContainer: FrameLayout) {

        if (ad == null) return

        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(p0: View?, p1: Int) {

            }

            override fun onAdShow(p0: View?, p1: Int) {


            }

            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {

            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.i("banner render success", "渲染成功")
                // Removing first stops repeated renders or slide refreshes from stacking views in
                // the container.
                bannerContainer.removeAllViews()                    // 移除所有子视图
                bannerContainer.addView(view)
            }

        })
    }

    /**
     * 请求插屏广告
     */
    fun loadInteractionAd(codeId: String, mContext: WeakReference<Activity>, mTTAdNative: TTAdNative?) {

        // 判断是否正处于广告展示中
        if (App.show) return
        // Set before the request so concurrent calls return early. Each callback below, including
        // error, empty result, render success, render failure and dismissal, sets it back to
        // false.
        App.show = true


        val adSlot = AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) // 请求广告数量
                .setExpressViewAcceptedSize(330f, 220f) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320) // 图片尺寸
                .build()

       mTTAdNative?.loadInteractionExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(p0: Int, p1: String?) {

                App.show = false
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {

                if (ads == null || ads.size == 0) {
                    App.show = false
                    return
                }
                // Stored on the instance so the listener's onRenderSuccess can show it once
                // rendering completes.
                mTTAd = ads[0]
                bindInteractionAdListener(mTTAd, mContext)
                mTTAd?.render()

            }


        })
    }


    private fun bindInteractionAdListener(ad: TTNativeExpressAd?, mContext: WeakReference<Activity>) {

        if (ad == null) return

        // This uses the AdInteractionListener subtype, which adds onAdDismiss for interstitials.
        ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {

                // The Activity is read through the WeakReference only at show time. The busy flag
                // is cleared right after the show call returns, not on dismissal.
                mTTAd?.showInteractionExpressAd(mContext.get())
                App.show = false

            }

            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {

                // Dropping the ad and clearing the flag lets the next loadInteractionAd call
                // proceed.
                mTTAd = null
                App.show = false
            }

            override fun onAdClicked(p0: View?, p1: Int) {

            }

            override fun onAdDismiss() {

                mTTAd = null
                App.show = false
            }

            override fun onAdShow(p0: View?, p1: Int) {

            }

        })
    }

    /**
     * Requests a vertical rewarded video tagged with userId and a reward of amount 1. On load, the
     * ad is stored and given a listener. When caching finishes, it is shown over the Activity.
     * Unlike the interstitial path, this path uses no busy flag.
     */
    fun loadVideoAd(codeId: String, userId: String, mTTAdNative: TTAdNative?, listener: VideoListener, mContext: WeakReference<Activity>) {

        val adSlot = AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(1)
                .setUserID(userId)
                .setMediaExtra("media_extra")
                .setOrientation(TTAdConstant.VERTICAL)
                .build()

        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {

                Log.i("load video", "error code:$code,error msg : $message")
            }

            override fun onRewardVideoCached() {

                // If caching is reported before a load has stored an ad, the safe call shows
                // nothing.
                mttRewardVideoAd?.showRewardVideoAd(mContext.get(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test")
                // The reference is dropped after showing. The ad keeps the listener attached in
                // onRewardVideoAdLoad.
                mttRewardVideoAd = null

            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {

                mttRewardVideoAd = ad
                mttRewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        Log.i("load video", "onAdShow")
                    }

                    override fun onAdClose() {
                    }

                    override fun onVideoComplete() {
                        Log.i("load video", "onVideoComplete")
                        // Passes codeId so the caller can tell which slot finished. Only full
                        // completion reaches the caller; skips, errors and reward verification are
                        // only logged.
                        listener.playVideoComplete(codeId)
                    }

                    override fun onVideoError() {
                        Log.i("load video", "onVideoError")
                    }

                    override fun onRewardVerify(p0: Boolean, p1: Int, p2: String?) {
                        Log.i("load video", "onRewardVerify")
                    }

                    override fun onSkippedVideo() {
                        Log.i("load video", "onSkippedVideo")

                    }

                    override fun onAdVideoBarClick() {
                        Log.i("load video", "onAdVideoBarClick")
                    }

                })

            }

        })
    }

}

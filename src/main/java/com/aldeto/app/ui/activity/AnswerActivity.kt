/*
 * Runs a two-choice quiz screen: it fetches a question, submits answer A or B, and tracks the draw
 * chances that gate answering. Every request is built the same way. A NetRequestBean is turned
 * into JSON with Gson, Base64-encoded, encrypted with XXTEA and handed to AnswerPresenter. Results
 * come back through the AnswerContract.View callbacks. Rewarded videos loaded through AdUtils end
 * in playVideoComplete, which asks for either a doubled prize or a new draw chance. The presenter
 * is attached in initView and detached in onDestroy.
 */
package com.aldeto.app.ui.activity

import android.app.Activity
import android.util.Log

import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.google.gson.Gson
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.base.BaseActivity
import com.aldeto.app.event.ChangeView
import com.aldeto.app.ext.showToast
import com.aldeto.app.model.bean.AnswerContent
import com.aldeto.app.model.bean.AnswerUser
import com.aldeto.app.model.bean.CommitPrize
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.model.bean.DoublePrize
import com.aldeto.app.model.bean.Topic
import com.aldeto.app.model.bean.User
import com.aldeto.app.model.bean.VideoReward
import com.aldeto.app.mvp.contract.AnswerContract
import com.aldeto.app.mvp.presenter.AnswerPresenter
import com.aldeto.app.utils.AdUtils
import com.aldeto.app.utils.AppUtils
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.DialogUtil
import com.aldeto.app.utils.HelperDialog
import com.aldeto.app.utils.NetRequestBean
import com.aldeto.app.utils.TTAdManagerHolder
import com.aldeto.app.utils.VideoListener
import com.aldeto.app.utils.WxShare
import com.aldeto.app.utils.XXTEA

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_answer.*

import org.greenrobot.eventbus.EventBus

class AnswerActivity : BaseActivity(), AnswerContract.View, VideoListener {
    override fun requestFail() {
    }

    private val TAG = "AnswerActivity"

    /**
     * Id of the question now shown, set by getTopicInfoSuccess and sent with each answer.
     */
    private var ruId = ""

    /**
     * Id of the last correctly answered question, copied from ruId in commitResultSuccess and sent
     * when claiming the doubled prize.
     */
    private var correctRuId = ""

    private var dataChanged = false //题目是否更新

    /**
     * Remaining chances; answering is refused at zero or below. It starts from the draw_num extra,
     * or 0 if that extra is absent. It is then replaced by server counts or lowered by one on a
     * wrong answer.
     */
    private var drawNum = 0 //抽奖机会

    private var mTTAdNative: TTAdNative? = null

    /**
     * Weak handle on this activity for the video ad loader; cleared in onDestroy.
     */
    private val mWeakContext: WeakReference<Activity> by lazy {
        WeakReference<Activity>(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_answer
    }

    private val mPresenter: AnswerPresenter by lazy {
        AnswerPresenter()
    }

    /**
     * 初始化加载提示
     */
    private val mDialog by lazy {
        DialogUtil.getWaitDialog(this, getString(R.string.login_ing))
    }

    override fun initData() {
        drawNum = intent.getIntExtra("draw_num", 0)
    }

    override fun initView() {
        mPresenter.attachView(this)
        layout_head.setBackgroundColor(
            resources.getColor(
                R.color.status_color
            )
        )
        tv_title.text = resources.getText(R.string.million_answer)
        back.setOnClickListener { finish() }
        layout_next_topic.setOnClickListener {
            //换一批
            start()
        }
        layout_share_btn.setOnClickListener {
            //分享
            share()
        }
        // Posts ChangeView(1) on EventBus for any subscriber, then closes this screen.
        iv_btn_answer_contest.setOnClickListener {
            EventBus.getDefault().post(ChangeView(1))
            finish()
        }

        /**
         * 答案点击
         */
        image_btn_a.setOnClickListener {
            commitResult("A")
        }
        image_btn_b.setOnClickListener {
            commitResult("B")
        }

        //初始化Ad
        initAd()
        // Must follow initAd, because mTTAdNative stays null until initAd creates it.
        AdUtils().loadBannerExpressAd("924521266", mTTAdNative, banner_container)
    }

    /**
     * 初始化广告
     */
    private fun initAd() {
        val mTTAdManager: TTAdManager = TTAdManagerHolder.get()
        TTAdManagerHolder.get().requestPermissionIfNecessary(this)
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = mTTAdManager.createAdNative(App.context)
    }

    /**
     * 分享，图标点击的部分
     */
    private fun share() {
        // Shares a download link carrying this user's openId to a WeChat chat (WXSceneSession).
        WxShare.instance.shareUrl(
            SendMessageToWX.Req.WXSceneSession,
            this,
            "https://download.quiz.example/vdownload.html?openId=" + getOpenId()
        )
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 提交答案
     */
    private fun commitResult(result: String) {
        // Example: opened with draw_num 0, tapping A shows the no-card dialog and sends nothing.
        if (drawNum <= 0) {
            //没抽奖机会了
            HelperDialog.instance.showNoCardDialog(this, this)
            return
        }
        dataChanged = true
        val bean =
            NetRequestBean(AnswerUser(ruId, result), DeviceProperties("2.0.2", "YOUR_WX_APP_ID"))

        val json = Gson().toJson(bean)
        // JSON is Base64-encoded first, and the Base64 text is what gets encrypted.
        val str = XXTEA.encryptStr(Base64.getBase64(json))
        mPresenter.commitResult(str)
    }

    /**
     * 获取题目
     */
    override fun start() {
        // Asks for a question for this user's openId; also called after every answer result and by
        // the next-batch button.
        val bean =
            NetRequestBean(User(getOpenId()), DeviceProperties("2.0.2", "YOUR_WX_APP_ID"))

        val json = Gson().toJson(bean)
        val str = XXTEA.encryptStr(Base64.getBase64(json))
        mPresenter.getTopicInfo(str)
    }

    override fun showError(errMsg: String) {
        showToast(this@AnswerActivity, errMsg)
    }


    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    /**
     * 得到答案信息页面
     */
    override fun getTopicInfoSuccess(topic: Topic) {
        topic_title.text = topic.question.title  //题目标题
        ruId = topic.ruId   //题目唯一id

        //获取答案项目
        val answerContent =
            Gson().fromJson<AnswerContent>(topic.question.answerContent, AnswerContent::class.java)
        // Only exactly two options fill the A and B labels; any other count leaves the previous
        // text in place.
        if (answerContent.arr.size == 2) {
            result_a.text = answerContent.arr[0].content
            result_b.text = answerContent.arr[1].content
        }
    }

    /**
     * 答案正确
     */
    override fun commitResultSuccess(commitPrize: CommitPrize) {
        start()
        correctRuId = ruId
        // The server count replaces the local one rather than adding to it; for example a returned
        // 0 leads to the no-card dialog instead of the draw dialog.
        drawNum = commitPrize.drawNum   //獲得抽奖次數
        if (commitPrize.drawNum > 0) {
            HelperDialog.instance.showAnswerCorrectDialog(
                this,
                commitPrize.drawNum,
                commitPrize.money,
                this
            )
        } else {
            HelperDialog.instance.showAnswerCorrectNoCardDialog(
                this,
                commitPrize.money,
                getOpenId(),
                this
            )
        }
    }


    /**
     * 看视频
     */
    override fun seeVideo(videoId: String) {
        // This activity is passed as the VideoListener, so playVideoComplete is called with the id
        // when the video ends.
        AdUtils().loadVideoAd(videoId, getOpenId(), mTTAdNative, this, mWeakContext)
    }

    /**
     * 看视频得抽奖机会
     */
    override fun getVideoCardSuccess(videoReward: VideoReward) {
        // Replaces the count with the server's total; videoReward.num is only shown in the dialog.
        drawNum = videoReward.drawNum
        HelperDialog.instance.showGetCardSuccessDialog(videoReward.num, this)
    }

    /**
     * 看视频得赠送金额
     */
    override fun doublePrizeSuccess(doublePrize: DoublePrize) {
        HelperDialog.instance.showDoubleDialog(this, doublePrize.doubleMoney)
    }




    override fun commitResultError() {
        start()
        // A wrong answer costs one chance locally; for example 3 becomes 2 without a server count.
        drawNum--
        HelperDialog.instance.showAnswerErrorDialog(this)
    }

    /**
     * 视频播放完毕
     */
    override fun playVideoComplete(videoId: String) {
        // The ad callback can arrive after the screen is destroyed, so no request is sent then.
        if (isDestroyed) {
            return
        }
        // The video id picks the reward: this one id claims the doubled prize, and any other asks
        // for a draw chance.
        if (videoId == "YOUR_DOUBLE_REWARD_VIDEO_ID") {
            //获得赠送金额
            val deviceProperties = DeviceProperties("2.0.2", "YOUR_WX_APP_ID")
            // The installed version name replaces the one given to the constructor, which start
            // and commitResult leave in place.
            deviceProperties.versionName =
                AppUtils.instance.getLocalVersionName(App.context)
            val answerUser = AnswerUser()
            // Claims the doubling for the last correct question, not the one now displayed.
            answerUser.id = correctRuId
            val bean = NetRequestBean(answerUser, deviceProperties)

            val json = Gson().toJson(bean)
            val str = XXTEA.encryptStr(Base64.getBase64(json))
            mPresenter.getDoublePrize(str)
        } else {
            //领取抽奖机会
            val deviceProperties = DeviceProperties("2.0.2", "YOUR_WX_APP_ID")
            deviceProperties.versionName =
                AppUtils.instance.getLocalVersionName(App.context)
            val bean = NetRequestBean(User(getOpenId()), deviceProperties)

            val json = Gson().toJson(bean)
            val str = XXTEA.encryptStr(Base64.getBase64(json))
            mPresenter.getVideoCard(str)
        }
        Log.i(TAG, "rewardVideoAd complete")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the ad handle and the weak reference, and detaches the view attached in initView.
        mTTAdNative = null
        mWeakContext.clear()
        mPresenter.detachView()
    }


}

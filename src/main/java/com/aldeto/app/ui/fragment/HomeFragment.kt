/*
 * Drives the app's home screen: it shows the user's balance, card count, a cooldown countdown and
 * task buttons, and turns taps into requests sent through HomePresenter. Each request is built the
 * same way: a NetRequestBean is turned into JSON with Gson, Base64-encoded, encrypted with XXTEA
 * and passed to a presenter method. Results come back through the HomeContract.View callbacks,
 * which update the views, start the CountDownTimer and pick which dialog to show. The fields
 * differDate, collarNum and isWxLogin are shared between those callbacks and the click handlers,
 * so a click's outcome depends on the most recent user-info response. The presenter must be
 * attached in initView before any request, and onDestroy cancels the timer and detaches it.
 */
package com.aldeto.app.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.openadsdk.TTAdNative
import com.google.gson.Gson
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.base.BaseFragment
import com.aldeto.app.constant.Constant
import com.aldeto.app.event.ChangeView
import com.aldeto.app.event.DataChange
import com.aldeto.app.ext.showToast
import com.aldeto.app.model.bean.Card
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.model.bean.Share
import com.aldeto.app.model.bean.User
import com.aldeto.app.model.bean.UserInfo
import com.aldeto.app.model.bean.VideoReward
import com.aldeto.app.mvp.contract.HomeContract
import com.aldeto.app.mvp.presenter.HomePresenter
import com.aldeto.app.utils.AdUtils
import com.aldeto.app.utils.AppUtils
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.EscapeUtils
import com.aldeto.app.utils.HelperDialog
import com.aldeto.app.utils.ImageLoader
import com.aldeto.app.utils.MFGT
import com.aldeto.app.utils.MathUtils
import com.aldeto.app.utils.NetRequestBean
import com.aldeto.app.utils.NewUserDialog
import com.aldeto.app.utils.SyncMiniProgram
import com.aldeto.app.utils.SyncSuccessDialog
import com.aldeto.app.utils.TTAdManagerHolder
import com.aldeto.app.utils.VideoListener
import com.aldeto.app.utils.WxShare
import com.aldeto.app.utils.XXTEA
import com.open.hule.library.entity.AppUpdate
import com.open.hule.library.utils.UpdateManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment(), HomeContract.View, VideoListener {

    private val TAG = "HomeFragment"

    /**
     * Created on first use; initView attaches this fragment as its view and onDestroy detaches it,
     * so callbacks only reach a live fragment.
     */
    internal val mPresenter: HomePresenter by lazy { HomePresenter() }

    /**
     * Built lazily with the fragment's context on first show; its prize button routes into
     * getNewUserPrize, which sends request flag 11.
     */
    private val newUserDialog: NewUserDialog by lazy { NewUserDialog(context, object : NewUserDialog.OnItemClickListener {
        override fun getNewUserPrize() {
            this@HomeFragment.getNewUserPrize()
        }
    }) }

    /**
     * On confirmation it sends its own sync request: a User built with openId and 3, without the
     * local version name that getCardOrUserInfo fills in.
     */
    private val syncSuccessDialog by lazy { SyncSuccessDialog(context, object : SyncSuccessDialog.OnItemClickListener{
        override fun onSyncSuccess() {
            val deviceProperties = DeviceProperties("2.0.2", "YOUR_WX_APP_ID")
            val user = User(openId, 3)
            val bean = NetRequestBean(user, deviceProperties)
            val gson = Gson()
            val data_json = gson.toJson(bean)
            val str = Base64.getBase64(data_json)
            val param = XXTEA.encryptStr(str)
            mPresenter.syncMiniProgram(param)
        }
    }) }

    /**
     * A flag of 0 opens the mini program for the current openId; any other value falls through to
     * the new-user dialog instead.
     */
    private val syncMiniDialog by lazy { SyncMiniProgram(context, object : SyncMiniProgram.OnItemClickListener{
        override fun onSyncMini(flag: Int) {
            if(flag == 0) {
                MFGT.gotoMiniProgram(openId)
            } else {
                showNewUserDialog()
            }
        }
    }) }

    /**
     * Set true once in initView and cleared the first time the update dialog opens, so later
     * refreshes in the same fragment do not show it again.
     */
    private var isShowUpdate: Boolean = false

    /**
     * Count of unclaimed share rewards from the last user-info response; above 0, the share task
     * claims the reward instead of opening the share dialog.
     */
    private var collarNum: Int = 0

    /**
     * Set by initAd and handed to every ad load; onDestroy clears it.
     */
    private var mTTAdNative: TTAdNative? = null

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume()")
        // A refetch happens only when both App.openId and App.access_token are empty; if either is
        // set, resuming sends no request.
        if (TextUtils.isEmpty(App.openId) && TextUtils.isEmpty(App.access_token)) {
            getCardOrUserInfo(2)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_home
    }

    /**
     * Pull-to-refresh sends the same user-info request (flag 2) as onResume.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener { getCardOrUserInfo(2) }


    fun getNewUserPrize() {
        getCardOrUserInfo(11)
    }

    @SuppressLint("SetTextI18n")
    override fun getNewUserPrizeSuccess(user: User) {
        showToast(getString(R.string.get_success_tv))
        // The balance is shown as MathUtils.division(user.money) followed by the currency suffix,
        // not as the raw integer.
        tv_money.text = "${MathUtils.division(user.money)}元"
        tv_card_num.text = "${user.drawNum}"
    }

    override fun lazyLoad() {

    }

    /**
     * The presenter must be attached first, because the click handlers below and the ad setup can
     * trigger requests and callbacks right away.
     */
    override fun initView() {
        mPresenter.attachView(this)
        isShowUpdate = true

        // The spinner starts on and stays on until hideLoading runs after the first response.
        swipeRefreshLayout.setRefreshing(true)
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        btn_get_card.setOnClickListener {
            if (isWxLogin) {
                // differDate is the remaining cooldown in seconds, counted down by startTimer;
                // while it is above 0, a tap shows the fail dialog and no card request is sent.
                if (differDate > 0) {
                    HelperDialog.getInstance().showGetCardFailDialog(activity!!)
                } else {
                    getCardOrUserInfo(3)
                }
            } else {
                MFGT.gotoLoginActivity(activity!!)
            }
        }
        btn_iv_share_friend.setOnClickListener { if (isWxLogin) {
            WxShare.getInstance().shareUrl(SendMessageToWX.Req.WXSceneSession, context!!, "https://share.example/vdownload.html?openId=$openId")
        } else {
            MFGT.gotoLoginActivity(activity!!)
        }
        }
        // After a successful claim, getSharePrizeSuccess sets collarNum to 0, so the next tap
        // opens the share-select dialog.
        layout_task_share.setOnClickListener { if (isWxLogin) {
            if (collarNum > 0) {
                // 领取次数
                getSharePrize()
            } else {
                HelperDialog.getInstance().showShareSelectDialog(activity!!, openId)
            }
        } else {
            MFGT.gotoLoginActivity(activity!!)
        } }
        layout_answer_contest.setOnClickListener { if (isWxLogin) {
            EventBus.getDefault().post(ChangeView(1))
        } else {
            MFGT.gotoLoginActivity(activity!!)
        } }
        home_cash_area.setOnClickListener { if (isWxLogin) {
            EventBus.getDefault().post(ChangeView(3))
        } else {
            MFGT.gotoLoginActivity(activity!!)
        } }
        iv_btn_once_answer.setOnClickListener {
            if (isWxLogin) {
                // The card count is parsed back out of tv_card_num, so this depends on every
                // callback writing a plain integer into that label.
                val drawNum = tv_card_num.text.toString().toInt()
                if (drawNum > 0) {
                    MFGT.gotoAnswerActivity(activity!!, drawNum)
                } else {
                    // This fragment is passed as the listener, so the dialog can come back through
                    // seeVideo to start a rewarded video.
                    HelperDialog.getInstance().showHomeNoCardDialog(activity!!, this@HomeFragment)
                }
            } else {
                MFGT.gotoLoginActivity(activity!!)
            }
        }

        btn_video_get_card.setOnClickListener {
            if (isWxLogin) {
                AdUtils().loadVideoAd("YOUR_REWARD_VIDEO_AD_ID", openId, mTTAdNative, this@HomeFragment, mWeakContext)
            } else {
                MFGT.gotoLoginActivity(activity!!)
            }
        }

        iv_complain.setOnClickListener {
            if (isWxLogin) {
                MFGT.gotoComplainKindsActivity(activity!!)
            } else {
                MFGT.gotoLoginActivity(activity!!)
            }
        }

        // initAd has to run before the banner load, because it creates the mTTAdNative the banner
        // request uses.
        createScrollMsg()

        initAd()
        AdUtils().loadBannerExpressAd("YOUR_BANNER_AD_ID", mTTAdNative, banner_container)
    }

    /**
     * A VideoListener callback that starts the same rewarded-video load as the video button.
     */
    override fun seeVideo() {
        AdUtils().loadVideoAd("YOUR_REWARD_VIDEO_AD_ID", openId, mTTAdNative, this, mWeakContext)
    }

    private fun initAd() {
        val mTTAdManager = TTAdManagerHolder.get()
        // Asks for any permissions the ad SDK needs before the native ad instance is created from
        // the application context.
        TTAdManagerHolder.get().requestPermissionIfNecessary(context)
        mTTAdNative = mTTAdManager.createAdNative(App.getContext())
    }

    override fun playVideoComplete(videoId: String) {
        // When the video finishes, a reward request (flag 26) is sent, but only if the activity
        // still exists and is not destroyed.
        if (activity != null && !activity!!.isDestroyed) {
            getCardOrUserInfo(26)
        }
    }

    override fun getVideoRewardFail() {
        showToast(resources.getString(R.string.no_network_view_hint))
    }

    override fun getVideoRewardSuccess(videoReward: VideoReward) {
        // 50 is the same video limit getUserInfoSuccess checks, so the button hides once the
        // server reports that many videos.
        if (videoReward.videoNum >= 50) {
            btn_video_get_card.visibility = View.GONE
        }
        tv_card_num.text = "${videoReward.drawNum}"
        HelperDialog.getInstance().showGetCardSuccessDialog(videoReward.num, activity!!)
    }

    /**
     * Takes the activity on first access and holds it weakly for the ad loader; onDestroy clears
     * the reference.
     */
    private val mWeakContext: WeakReference<Activity> by lazy { WeakReference<Activity>(activity) }

    private fun getSharePrize() {
        getCardOrUserInfo(8)
    }

    /**
     * Every request carries the same payload built from openId and the local version name; only
     * the presenter call changes with the flag.
     */
    private fun getCardOrUserInfo(flag: Int) {
        val deviceProperties = DeviceProperties("2.0.2", "YOUR_WX_APP_ID")
        deviceProperties.versionName = AppUtils.getInstance().getLocalVersionName(context!!)
        val user = User(openId)
        val bean = NetRequestBean(user, deviceProperties)
        val gson = Gson()
        val data_json = gson.toJson(bean)
        val str = Base64.getBase64(data_json)
        val param = XXTEA.encryptStr(str)
        // Flags map to 2 user info, 3 answer card, 26 video reward, 11 new-user prize and 8 share
        // prize; any other value builds the payload and sends nothing.
        when (flag) {
            2  -> mPresenter.getUserInfo(param)
            3  -> mPresenter.getAnswerCard(param)
            26 -> mPresenter.getVideoReward(param)
            11 -> mPresenter.getNewUserPrize(param)
            8  -> mPresenter.getSharePrize(param)
        }
    }

    override fun getSharePrizeSuccess(share: Share) {
        collarNum = 0
        layout_have_prize.visibility = View.GONE
        tv_card_num.text = "${share.drawNum}"
        HelperDialog.getInstance().showSharePrizeDialog(activity!!, share)
    }

    /**
     * Cancelling the timer here stops onTick from writing to views after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        mTTAdNative = null
        mWeakContext.clear()
        mPresenter.detachView()
    }

    override fun showError(errMsg: String) {
        showToast(errMsg)
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        // The null check covers a response that arrives after the layout's views are gone.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun syncMiniSuccess() {

    }

    override fun getUserInfoFail() {
        // Clearing the flag makes every guarded button below send the user to the login screen.
        isWxLogin = false
    }
    override fun getAnswerCardSuccess(card: Card) {
        // A successful claim restarts the cooldown at 7200 seconds, which is two hours; it also
        // replaces any running countdown.
        startTimer(7200)
        tv_card_num.text = "${card.drawNum}"
        HelperDialog.getInstance().showGetCardSuccessDialog(card.num, activity!!)
    }

    override fun getAnswerCardFail(card: Card) {
        // On failure, the server's remaining seconds start the countdown, so the display matches
        // the server's cooldown.
        startTimer(card.differDate)
        HelperDialog.getInstance().showGetCardFailDialog(activity!!)
    }

    override fun getAnswerCardLimit() {
        HelperDialog.getInstance().showGetCardLimitDialog(activity!!)
    }


    @SuppressLint("SetTextI18n")
    override fun getUserInfoSuccess(userInfo: UserInfo) {
        val user = userInfo.user
        collarNum = user.collarNum
        tv_nick.text = EscapeUtils.unescape(user.realName)
        tv_money.text = "${MathUtils.division(user.money)}元"
        userLogo = user.userLogo
        ImageLoader.loadCircle(context, userLogo, iv_avatar)
        tv_card_num.text = "${user.drawNum}"
        tv_time.text = userInfo.gettGame().beginTime
        differDate = userInfo.differDate
        openId = user.openId
        Log.i(TAG, "是否微信登录：$isWxLogin")
        // Login state comes only from the openId prefix in the response; an openId that does not
        // start with it counts as not logged in.
        isWxLogin = openId.startsWith("oJa")
        Log.i(TAG, "是否微信登录1：$isWxLogin")
        if (userInfo.differDate > 0) {
            // A countdown starts only if none is running, so a pull-to-refresh does not reset a
            // countdown that is already ticking.
            if (timer == null) {
                startTimer(differDate)
            }
        } else {
            tv_card_status.text = resources.getText(R.string.status_get_tv)
            startAnim(iv_red_packet)
        }

        // Under 50 videos the video button is shown with an animation; at 50 or more its animation
        // is cleared and it is hidden.
        if (userInfo.videoNum < 50) {
            btn_video_get_card.visibility = View.VISIBLE
            startAnim(iv_video_ad)
        } else {
            iv_video_ad.clearAnimation()
            btn_video_get_card.visibility = View.GONE
        }

        // Only one of these branches runs: isNew values 0, 1 and 2 each open their own dialog, and
        // the update check runs only when isNew is none of them.
        if (user.isNew == 0) {
            showSyncMiniDialog()
        } else if (user.isNew == 1) {
            showSyncSuccessDialog(user.money)
        } else if (user.isNew == 2) {
            showNewUserDialog()
        } else if (userInfo.isUpdate == 1 && isShowUpdate) { //版本更新
            isShowUpdate = false
            val appUpdate = AppUpdate.Builder()
                .newVersionUrl("https://files.example/answer/apk/app.apk")
                .updateResourceId(R.layout.update_version_dialog).build()
            UpdateManager().startUpdate(activity, appUpdate)
        }

        // The prize badge follows collarNum, so it appears exactly when the share task would claim
        // a reward.
        if (collarNum > 0) {
            layout_have_prize.visibility = View.VISIBLE
        } else {
            layout_have_prize.visibility = View.GONE
        }
    }

    private fun showSyncSuccessDialog(money: Int) {
        val window = syncSuccessDialog.window
        window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        syncSuccessDialog.show()
        // The window attributes are set after show(), making the dialog centred and full screen
        // with the anim_wx_login animation; the amount is passed in at the end.
        val dialogWindow = syncSuccessDialog.window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

        syncSuccessDialog.setMoney(money)
    }

    /**
     * Uses the same window setup as the other dialogs, but takes no data.
     */
    private fun showSyncMiniDialog() {
        val window = syncMiniDialog.window
        window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        syncMiniDialog.show()
        val dialogWindow = syncMiniDialog.window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Reached from getUserInfoSuccess when isNew is 2, and from the mini-program dialog when its
     * flag is not 0.
     */
    internal fun showNewUserDialog() {
        val window = newUserDialog.window
        window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        newUserDialog.show()
        val dialogWindow = newUserDialog.window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Remaining cooldown in seconds; written by getUserInfoSuccess and startTimer, decremented
     * once per tick and set to 0 when the countdown finishes.
     */
    internal var differDate = 0
    @SuppressLint("SetTextI18n")
    private fun startTimer(time: Int) {
        timer?.cancel()
        differDate = time
        // time * 1000L is worked out as a Long, so 7200 becomes 7,200,000 ms with no Int overflow;
        // ticks come once a second.
        timer = object : CountDownTimer(time * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 3,725,000 ms left gives 3725 seconds, hour 1, minute (3725 - 3600)
                // / 60 = 2, sec 5, shown as 01:02:05.
                val second = millisUntilFinished / 1000
                val hour = second / 3600
                val minute = (second - hour * 60 * 60) / 60
                val sec = second % 60
                // This keeps differDate counting down alongside the display. The get-card
                // button reads it, and any value above 0 shows the fail dialog instead of
                // requesting a card.
                --differDate
                if (tv_card_status != null) {
                    tv_card_status.text = "${formatTime(hour)}:${formatTime(minute)}:${formatTime(sec)}"
                }
            }

            // At the end, differDate is set to 0 and the field is cleared, so the get-card button
            // will request a card and a later getUserInfoSuccess can start a new countdown.
            override fun onFinish() {
                differDate = 0
                timer?.cancel()
                timer = null
                if (tv_card_status != null) {
                    tv_card_status.text = App.getContext().getText(R.string.status_get_tv)
                }
            }
        }
        // A new countdown cancels the previous one, so only the timer in the field runs; onDestroy cancels it.
        timer!!.start()
    }

    /**
     * Holds the only running countdown; startTimer replaces it and onFinish and onDestroy set it
     * to null.
     */
    internal var timer: CountDownTimer? = null

    /**
     * Pads single digits to two places: 7 becomes "07", while 12 stays "12".
     */
    internal fun formatTime(time: Long): String {
        return if (time < 10) {
            "0$time"
        } else "$time"
    }

    /**
     * Loads red_packet_anim with a linear interpolator and reverse repeat mode; how often it
     * repeats comes from the resource.
     */
    private fun startAnim(iv: ImageView) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.red_packet_anim)
        animation.interpolator = LinearInterpolator()
        animation.repeatMode = Animation.REVERSE
        iv.startAnimation(animation)
    }

    /**
     * Adds one inflated item per entry in Constant.SCROLL_MSGS to textSwitcher, in array order.
     */
    private fun createScrollMsg() {
        for (i in 0 until Constant.SCROLL_MSGS.size) {
            val v = View.inflate(context, R.layout.notify_msg_item, null)
            val tv = v.findViewById<TextView>(R.id.tv_notify_msg)
            tv.text = Constant.SCROLL_MSGS[i]
            textSwitcher.addView(v)
        }
    }



    companion object {
        /**
         * Returns a new fragment whose arguments bundle holds the given cid under the key "cid".
         */
        fun getInstance(cid: Int): HomeFragment {
            val homeFragment = HomeFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            homeFragment.arguments = bundle
            return homeFragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeEvent(event: DataChange) {
    }
}

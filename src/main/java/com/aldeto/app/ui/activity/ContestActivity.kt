/*
 * Runs a timed two-option quiz round: a four-second ready countdown, then a loop that fetches a
 * topic, which the player answers by tapping option A or B or by letting a nine-second countdown
 * run out. Every request is a NetRequestBean turned into JSON with Gson, Base64-encoded, passed
 * through XXTEA.encryptStr and handed to ContestPresenter, which answers through the
 * ContestContract.View callbacks below. All three countdown kinds share the single timer field,
 * and the currentType given to startTimer decides which view shows the seconds and what happens at
 * zero. Server result codes choose between the next topic, a revive offer and one of the
 * HelperDialog end dialogs.
 */
package com.aldeto.app.ui.activity

import android.os.CountDownTimer
import android.util.Log
import android.app.ProgressDialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.google.gson.Gson
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.base.BaseActivity
import com.aldeto.app.base.IView
import com.aldeto.app.ext.showToast
import com.aldeto.app.model.bean.AnswerContent
import com.aldeto.app.model.bean.AnswerUser
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.model.bean.Topic
import com.aldeto.app.mvp.contract.ContestContract
import com.aldeto.app.mvp.presenter.ContestPresenter
import com.aldeto.app.utils.AdUtils
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.DialogUtil
import com.aldeto.app.utils.HelperDialog
import com.aldeto.app.utils.NetRequestBean
import com.aldeto.app.utils.ReadyContestDialog
import com.aldeto.app.utils.ResurrectionDialog
import com.aldeto.app.utils.TTAdManagerHolder
import com.aldeto.app.utils.TopicAnsweredDialog
import com.aldeto.app.utils.XXTEA
import kotlinx.android.synthetic.main.activity_contest.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class ContestActivity : BaseActivity(), ContestContract.View{

    /**
     * TIMER_START and TIMER_TOPIC are durations in seconds passed as time to startTimer.
     * TIMER_NORMAL, TIMER_READY and TIMER_RESURRECTION are the currentType tags: TIMER_NORMAL
     * marks the ready-dialog countdown and TIMER_READY marks the per-topic countdown.
     */
    companion object {
        const val TIMER_START = 4
        const val TIMER_TOPIC = 9
        const val TIMER_NORMAL = 0
        const val TIMER_RESURRECTION = 2
        const val TIMER_READY = 1
    }

    private var mTTAdNative: TTAdNative? = null
    val mPresenter : ContestPresenter by lazy { ContestPresenter() }
    private var gameId = 0
    private var ruId:String =""//在提交答案时需要传
    /**
     * Used only to colour the tapped option. Whether play continues depends on the server reply
     * reaching answerRight or answerError.
     */
    private var correctOption = ""  //由getcontesttopic接口返回的正确选项
    /**
     * Holds the most recently started countdown, so commitResult, the revive listener and
     * onDestroy can cancel whichever one is running.
     */
    private var timer: CountDownTimer? = null
    val readyContestDialog : ReadyContestDialog by lazy { ReadyContestDialog(this) }
    private val mDialog: ProgressDialog by lazy { DialogUtil.getWaitDialog(this, getString(R.string.login_ing)) }     // 请求进度显示控件
    //答案已被别人抢先
    private val topicAnsweredDialog : TopicAnsweredDialog by lazy {
        TopicAnsweredDialog(this, object : TopicAnsweredDialog.OnItemClickListener{
            // Continuing after another player answered first simply asks for a fresh topic.
            override fun onContinueAnswer() {
                getContestTopic()
            }
        })
    }
    //复活
    val resurrectionDialog : ResurrectionDialog by lazy {
        ResurrectionDialog(this, object : ResurrectionDialog.OnItemClickListener{
            override fun onUseResurrection() {
                // The revive countdown is cancelled before the request is sent, so its onFinish
                // cannot also submit an empty answer while the revive is pending.
                val requestBean = NetRequestBean(AnswerUser(openId, gameId), DeviceProperties("2.0.2", "YOUR_WECHAT_APP_ID"))
                val requestStr = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(requestBean)))
                timer?.cancel()
                mPresenter.resurrection(requestStr)
            }
        })
    }

    //初始化数据
    override fun initData() {
        gameId = intent.getIntExtra("game_id",0)
    }

    //初始化视图
    override fun initView() {
        // Paired with detachView in onDestroy.
        mPresenter.attachView(this)
        tv_title.text = getString(R.string.contest)
        back.setOnClickListener {
            finish()
        }
        //选项A点击
        layout_result_a.setOnClickListener {
            // The colour feedback is applied locally before the answer is submitted, so the player
            // sees right or wrong without waiting for the reply.
            if (correctOption == "A" ){
                //选对了
                layout_result_a.backgroundResource = R.mipmap.contest_answer_suc
            }else{
                //选错了
                layout_result_a.backgroundResource = R.mipmap.contest_answer_err
            }
            tv_result_a.textColor = resources.getColor(R.color.white)
            commitResult("A")
        }
        //选项B点击
        layout_result_b.setOnClickListener {
            if (correctOption == "B" ){
                //选对了
                layout_result_b.backgroundResource = R.mipmap.contest_answer_suc
            }else{
                //选错了
                layout_result_b.backgroundResource = R.mipmap.contest_answer_err
            }
            tv_result_b.textColor = resources.getColor(R.color.white)
            commitResult("B")
        }
        // The ready countdown starts here, and its onFinish makes the first getContestTopic call.
        showReadyContestDialog()
        initAd()
        //展示广告
        AdUtils().loadBannerExpressAd("YOUR_BANNER_AD_ID", mTTAdNative, banner_container)
    }

    //初始化广告配置
    private fun initAd(){
        // Creates mTTAdNative before the banner load below, which receives it.
        val mTTAdManager = TTAdManagerHolder.get()
        TTAdManagerHolder.get().requestPermissionIfNecessary(this)
        mTTAdNative = mTTAdManager.createAdNative(App.getContext())
    }

    //显示准备显示弹窗
    private fun showReadyContestDialog(){
        // The background is set before show, and the full-screen centred attributes and animation
        // are applied to the window afterwards. The two show methods below repeat the same steps.
        readyContestDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        readyContestDialog.show()
        val window = readyContestDialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
        //开始4秒翻页动画
        startTimer(TIMER_START, TIMER_NORMAL)
    }

    //显示topic已被答过弹窗
    private fun showTopicAnsweredDialog(){
        topicAnsweredDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        topicAnsweredDialog.show()
        val window = topicAnsweredDialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    //显示复活弹窗
    private fun showResurrectionDialog(reviveNum:Int){
        resurrectionDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        resurrectionDialog.show()
        val window = resurrectionDialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.anim_wx_login)
        //剩余chance展示
        resurrectionDialog.setReviveNum(reviveNum)
        //开始4秒倒计时
        startTimer(TIMER_START, TIMER_RESURRECTION)
    }

    //提交拼图答案
    fun commitResult(result: String){
        // Uses the four-argument AnswerUser with the current ruId and the chosen option. A timeout
        // sends an empty string as the option.
        val requestBean = NetRequestBean(AnswerUser(openId, ruId, gameId, result), DeviceProperties("2.0.2", "YOUR_WECHAT_APP_ID"))
        val requestStr = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(requestBean)))
        timer?.cancel()
        // Disabling both options blocks a second submission until getTopicInfoSuccess enables them
        // again for the next topic.
        layout_result_a.isEnabled = false
        layout_result_b.isEnabled = false
        mPresenter.commitResult(requestStr)
    }

    //获取题目信息成功
    override fun getTopicInfoSuccess(topic:Topic) {
        // Restores the neutral look that the previous answer's colouring changed.
        layout_result_a.backgroundResource = R.drawable.contest_bg_no_start
        layout_result_b.backgroundResource = R.drawable.contest_bg_no_start
        tv_result_a.textColor = resources.getColor(R.color.black)
        tv_result_b.textColor = resources.getColor(R.color.black)
        layout_result_a.isEnabled = true
        layout_result_b.isEnabled = true
        //当前拼图题目文字
        tv_topic_title.text = topic.question.title
        correctOption = topic.question.correctOption
        tv_current_topic_num.text = topic.num.toString()
        tv_money.text = topic.gameMoney.toString()
        ruId = topic.ruId
        val answerContent = Gson().fromJson(topic.question.answerContent, AnswerContent::class.java)
        // Option texts are filled only when the parsed array has exactly two entries. Otherwise
        // the previous texts stay. After that, the nine-second TIMER_READY countdown starts.
        if (answerContent.arr.size == 2){
            //两个选项拼图
            tv_result_a.text = answerContent.arr[0].content
            tv_result_b.text = answerContent.arr[1].content
        }
        //开始9秒倒计时
        startTimer(TIMER_TOPIC, TIMER_READY)
    }

    override fun getTopicFail(code:Int) {
        // -11 and -5 both open the not-enough-players dialog, which receives the code. -7 opens
        // the contest-over dialog. Any other code leaves the screen unchanged.
        when(code){
            //答题人数不足
            -11,-5 -> {
                HelperDialog.getInstance().showPeopleEnoughDialog(this, code)
            }
            //活动未开始或已结束
            -7 -> {
                HelperDialog.getInstance().showContestFailDialog(this)
            }
            else -> {

            }
        }
    }

    //答题正确
    override fun answerRight() {
        // Reads the round number back from the view text. At 11 the next topic is fetched, and at
        // 12 or above the success dialog opens.
        if (tv_current_topic_num.text.toString().toInt() < 12){
            getContestTopic()
        }else{
            //显示成功弹窗
            HelperDialog.getInstance().showContestSuccessDialog(this)
        }
    }

    //答题错误
    override fun answerError(code:Int, reviveNum:Int) {
        // -10 means someone else answered first, -8 means a revive failed, -7 means a wrong answer
        // and -6 means the activity has ended. Other codes change nothing.
        when(code){
            //答案已被别人抢先
            -10 -> {
                showTopicAnsweredDialog()
            }

            //复活失败
            -8 -> {
                HelperDialog.getInstance().showContestErrorDialog(this, -8, openId)
            }

            //没有提交前chance提交后又没有复活次数，拼图失败弹窗
            -7 -> {
                // A wrong answer offers a revive only while reviveNum is positive. With 0 left it
                // goes straight to the failure dialog.
                if (reviveNum > 0){
                    showResurrectionDialog(reviveNum)
                }else{
                    HelperDialog.getInstance().showContestErrorDialog(this, -7, openId)
                }
            }

            //活动已结束
            -6 -> {
                HelperDialog.getInstance().showContestFailDialog(this)
            }
        }
    }

    //复活结果
    override fun contestResurrection(httpResult: HttpResult<*>) {
        // Code 0 continues with a new topic, -7 means no revives remain, and any other code shows
        // the server's resultInfo as a toast.
        when(httpResult.resultCode){
            //可以复活且成功复活
            0 -> {
                getContestTopic()
            }
            //复活失败，弹窗显示失败
            -7 -> {
                //复活次数已用完,拼图挑战失败弹窗
                HelperDialog.getInstance().showContestErrorDialog(this, -7, openId)
            }
            else -> {
                showToast(this, httpResult.resultInfo)
            }
        }
    }

    //获取当前拼图
     fun getContestTopic(){
        // Uses the two-argument AnswerUser, because fetching a topic needs no ruId or answer.
        val requestBean = NetRequestBean(AnswerUser(openId, gameId), DeviceProperties("2.0.2", "YOUR_WECHAT_APP_ID"))
        val requestStr = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(requestBean)))
        mPresenter.getContestTopic(requestStr)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_contest
    }

    override fun requestFail() {

    }

    //开始倒计时
    private fun startTimer(time: Int, currentType: Int) {
        // Counts down time seconds with one-second ticks. For example, TIMER_TOPIC gives 9 × 1000
        // = 9000 ms.
        timer = object : CountDownTimer(time * 1000L, 1000L){
            override fun onFinish() {
                // At zero, the ready countdown closes its dialog and fetches the first topic. Both
                // other kinds close the revive dialog if it is showing and submit an empty answer
                // as a timeout.
                if (currentType == TIMER_NORMAL){
                    Log.i("ContestActivity","准备好了")
                    readyContestDialog.dismiss()
                    getContestTopic()
                }else{
                    if (resurrectionDialog.isShowing){
                        resurrectionDialog.dismiss()
                    }
                    commitResult("")
                }
                timer?.cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 8,999 ms remaining is shown as 8. The seconds go
                // to time_tv for topics, to the ready dialog for TIMER_NORMAL and to the revive
                // dialog otherwise.
                val timeStr = (millisUntilFinished / 1000).toString()
                if (currentType == TIMER_READY){
                    time_tv.text = timeStr
                }else if (currentType == TIMER_NORMAL){
                    readyContestDialog.timerStart(timeStr)
                }else{
                    resurrectionDialog.timerStart(timeStr)
                }
            }

        }
        timer?.start()
    }

    override fun start() {
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun showError(errMsg: String) {
        showToast(this, errMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops a pending onFinish from submitting or opening dialogs after
        // the activity is destroyed. Dismissing the dialogs still on screen avoids leaking their
        // windows.
        timer?.cancel()
        if (mDialog.isShowing){
            mDialog.dismiss()
        }
        if (readyContestDialog.isShowing){
            readyContestDialog.dismiss()
        }
        if (resurrectionDialog.isShowing){
            resurrectionDialog.dismiss()
        }
        if (topicAnsweredDialog.isShowing){
            topicAnsweredDialog.dismiss()
        }
        mTTAdNative = null
        // Detaching last keeps the presenter from calling back into this view once it is gone.
        mPresenter.detachView()
    }
}

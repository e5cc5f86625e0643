/*
 * Shows the user's answer contest profile and a list of contests, and lets the user join the
 * running one. Loading starts in lazyLoad or a pull to refresh: a request is built as JSON,
 * Base64-encoded, passed through XXTEA.encryptStr and sent by the presenter, whose reply comes
 * back to getAnswerContestInfoSuccess. Joining starts from the rule dialog, the enter button, a
 * tap on a running item or a WxType event, all through startAnswer. That path stores gameId before
 * sending, so isJoinContest can open that game when the presenter replies.
 */
package com.aldeto.app.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bytedance.sdk.openadsdk.TTAdNative
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.adapter.ContestAdapter
import com.aldeto.app.base.BaseFragment
import com.aldeto.app.event.WxType
import com.aldeto.app.ext.showToast
import com.aldeto.app.model.bean.AnswerContest
import com.aldeto.app.model.bean.AnswerUser
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.model.bean.Game
import com.aldeto.app.model.bean.User
import com.aldeto.app.mvp.contract.AnswerContestContract
import com.aldeto.app.mvp.presenter.AnswerContestPresenter
import com.aldeto.app.utils.AdUtils
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.EscapeUtils
import com.aldeto.app.utils.HelperDialog
import com.aldeto.app.utils.ImageLoader
import com.aldeto.app.utils.MFGT
import com.aldeto.app.utils.MathUtils
import com.aldeto.app.utils.NetRequestBean
import com.aldeto.app.utils.TTAdManagerHolder
import com.aldeto.app.utils.WxShare
import com.aldeto.app.utils.XXTEA
import com.aldeto.app.utils.ClickListener

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view. The header and list are filled from its callbacks, while datas and
 * gameId hold the state shared between requests and replies.
 */
class AnswerContestFragment : BaseFragment(), AnswerContestContract.View {

    private var mTTAdNative: TTAdNative? = null

    /**
     * Backs the adapter; getAnswerContestInfoSuccess refills it in place before calling
     * notifyDataSetChanged.
     */
    private val datas: MutableList<Game> = mutableListOf()

    private val mPresenter: AnswerContestPresenter by lazy { AnswerContestPresenter() }

    private val mAdapter: ContestAdapter by lazy { ContestAdapter(datas) }

    companion object {
        /**
         * Creates a new instance of this fragment with the given contest class id.
         */
        fun getInstance(cid: Int): AnswerContestFragment {
            // Puts the contest class id under the "cid" key of the fragment arguments.
            val fragment = AnswerContestFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_answer_contest
    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        // Attached first, so presenter callbacks issued later reach this fragment.
        mPresenter.attachView(this)

        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
            // Starts in the refreshing state until hideLoading clears it after the first load.
            this.isRefreshing = true
            setOnRefreshListener(onRefreshListener)
        }

        view?.findViewById<RecyclerView>(R.id.rcl_contest)?.run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
            setHasFixedSize(true)
        }
        mAdapter.setOnItemChildClickListener(onContestItemClickListener)

        view?.findViewById<ImageView>(R.id.iv_rule)?.setOnClickListener {
            HelperDialog.instance.showContestRuleDialog(requireActivity(), object :
                ClickListener {
                override fun click() {
                    startAnswer()
                }
            })
        }
        view?.findViewById<RelativeLayout>(R.id.layout_get_card)?.setOnClickListener {
            WxShare.instance.shareUrl(SendMessageToWX.Req.WXSceneSession, requireContext(), "https://download.example/vdownload.html?openId=$openId")
        }

        view?.findViewById<ImageView>(R.id.iv_btn_enter_contest)?.setOnClickListener {
            startAnswer()
        }

        // Must run before the banner load, since it sets the mTTAdNative passed there; otherwise
        // that argument is still null.
        initAd()
        AdUtils().loadBannerExpressAd(
            "YOUR_BANNER_AD_ID",
            mTTAdNative,
            view!!.findViewById<FrameLayout>(R.id.banner_container)
        )
    }

    private fun initAd() {
        val ttAdManager = TTAdManagerHolder.get()
        TTAdManagerHolder.get().requestPermissionIfNecessary(context)
        mTTAdNative = ttAdManager.createAdNative(App.context)
    }

    /**
     * Holds the game id of the latest join request; isJoinContest reads it when code 0 comes back.
     */
    private var gameId: Int = 0

    /**
     * Picks the first game in list order whose type is 1. For example, types [2, 1, 1] with ids
     * [5, 7, 9] give id 7. If no game has type 1, id stays 0, and isJoinCurrentContest shows the
     * dialog instead of sending a request.
     */
    fun startAnswer() {
        var id = 0
        for (index in datas.indices) {
            if (datas[index].type == 1) {
                id = datas[index].id
                break
            }
        }
        isJoinCurrentContest(id)
    }

    override fun lazyLoad() {
        // Only type 18 leads to a request in getAnswerContestList, so this is the value the
        // refresh path depends on.
        getAnswerContestList(18)
    }

    private fun getAnswerContestList(type: Int) {
        val requestBean = NetRequestBean<User>(
            User(openId),
            DeviceProperties("2.0.2", "YOUR_WX_APP_ID")
        )
        // Gson serializes the request, Base64.getBase64 encodes that text, and XXTEA.encryptStr
        // takes the encoded string.
        val reqBody = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(requestBean)))

        if (type == 18) {
            mPresenter.getAnswerContestInfo(reqBody)
        }
    }

    override fun showError(errMsg: String) {
        showToast(errMsg)
    }

    override fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    override fun requestFail() {

    }

    override fun getAnswerContestInfoSuccess(answerContest: AnswerContest) {
        ImageLoader.loadCircle(
            context,
            answerContest.user.userLogo,
            view?.findViewById(R.id.iv_avatar)
        )
        view?.findViewById<TextView>(R.id.tv_nick)?.text =
            EscapeUtils.unescape(answerContest.user.realName)
        view?.findViewById<TextView>(R.id.resurrection_card_num)?.text =
            answerContest.user.reviveNum.toString()
        view?.findViewById<TextView>(R.id.user_add_money)?.text =
            MathUtils.division(answerContest.user.bonusMoney)
        view?.findViewById<TextView>(R.id.current_game_prize)?.text =
            answerContest.gettGame().money.toString()
        view?.findViewById<TextView>(R.id.current_start_time)?.text =
            answerContest.gettGame().beginTime

        Log.i("AnswerContest", "size = ${answerContest.gameList.size}")
        // An empty gameList leaves datas and the adapter untouched, so the previous list stays on
        // screen.
        if (answerContest.gameList.size != 0) {
            datas.clear()
            // finished games are listed after the running and upcoming ones
            val finishList = mutableListOf<Game>()
            val currentList = mutableListOf<Game>()
            // Splits the games into two lists while keeping their order, then puts every type 2
            // game last. For example, types [2, 0, 1, 2] become [0, 1, 2, 2].
            for (i in answerContest.gameList.indices) {
                answerContest.gameList[i].run {
                    if (type == 2) {
                        finishList.add(this)
                    } else {
                        currentList.add(this)
                    }
                }
            }
            datas.addAll(currentList)
            datas.addAll(finishList)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun isJoinContest(code: Int) {
        // Code 0 opens the contest screen for the stored gameId. Codes -4, -5, -9, -10 and -11
        // pass their code to the dialog, and any other code shows the network hint text as a
        // toast.
        if (code == 0) {
            MFGT.gotoContestActivity(requireActivity(), gameId)
        } else if (code == -4 || code == -5 || code == -9 || code == -10 || code == -11) {
            HelperDialog.instance.showPeopleEnoughDialog(requireActivity(), code)
        } else {
            showError(getText(R.string.no_network_view_hint).toString())
        }
    }

    private fun isJoinCurrentContest(gameId: Int) {
        // A gameId of 0 means startAnswer found no game of type 1. It shows the same dialog as
        // code -4 and sends nothing.
        if (gameId == 0) {
            HelperDialog.instance.showPeopleEnoughDialog(requireActivity(), -4)
            return
        }

        // Stored before the request so the reply callback knows which game to open.
        this.gameId = gameId

        val requestBean = NetRequestBean<AnswerUser>(
            AnswerUser(openId, gameId),
            DeviceProperties("2.0.2", "YOUR_WX_APP_ID")
        )
        val reqBody = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(requestBean)))

        mPresenter.isJoinContest(reqBody)
    }

    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Refresh repeats the same fetch as the first load.
        lazyLoad()
    }

    /**
     * Reacts only to taps on the layout_game_type child. Type 1 calls startAnswer, which joins the
     * first type 1 game in the list rather than the tapped position. Types 0 and 2 only show a
     * toast.
     */
    private val onContestItemClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        if (view.id == R.id.layout_game_type) {
            when (datas[position].type) {
                0 -> {
                    showToast(getString(R.string.current_contest_no_start))
                }
                1 -> {
                    startAnswer()
                }
                2 -> {
                    showToast(getString(R.string.current_contest_end))
                }
            }
        }
    }

    /**
     * Delivered on the main thread; only a WxType of 3 starts the join flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeEvent(event: WxType) {
        if (event.type == 3)
            startAnswer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the ad native reference and detaches the presenter so later replies no longer
        // reach this view.
        mTTAdNative = null
        mPresenter.detachView()
    }
}

/*
 * Shows a ranking list with the current user's own rank, correct count and draw count, plus share,
 * rule, view-switch and banner-ad controls. Loading serializes the user's openId and device
 * properties to JSON, Base64-encodes and XXTEA-encrypts that string, and passes it to
 * RankPresenter. The presenter reports back through the RankContract.View callbacks, which fill
 * the shared datas list and the header views. Pull-to-refresh repeats the same request. The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.aldeto.app.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.google.gson.Gson
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.adapter.RankAdapter
import com.aldeto.app.base.BaseFragment
import com.aldeto.app.event.ChangeView
import com.aldeto.app.event.WxType
import com.aldeto.app.ext.showToast
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.model.bean.Rank
import com.aldeto.app.model.bean.RankItem
import com.aldeto.app.model.bean.User
import com.aldeto.app.mvp.contract.RankContract
import com.aldeto.app.mvp.presenter.RankPresenter
import com.aldeto.app.utils.AdUtils
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.HelperDialog
import com.aldeto.app.utils.ImageLoader
import com.aldeto.app.utils.NetRequestBean
import com.aldeto.app.utils.TTAdManagerHolder
import com.aldeto.app.utils.WxShare
import com.aldeto.app.utils.XXTEA
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RankFragment : BaseFragment(), RankContract.View {

    private var mTTAdNative: TTAdNative? = null

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same instance.
     */
    private val datas = mutableListOf<RankItem>()
    /**
     * Lazy, so context!! is only read on first access in initView, when the fragment has a
     * context.
     */
    private val mAdapter: RankAdapter by lazy {
        RankAdapter(
            context!!,
            datas
        )
    }
    private val mPresenter: RankPresenter by lazy { RankPresenter() }

    companion object {
        /**
         * Stores cid in the arguments bundle under the key "cid", so the value is restored with
         * the fragment by the framework.
         */
        fun getInstance(cid: Int): RankFragment {
            val fragment = RankFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        mPresenter.attachView(this)
        // Shows the refresh spinner before the first response arrives; hideLoading turns it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
            true
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(onRefreshListener)
        // Vertical layout, not reversed, so row 0 is at the top.
        requireView().findViewById<RecyclerView>(R.id.rcl_rank).layoutManager =
            LinearLayoutManager(
                requireView().findViewById<RecyclerView>(R.id.rcl_rank).context,
                LinearLayoutManager.VERTICAL,
                false
            )
        requireView().findViewById<RecyclerView>(R.id.rcl_rank).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rcl_rank).setHasFixedSize(true)
        requireView().findViewById<ImageView>(R.id.iv_btn_share).setOnClickListener {
            // The shared link carries the current openId as a query parameter, sent to a WeChat
            // chat session.
            WxShare.getInstance().shareUrl(
                SendMessageToWX.Req.WXSceneSession,
                context!!,
                "https://download.example/vdownload.html?openId=$openId"
            )
        }
        requireView().findViewById<ImageView>(R.id.iv_btn_once_answer).setOnClickListener {
            // Posts ChangeView(1) on the default EventBus, leaving the actual view switch to
            // whichever subscriber handles it.
            EventBus.getDefault().post(ChangeView(1))
        }

        requireView().findViewById<RelativeLayout>(R.id.btn_rule).setOnClickListener {
            HelperDialog.getInstance().showRankRuleDialog(activity!!)
        }

        // initAd must run first, because mTTAdNative stays null until createAdNative assigns it.
        initAd()
        AdUtils().loadBannerExpressAd(
            "YOUR_BANNER_AD_SLOT_ID",
            mTTAdNative,
            requireView().findViewById(R.id.banner_container)
        )
    }

    /**
     * 初始化广告
     */
    private fun initAd() {
        val mTTAdManager: TTAdManager = TTAdManagerHolder.get()
        //直接调用请求权限?
        TTAdManagerHolder.get().requestPermissionIfNecessary(context)
        // Built from the application context rather than the fragment's context.
        mTTAdNative = mTTAdManager.createAdNative(App.getContext())
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_rank

    override fun lazyLoad() {
        // Order of encoding matters: JSON first, then Base64, then XXTEA, and the resulting string
        // is the only argument the presenter gets.
        val userObject = User(openId)
        val deviceProperties = DeviceProperties("2.0.2", "YOUR_WECHAT_APP_ID")
        val bean = NetRequestBean(userObject, deviceProperties)
        val encryption =
            XXTEA.encryptStr(Base64.getBase64(Gson().toJson(bean)))
        mPresenter.getRankList(encryption)
    }

    /**
     * No handling on failure, so the spinner state depends on hideLoading being called.
     */
    override fun requestFail() {}

    override fun showError(errMsg: String) {
        showToast(this, errMsg)
    }

    override fun showLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
            true
    }

    override fun hideLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
            false
    }

    override fun getRankListSuccess(rank: Rank) {
        Log.i("RankFragment", "size = " + rank.rankList.size)
        // An empty result keeps the previous rows and header numbers. For example, a refresh that
        // returns 0 items leaves the old list shown and only reloads the avatar from userLogo.
        if (rank.rankList.size != 0) {
            datas.clear()
            datas.addAll(rank.rankList)
            // Full rebind, because the whole list was replaced.
            mAdapter.notifyDataSetChanged()
            //加载自己的用户信息
            ImageLoader.loadCircle(
                context,
                rank.userRank.userLogo,
                requireView().findViewById<ImageView>(R.id.iv_my_avatar)
            )
            // toString is needed because TextView.setText with an Int is treated as a string
            // resource id, not as a number to display.
            requireView().findViewById<TextView>(R.id.tv_rank_num).text =
                rank.userRank.rank.toString()
            requireView().findViewById<TextView>(R.id.tv_correct_num).text =
                rank.userRank.totalNum.toString()
            requireView().findViewById<TextView>(R.id.tv_gift_num).text =
                rank.userRank.drawNum.toString()
        } else {
            ImageLoader.loadCircle(
                context,
                userLogo,
                requireView().findViewById<ImageView>(R.id.iv_my_avatar)
            )
        }

    }

    /**
     * Pull-to-refresh reruns the same encrypted request through lazyLoad.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        lazyLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching lets the presenter drop its reference to this destroyed view.
        mTTAdNative = null
        mPresenter.detachView()
    }

    /**
     * Receives WxType events on the main thread, but the empty body means they change nothing
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeEvent(event: WxType) {
    }
}

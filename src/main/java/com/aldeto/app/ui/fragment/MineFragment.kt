/*
 * Shows the user's profile and balance, and handles cash withdrawal, revenue records and a banner
 * ad. Every server call follows one path: a NetRequestBean is turned into JSON with Gson, then
 * Base64, then an XXTEA string, and handed to MinePresenter. Results come back through the
 * MineContract.View methods below. userMoney is set when the profile loads, and cashType is set by
 * the dialog; goCash reads both. The presenter is attached in initView before any request and
 * detached in onDestroy.
 */
package com.aldeto.app.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.google.gson.Gson
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.base.BaseFragment
import com.aldeto.app.event.WxType
import com.aldeto.app.ext.showToast
import com.aldeto.app.model.bean.AnswerUser
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.model.bean.Extract
import com.aldeto.app.model.bean.RecordItem
import com.aldeto.app.model.bean.User
import com.aldeto.app.mvp.contract.MineContract
import com.aldeto.app.mvp.presenter.MinePresenter
import com.aldeto.app.ui.widget.CashTypeDialog
import com.aldeto.app.utils.AdUtils
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.EscapeUtils
import com.aldeto.app.utils.HelperDialog
import com.aldeto.app.utils.ImageLoader
import com.aldeto.app.utils.MathUtils
import com.aldeto.app.utils.NetRequestBean
import com.aldeto.app.utils.TTAdManagerHolder
import com.aldeto.app.utils.XXTEA
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), MineContract.View {

    private val TAG: String = "MineFragment"

    /**
     * Raw money from the last getMineInfoSuccess, compared with levelMoneys. It stays 0 until the
     * profile first loads.
     */
    var userMoney = 0
    /**
     * Tier picked in the dialog, 0 by default. It indexes both moneys and levelMoneys, so it must
     * stay within 0..2.
     */
    var cashType = 0
    /**
     * Amount sent in Extract for each tier; for example, tier 1 sends 350000.
     */
    private val moneys = arrayListOf(1 * 100000, 3 * 100000 + 50000, 1 * 1000000)
    /**
     * Minimum userMoney needed for tiers 1 and 2. The shown code never reads the first entry.
     */
    var levelMoneys = arrayListOf(5 * 100000, 7 * 100000, 1 * 1000000)

    private val mPresenter: MinePresenter by lazy { MinePresenter() }

    private val cashTypeDialog:CashTypeDialog by lazy {
        CashTypeDialog(
            context,object :CashTypeDialog.OnItemClickListener{
                // For tier 1, a userMoney of 600000 is below 700000, so hint one is shown and the
                // dialog stays open. Tier 0 goes straight to goCash with no check.
                override fun onCashType(index: Int) {
                    // 3 为确认提现，其余为选择提现档位
                    if (index == 3){
                        if (cashType == 1){
                            if (userMoney < levelMoneys[cashType]){
                                showToast(this@MineFragment,getString(R.string.cash_unenough_hint_one))
                                return
                            }
                        }
                        if (cashType == 2){
                            if (userMoney < levelMoneys[cashType]){
                                showToast(this@MineFragment,getString(R.string.cash_unenough_hint_two))
                                return
                            }
                        }
                        goCash()
                    }else{
                        cashType = index
                    }
                }
            })
    }

    companion object {
        /**
         * Stores cid in the arguments bundle.
         */
        fun getInstance(cid: Int): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // Must run before any request, because results are delivered back through this view.
        mPresenter.attachView(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).let {
            // The spinner starts on; hideLoading turns it off once the first load finishes.
            it.isRefreshing = true
            it.setOnRefreshListener(onRefreshListener)
        }

        requireView().findViewById<RelativeLayout>(R.id.layout_btn_cash).setOnClickListener {
            // This check reads the displayed balance text, not userMoney, so it compares the value
            // already formatted by MathUtils.division. Below 50, the not-enough dialog is shown
            // instead of the tier picker.
            if (requireView().findViewById<TextView>(R.id.tv_balance).text.toString().toFloat() < 50) {
                HelperDialog.getInstance().showBalanceUnenoughDialog(activity!!)
            } else {
                showCashTypeDialog()
            }

        }

        requireView().findViewById<RelativeLayout>(R.id.layout_revenue_records).setOnClickListener {
            val user = AnswerUser(getOpenId())
            // Records are always asked for from page 1.
            user.page = 1
            val bean = NetRequestBean(user, DeviceProperties("2.0.2", "YOUR_WX_APP_ID"))
            // The same encoding pipeline is used in lazyLoad and goCash.
            val reqResult = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(bean)))
            mPresenter.getRevenueRecords(reqResult)
        }

        requireView().findViewById<RelativeLayout>(R.id.layout_concact).setOnClickListener {
            var uri = Uri.parse("https://kefu.example/s/contact")
            val intent = Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        // initAd creates mTTAdNative, so it must run before the banner load, or the banner would
        // get null.
        initAd()
        AdUtils().loadBannerExpressAd("YOUR_BANNER_CODE_ID", mTTAdNative, requireView().findViewById<FrameLayout>(R.id.banner_container))
    }

    private var mTTAdNative: TTAdNative? = null


    private fun initAd() {
        //初始化TTAdManager
        val ttAdManager: TTAdManager = TTAdManagerHolder.get()

        //请求权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(context)

        //创建 TTAdNative 对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(App.context)
    }

    private fun showCashTypeDialog(){
        // The background is set before show(). The layout params are set after show(), making the
        // dialog window fill the screen at center.
        cashTypeDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog) //设置透明度
        cashTypeDialog.show()
        val window = cashTypeDialog.window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        //添加动画
        window?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Pull-to-refresh reloads the profile.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        lazyLoad()
    }

    /**
     * Also called from requestCashSuccess so the balance is refreshed.
     */
    override fun lazyLoad() {
        val bean = NetRequestBean(User(getOpenId()), DeviceProperties("2.0.2", "YOUR_WX_APP_ID"))
        val reqResult = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(bean)))

        mPresenter.getMineInfo(reqResult)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    fun goCash() {
        // The dialog is dismissed before the request is built.
        cashTypeDialog.dismiss()
        val bean = NetRequestBean(DeviceProperties("2.0.2", "YOUR_WX_APP_ID"),
            Extract(moneys[cashType],getOpenId()))
        val reqResult = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(bean)))
        mPresenter.requestCash(reqResult)
    }

    override fun requestFail() {
    }

    override fun showError(errMsg: String) {
        showToast(this,errMsg)
    }

    override fun showLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).let {
            it.isRefreshing = true
        }
    }

    override fun hideLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).let {
            it.isRefreshing = false
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getMineInfoSuccess(user: User) {
        ImageLoader.loadCircle(context, user.userLogo, requireView().findViewById(R.id.iv_my_avatar))
        requireView().findViewById<TextView>(R.id.tv_nick).text = EscapeUtils.unescape(user.realName)
        // The ID label text is followed by the openId.
        requireView().findViewById<TextView>(R.id.tv_id).text = "" + resources.getText(R.string.default_id) + getOpenId()
        // Keeps the raw value for the tier checks; only the formatted value is displayed.
        userMoney = user.money
        requireView().findViewById<TextView>(R.id.tv_balance).text = "${MathUtils.division(user.money)}"
    }

    override fun getRevenueRecordsSuccess(records: MutableList<RecordItem>) {
        Log.i("Mine", "size == "+records.size)
        HelperDialog.getInstance().showRevenueRecordsDialog(activity!!, records)

    }

    override fun requestCashSuccess() {
        HelperDialog.getInstance().showCashSuccessDialog(activity!!)
        // Reloads so the balance and userMoney reflect the withdrawal.
        lazyLoad()
    }

    /**
     * 事件类型为 4 时弹出提现方式对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeEvent(event: WxType) {
        // Only type 4 opens the dialog; other types are ignored.
        when (event.type) {
            4 -> {
                showCashTypeDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the ad object and detaches the presenter attached in initView.
        mTTAdNative = null
        mPresenter.detachView()
    }

}

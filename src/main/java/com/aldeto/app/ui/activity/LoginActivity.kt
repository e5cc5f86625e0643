/*
 * Runs the WeChat login screen. The button checks that the agreement box is ticked and that WeChat
 * is installed, then sends an authorization request. When the screen resumes with both App.openId
 * and App.access_token set, onResume builds an encrypted request and hands it to the presenter.
 * The presenter reports back through wxLoginSuccess or wxLoginFail, and both clear those two
 * globals.
 */
package com.aldeto.app.ui.activity

import android.app.ProgressDialog
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.base.BaseActivity
import com.aldeto.app.ext.showToast
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.model.bean.User
import com.aldeto.app.mvp.contract.LoginContract
import com.aldeto.app.mvp.presenter.LoginPresenter
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.DialogUtil
import com.aldeto.app.utils.MFGT
import com.aldeto.app.utils.NetRequestBean
import com.aldeto.app.utils.UUID
import com.aldeto.app.utils.XXTEA
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_login.*

import java.io.IOException

/**
 * Function: 微信登录
 */
class LoginActivity : BaseActivity(), LoginContract.View{

    override fun showError(errMsg: String) {

    }

    /**
     * Clearing both globals before navigating means a later onResume skips the check and does not
     * send the same login again.
     */
    @Throws(IOException::class)
    override fun wxLoginSuccess() {
        App.access_token = ""
        App.openId = ""
        setWxLogin(true)
        MFGT.gotoMainActivity(this)
    }

    /**
     * With the globals cleared, a retry needs a new authorization through wxLogin.
     */
    override fun wxLoginFail() {
        App.access_token = ""
        App.openId = ""
        showToast(this,"登录失败")
    }

    /**
     * Created lazily and attached in initView, before any button or onResume path can call it.
     */
    private val mPresenter : LoginPresenter by lazy { LoginPresenter() }

    /**
     * Lazy, so onDestroy's isShowing check creates the dialog if it was never shown.
     */
    private val mDialog: ProgressDialog by lazy { DialogUtil.getWaitDialog(this@LoginActivity, getString(R.string.login_ing)) }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    private val TAG = "LoginActivity"

    override fun initData() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun start() {
    }

    override fun initView() {

        mPresenter.attachView(this)

        btn_wx_login.setOnClickListener {
            wxLogin()
        }
        //设置状态栏颜色
        StatusBarUtil.setColor(this, App.context.resources.getColor(R.color.white))

        iv_close_login.setOnClickListener { finish() }

        tv_user_agreement.setOnClickListener {
            MFGT.gotoUserAgreementActivity(this)
        }
    }

    /**
     * The agreement check comes first; if either check fails, a toast is shown and no request is
     * sent.
     */
    fun wxLogin() {
        val state: Boolean = check_agree.isChecked
        if (!state) {
            val mSelectAgreement = App.context.resources.getString(R.string.please_agree_user_agreement)
            showToast(this, mSelectAgreement)
            return
        }
        if (!App.mWxApi.isWXAppInstalled) {
            val noUnloadWx = App.context.resources.getString(R.string.no_unload_wx)
            showToast(this, noUnloadWx)
            return
        }
        Log.i(TAG, "微信登录1")

        // The scope and state values go out with the SendAuth request through App.mWxApi.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "diandi_wx_login"
        App.mWxApi.sendReq(req)
    }

    override fun onResume() {
        super.onResume()
        // Both values must be non-empty, and TextUtils.isEmpty also treats null as empty.
        if (!TextUtils.isEmpty(App.openId) && !TextUtils.isEmpty(App.access_token)){
            setOpenId(App.openId)

            //微信登录
            val mDProperties = DeviceProperties(App.access_token,"2.0.2","YOUR_WX_APP_ID")
            // UUID.getUUID sets the device params and UUID.getAndroidID sets the new device params
            // on the same properties object.
            mDProperties.setDeviceParams(UUID.getUUID())
            mDProperties.setNewDeviceParams(UUID.getAndroidID())
            val mNetRequestBean = NetRequestBean(User(App.openId),mDProperties)

            // The payload goes from the request bean to Gson JSON, then Base64, then XXTEA, and
            // only the encrypted string reaches the presenter.
            val json: String = Gson().toJson(mNetRequestBean)

            //加密
            val base64 = Base64.getBase64(json)
            val encryptStr = XXTEA.encryptStr(base64)

            mPresenter.wxLogin(encryptStr)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing only while showing keeps a visible dialog from outliving the screen.
        if (mDialog.isShowing) mDialog.dismiss()
        Log.i(TAG, "销毁登录界面")
    }
}

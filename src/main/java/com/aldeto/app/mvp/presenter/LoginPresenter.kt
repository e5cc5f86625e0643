/*
 * Sends the WeChat login request and tells the attached view whether it worked. It shows loading,
 * calls LoginModel with RetryWithDelay handling failures, runs the body through XXTEA.decryptStr
 * and then Base64.getFromBase64, parses an HttpResult and branches on resultCode.
 */
package com.aldeto.app.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.aldeto.app.base.BasePresenter
import com.aldeto.app.http.exception.ExceptionHandle
import com.aldeto.app.http.function.RetryWithDelay
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.mvp.contract.LoginContract
import com.aldeto.app.mvp.model.LoginModel
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.XXTEA

/**
 * Presenter 层，将Model层数据通过调用View层显示到UI界面
 */
class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Created on the first wxLogin call.
     */
    private val model by lazy{ LoginModel() }

    /**
     * 微信登录
     */
    override fun wxLogin( json: String) {
        mView?.showLoading()

        addSubscription(model.wxLogin(json)
                .retryWhen(RetryWithDelay())
                .subscribe({ data ->

                    mView?.let {

                        val loginBeanString = data.string()

                        if (!TextUtils.isEmpty(loginBeanString)){

                            val loginBeanJson = Base64.getFromBase64(XXTEA.decryptStr(loginBeanString))

                            Log.i("微信登录",loginBeanJson.toString())

                            val bean = Gson().fromJson(loginBeanJson, HttpResult::class.java)

                            // Only resultCode 0 counts as success, and its data is not read; any
                            // other code shows resultInfo.
                            if (bean.resultCode != 0){

                                it.showError(bean.resultInfo)


                            }else{

                                it.wxLoginSuccess()

                            }

                        }else{

                            // An empty body goes to wxLoginFail rather than to showError.
                            it.wxLoginFail()

                        }

                        // Runs after each branch above, so loading ends whatever the outcome, as
                        // long as a view is attached.
                        it.hideLoading()
                    }

                }, { e ->
                    mView?.apply {
                        hideLoading()
                        showError(ExceptionHandle.handleException(e))
                    }
                })
        )
    }
}

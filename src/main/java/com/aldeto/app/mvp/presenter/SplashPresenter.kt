/*
 * Performs a visitor login for SplashContract.View and hands back the openId from the server.
 * visitorLogin sends the request JSON through the lazily built SplashModel with RetryWithDelay
 * retries. It decrypts, decodes and parses the body as HttpResult, and on resultCode 0 passes
 * User.openId to visitorLoginSuccess. Unlike the other presenters, it hides loading before reading
 * the body. An empty body shows a string resource instead of calling requestFail.
 */
package com.aldeto.app.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.base.BasePresenter
import com.aldeto.app.http.exception.ExceptionHandle
import com.aldeto.app.http.function.RetryWithDelay
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.model.bean.User
import com.aldeto.app.mvp.contract.SplashContract
import com.aldeto.app.mvp.model.SplashModel
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.XXTEA

import io.reactivex.functions.Consumer

import okhttp3.ResponseBody

class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {

    private val model by lazy { SplashModel() }

    override fun visitorLogin(json: String) {
        mView?.showLoading()
        val disposable = model.visitorLogin(json).retryWhen(RetryWithDelay())
                .subscribe(object : Consumer<ResponseBody> {
                    override fun accept(t: ResponseBody?) {
                        mView?.apply {
                            // Hidden first, so every branch below runs with the indicator already
                            // closed.
                            hideLoading()
                            val body = t?.string()
                            when {
                                !TextUtils.isEmpty(body) -> {
                                    // Response body is XXTEA-encrypted Base64 JSON
                                    val decodeStr = Base64.getFromBase64(XXTEA.decryptStr(body))
                                    // The full decoded text is written to the log before it is
                                    // parsed.
                                    Log.i("Splash", "success1=" + decodeStr)
                                    val response:HttpResult<*> = Gson().fromJson(decodeStr, HttpResult::class.java)
                                    Log.i("Splash", "success2=" + response)
                                    if (response.resultCode == 0) {
                                        // Only openId from the parsed User reaches the view; the
                                        // other fields are not used.
                                        val user = Gson().fromJson(response.data.toString(), User::class.java)
                                        Log.i("Splash", "success3=" + user.openId)
                                        visitorLoginSuccess(user.openId)
                                    } else {
                                        showError(response.resultInfo)
                                    }
                                }
                                else -> {
                                    // A null or empty body is reported with the
                                    // no_network_view_hint string, read through the
                                    // application-wide App.context.
                                    val hintText = App.context.getResources().getString(R.string.no_network_view_hint)
                                    showError(hintText)
                                }
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    // Reached when retries stop or the success consumer throws. In the second case
                    // hideLoading runs again, because the success path already called it.
                    override fun accept(t: Throwable) {
                        mView?.apply {
                            hideLoading()
                            showError(ExceptionHandle.handleException(t))
                        }
                    }
                })
        // Registers the disposable with BasePresenter, as the other presenters do.
        addSubscription(disposable)
    }
}

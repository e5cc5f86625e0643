/*
 * Drives the complaint screen's two network calls, image upload and complaint submission, through
 * ComplainModel and reports each outcome to the attached view. Both methods follow the same
 * sequence: showLoading, then a subscription registered with addSubscription and retried through
 * RetryWithDelay, then either a success callback or showError. hideLoading is called on every path
 * that finds a non-null view.
 */
package com.aldeto.app.mvp.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.base.BasePresenter
import com.aldeto.app.http.exception.ExceptionHandle
import com.aldeto.app.http.function.RetryWithDelay
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.mvp.contract.ComplainContract
import com.aldeto.app.mvp.model.ComplainModel
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.XXTEA
import okhttp3.MultipartBody

class ComplainPresenter : BasePresenter<ComplainContract.View>(), ComplainContract.Presenter{
    /**
     * Created lazily on first use, so no ComplainModel exists until a request is made.
     */
    private val model by lazy { ComplainModel()  }
    override fun uploadImage(parts: List<MultipartBody.Part>) {
        mView?.showLoading()
        addSubscription(
            model.uploadImage(parts)
                .retryWhen(RetryWithDelay())
                .subscribe({
                    mView?.run {
                        val result = it.string()
                        // An empty body is treated like a network failure and shows the
                        // no_network_view_hint string. Any non-empty text goes to
                        // uploadImageSuccess as it is, without the decryption and parsing that
                        // complain applies.
                        if(!TextUtils.isEmpty(result)){
                            uploadImageSuccess(result)
                        }else{
                            val tip = App.context.resources.getString(R.string.no_network_view_hint)
                            showError(tip)
                        }
                        hideLoading()
                    }
                },{
                    mView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(it))
                    }
                })
        )
    }

    override fun complain(json: String) {
        mView?.showLoading()
        addSubscription(model.commitComplain(json)
            .retryWhen(RetryWithDelay())
            .subscribe({
                mView?.run {
                    var result = it.string()
                    if(!TextUtils.isEmpty(result)){
                        // The body goes through XXTEA.decryptStr first and the result of that
                        // through Base64.getFromBase64. The server text must therefore be encoded
                        // in the reverse order before Gson can read it.
                        result = Base64.getFromBase64(XXTEA.decryptStr(result))
                        val httpResult = Gson().fromJson<HttpResult<Nothing>>(result, HttpResult::class.java)
                        // Any non-zero resultCode counts as a failure and shows resultInfo; only 0
                        // calls complainSuccess.
                        if(httpResult.resultCode != 0){
                            showError(httpResult.resultInfo)
                        }else{
                            complainSuccess()
                        }
                    }else{
                        val tip = App.context.resources.getString(R.string.no_network_view_hint)
                        showError(tip)
                    }
                    hideLoading()
                }
            },{
                mView?.run {
                    hideLoading()
                    showError(ExceptionHandle.handleException(it))
                }
            })
        )
    }
}

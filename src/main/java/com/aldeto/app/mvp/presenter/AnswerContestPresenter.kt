/*
 * Drives the contest view through two requests that share one chain: showLoading, a call on the
 * lazily built AnswerContestModel with retries, decoding of the body into an HttpResult, then a
 * report to mView. Each Disposable goes to addSubscription. Every callback first checks mView, so
 * a detached view gets no calls, not even hideLoading.
 */
package com.aldeto.app.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.aldeto.app.base.BasePresenter
import com.aldeto.app.http.exception.ExceptionHandle
import com.aldeto.app.http.function.RetryWithDelay
import com.aldeto.app.model.bean.AnswerContest
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.mvp.contract.AnswerContestContract
import com.aldeto.app.mvp.model.AnswerContestModel
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.XXTEA

import io.reactivex.functions.Consumer

class AnswerContestPresenter : BasePresenter<AnswerContestContract.View>(),
    AnswerContestContract.Presenter {

    /**
     * 使用懒加载，使用到的时候再创建
     */
    private val model by lazy {
        // Built on the first request, not when the presenter is created.
        AnswerContestModel()
    }

    override fun getAnswerContestInfo(json: String) {
        mView?.showLoading()
        // RetryWithDelay gets each error first and decides whether to resubscribe. Only the errors
        // it passes on reach the second consumer, where ExceptionHandle maps them.
        addSubscription(model.getAnswerContestInfo(json)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { mView ->
                    val data = it.string()
                    // The body is read once. An empty string leads to requestFail rather than a
                    // parse attempt.
                    if (TextUtils.isEmpty(data)) {
                        mView.requestFail()
                    } else {
                        // The text goes through XXTEA.decryptStr and then Base64.getFromBase64 to
                        // give the JSON that Gson reads into an untyped HttpResult.
                        val result = Base64.getFromBase64(XXTEA.decryptStr(data))
                        val httpResult: HttpResult<*> =
                            Gson().fromJson(result, HttpResult::class.java)
                        if (httpResult.resultCode != 0) {
                            mView.showError(httpResult.resultInfo)
                        }else{
                            Log.i("AnswerContest","success=${httpResult.data}")
                            // data stays untyped after the first parse, so it is turned back into
                            // a string and parsed again as AnswerContest.
                            val answerContest: AnswerContest =
                                Gson().fromJson("${httpResult.data}", AnswerContest::class.java)
                            mView.getAnswerContestInfoSuccess(answerContest)
                        }
                    }
                    mView.hideLoading()
                }
            }, Consumer {
                mView?.let { mView ->
                    mView.hideLoading()
                    mView.showError(ExceptionHandle.handleException(it))
                }
            }))
    }

    override fun isJoinContest(json: String) {
        mView?.showLoading()
        addSubscription(model.isJoinContest(json)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { mView ->
                    val data = it.string()
                    if (TextUtils.isEmpty(data)) {
                        mView.requestFail()
                    } else {
                        val result = Base64.getFromBase64(XXTEA.decryptStr(data))
                        val httpResult: HttpResult<*> =
                            Gson().fromJson(result, HttpResult::class.java)
                        // Unlike the other request, any resultCode, zero or not, goes straight to
                        // the view and never reaches showError.
                        mView.isJoinContest(httpResult.resultCode)
                    }
                    mView.hideLoading()
                }
            }, Consumer {
                mView?.let { mView ->
                    mView.hideLoading()
                    mView.showError(ExceptionHandle.handleException(it))
                }
            }))
    }


}

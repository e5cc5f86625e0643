/*
 * Runs the contest's three requests, fetching a topic, submitting an answer and using a revive,
 * through ContestModel, and turns each decoded reply into a call on the view. Every non-empty
 * success body is decrypted with XXTEA.decryptStr, passed through Base64.getFromBase64 and parsed
 * by Gson as HttpResult; an empty body calls requestFail instead. Selected negative resultCodes go
 * to dedicated view callbacks, other non-zero codes show resultInfo, and stream errors become
 * messages through ExceptionHandle. hideLoading is called on each path once the view is non-null.
 */
package com.aldeto.app.mvp.presenter

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.aldeto.app.base.BasePresenter
import com.aldeto.app.http.exception.ExceptionHandle
import com.aldeto.app.http.function.RetryWithDelay
import com.aldeto.app.model.bean.ContestError
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.model.bean.Topic
import com.aldeto.app.mvp.contract.ContestContract
import com.aldeto.app.mvp.model.ContestModel
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.XXTEA

class ContestPresenter : BasePresenter<ContestContract.View>(), ContestContract.Presenter{
    private val model by lazy { ContestModel() }
    override fun getContestTopic(json: String) {
        mView?.showLoading()
        // retryWhen lets RetryWithDelay decide whether to resubscribe after an error, so the error
        // callback below runs only when the retried stream finally fails.
        addSubscription(
            model.getContestTopic(json)
                .retryWhen(RetryWithDelay())
                .subscribe({
                    mView?.run {
                        // The whole response body is read as text; it is a var because the decoded
                        // text replaces it.
                        var result = it.string()
                        if(!TextUtils.isEmpty(result)){
                            result = Base64.getFromBase64(XXTEA.decryptStr(result))
                            val httpResult = Gson().fromJson<HttpResult<*>>(result, HttpResult::class.java)
                           if(httpResult.resultCode!=0){
                               // Only -5, -7, -8 and -11 reach getTopicFail, which receives the
                               // code itself so the view can react to each one. Any other non-zero
                               // value, for example -3, falls through to showError with
                               // resultInfo.
                               if(httpResult.resultCode == -5|| httpResult.resultCode ==-7
                                   || httpResult.resultCode == -8 || httpResult.resultCode == -11){
                                   getTopicFail(httpResult.resultCode)
                               }else{
                                   showError(httpResult.resultInfo)
                               }
                           }else{
                               Log.i("Contest","success=${httpResult.data}")
                               // data was parsed untyped through the raw HttpResult class, so it
                               // is turned back into text with toString and parsed a second time
                               // as Topic.
                               val topic = Gson().fromJson<Topic>(httpResult.data.toString(),Topic::class.java)
                               val question = topic.question
                               Log.i("Contest","success1=${question.answerContent}")
                               getTopicInfoSuccess(topic)
                           }
                        }else {
                            requestFail()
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

    override fun commitResult(json: String) {
        mView?.showLoading()
        addSubscription(model.commitContestResult(json)
            .retryWhen(RetryWithDelay())
            .subscribe({
                mView?.run {
                    var result = it.string()
                    if(!TextUtils.isEmpty(result)){
                        result = Base64.getFromBase64(XXTEA.decryptStr(result))
                        val httpResult = Gson().fromJson<HttpResult<*>>(result, HttpResult::class.java)
                        Log.i("Contest","success=$httpResult")
                        if(httpResult.resultCode!=0){
                            // -6, -8 and -10 pass 0 as the revive count, because only -7 carries an
                            // error object in data.
                            if(httpResult.resultCode == -6|| httpResult.resultCode == -8 || httpResult.resultCode == -10){
                                answerError(httpResult.resultCode,0)
                            }else if( httpResult.resultCode == -7){
                                //复活卡数量
                                val error = Gson().fromJson(httpResult.data.toString(),ContestError::class.java)
                                val reviveNum = error.reviveNum
                                Log.i("Contest","复活卡数量$reviveNum")
                                answerError(httpResult.resultCode,reviveNum)
                            } else{
                                // Any other non-zero code, one that is not -6, -7, -8 or -10, only
                                // shows resultInfo.
                                showError(httpResult.resultInfo)
                            }
                        }else{
                            Log.i("Contest","success=${httpResult.data}")
                            // resultCode 0 means the answer was accepted; data is only logged.
                            answerRight()
                        }
                    }else{
                        requestFail()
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

    override fun resurrection(json: String) {
        mView?.showLoading()
        addSubscription(
            model.contestResurrection(json)
            .retryWhen(RetryWithDelay())
            .subscribe({
                mView?.run {
                    var result = it.string()
                    if(!TextUtils.isEmpty(result)){

                        result = Base64.getFromBase64(XXTEA.decryptStr(result))
                        // Every resultCode, including failures, is passed straight to the view to
                        // handle.
                        val httpResult = Gson().fromJson(result, HttpResult::class.java)
                        Log.i("Contest","success=$httpResult")
                        contestResurrection(httpResult)
                    }else{
                        // An empty body skips parsing and calls requestFail, as in the other two
                        // requests.
                        requestFail()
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

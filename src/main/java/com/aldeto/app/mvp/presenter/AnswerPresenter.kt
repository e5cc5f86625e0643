/*
 * Runs the answering screen's four requests: fetch a topic, commit an answer, claim a doubled
 * prize and claim a video reward. Each follows the same chain: showLoading, a call on the lazily
 * created AnswerModel, retries through RetryWithDelay, then decoding of the body through XXTEA and
 * Base64 into a raw HttpResult. A zero resultCode leads to a second Gson pass that turns data into
 * the matching bean for the view's success callback, while other codes mostly show resultInfo.
 * Every callback runs only while mView is non-null, and each Disposable is kept by
 * addSubscription.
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
import com.aldeto.app.model.bean.CommitPrize
import com.aldeto.app.model.bean.DoublePrize
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.model.bean.Question
import com.aldeto.app.model.bean.Topic
import com.aldeto.app.model.bean.VideoReward
import com.aldeto.app.mvp.contract.AnswerContract
import com.aldeto.app.mvp.model.AnswerModel
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.XXTEA

import io.reactivex.functions.Consumer

class AnswerPresenter : BasePresenter<AnswerContract.View>(), AnswerContract.Presenter {

    /**
     * 使用懒加载，使用到的时候再创建
     */
    private val model by lazy {
        // Created on the first request, and all four methods share this one instance.
        AnswerModel()
    }

    override fun getTopicInfo(json: String) {
        mView?.showLoading()
        // RetryWithDelay gets each error first and may resubscribe, which sends the request again.
        // Only the errors it lets through reach the second consumer.
        addSubscription(model.getTopicInfo(json)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { mView ->
                    val data = it.string()
                    // The body is read once. An empty result counts as a failed request and skips
                    // decoding.
                    if (TextUtils.isEmpty(data)) {
                        mView.requestFail()
                    } else {
                        val result = Base64.getFromBase64(XXTEA.decryptStr(data))
                        val httpResult: HttpResult<*> =
                            Gson().fromJson(result, HttpResult::class.java)
                        // Zero means success. Any other code, for example 1 or -1, shows the
                        // server's resultInfo, and no topic is delivered.
                        if (httpResult.resultCode != 0) {
                            mView.showError(httpResult.resultInfo)
                        } else {
                            Log.i("Answer", "success=${httpResult.data}")
                            // data was parsed without a type, so its string form is parsed again
                            // into Topic.
                            val topic: Topic =
                                Gson().fromJson("${httpResult.data}", Topic::class.java)
                            // The nested question is pulled out only to log its answerContent.
                            val question: Question = topic.question
                            Log.i("Answer", "success1=${question.answerContent}")
                            mView.getTopicInfoSuccess(topic)
                        }

                    }
                    // Runs after both the empty branch and the decoded branch.
                    mView.hideLoading()
                }
            }, Consumer {
                mView?.let { mView ->
                    mView.hideLoading()
                    mView.showError(ExceptionHandle.handleException(it))
                }
            }))
    }

    /**
     * 提交结果
     */
    override fun commitResult(json: String) {
        mView?.showLoading()
        addSubscription(model.commitResult(json)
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
                        if (httpResult.resultCode != 0) {
                            // -6 gets its own view callback instead of a message: resultCode -6
                            // calls commitResultError, while a code such as 2 calls showError with
                            // resultInfo.
                            if (httpResult.resultCode == -6) {
                                mView.commitResultError()
                            } else {
                                mView.showError(httpResult.resultInfo)
                            }
                        } else {
                            Log.i("Answer", "success=${httpResult.data}")
                            val commitPrize: CommitPrize =
                                Gson().fromJson("${httpResult.data}", CommitPrize::class.java)
                            // CommitPrize is built the same way as the topic, by turning data into
                            // a string and parsing it again.
                            mView.commitResultSuccess(commitPrize)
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

    override fun getDoublePrize(json: String) {
        mView?.showLoading()
        addSubscription(model.getDoublePrize(json)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.let { mView ->
                    val data = it.string()
                    if (TextUtils.isEmpty(data)) {
                        // Unlike the other three requests, an empty body here shows the
                        // no_network_view_hint string from App.context resources instead of
                        // calling requestFail.
                        mView.showError(App.context.resources.getString(R.string.no_network_view_hint))
                    } else {
                        val result = Base64.getFromBase64(XXTEA.decryptStr(data))
                        // The decoded JSON is logged before parsing, so the raw reply shows up
                        // even when resultCode is nonzero.
                        Log.i("Double", result)
                        val httpResult: HttpResult<*> =
                            Gson().fromJson(result, HttpResult::class.java)
                        if (httpResult.resultCode != 0) {
                            mView.showError(httpResult.resultInfo)
                        } else {
                            val doublePrize: DoublePrize =
                                Gson().fromJson("${httpResult.data}", DoublePrize::class.java)
                            // Only a zero resultCode reaches doublePrizeSuccess.
                            mView.doublePrizeSuccess(doublePrize)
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

    /**
     * Requests a video reward. On success, data is parsed again as VideoReward, logged and passed
     * to getVideoCardSuccess.
     */
    override fun getVideoCard(json: String) {
        mView?.showLoading()
        addSubscription(model.getVideoCard(json)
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
                        if (httpResult.resultCode != 0) {
                            mView.showError(httpResult.resultInfo)
                        }else{
                            val reward: VideoReward =
                                Gson().fromJson("${httpResult.data}", VideoReward::class.java)
                            Log.i("Home video","success=${httpResult.data}")
                            mView.getVideoCardSuccess(reward)
                        }

                    }
                    mView.hideLoading()
                }
            }, Consumer {
                // Errors left after retries stop loading first and then show the ExceptionHandle
                // message, the same order used in all four requests.
                mView?.let { mView ->
                    mView.hideLoading()
                    mView.showError(ExceptionHandle.handleException(it))
                }
            }))
    }

}

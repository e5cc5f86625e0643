/*
 * Sends three encrypted requests for MineContract.View: getMineInfo, requestCash and
 * getRevenueRecords. Each method shows loading and passes the caller's JSON to the lazily built
 * MineModel. It retries through RetryWithDelay, then XXTEA-decrypts and Base64-decodes the raw
 * ResponseBody and parses it as HttpResult. resultCode decides which view callback runs. All three
 * methods share the model and the nullable mView from BasePresenter, and each hands its Disposable
 * to addSubscription.
 */
package com.aldeto.app.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.aldeto.app.base.BasePresenter
import com.aldeto.app.http.exception.ExceptionHandle
import com.aldeto.app.http.function.RetryWithDelay
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.model.bean.Record
import com.aldeto.app.model.bean.User
import com.aldeto.app.mvp.contract.MineContract
import com.aldeto.app.mvp.model.MineModel
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.XXTEA

import io.reactivex.functions.Consumer

import okhttp3.ResponseBody

class MinePresenter : BasePresenter<MineContract.View>(), MineContract.Presenter {

    /**
     * The model is created on first use, and that same instance serves every later request from
     * this presenter.
     */
    private val model by lazy { MineModel() }

    /**
     * Fetches user data. On resultCode 0 the view receives a User through getMineInfoSuccess;
     * otherwise it gets the server's resultInfo or requestFail.
     */
    override fun getMineInfo(json: String) {
        mView?.showLoading()
        // retryWhen resubscribes only to the model call when RetryWithDelay asks for it, so
        // showLoading above runs once however many times the request is sent.
        val disposable = model.getMineInfo(json).retryWhen(RetryWithDelay())
                .subscribe(object : Consumer<ResponseBody> {
                    // If mView is null when the response arrives, the whole block is skipped,
                    // including hideLoading.
                    override fun accept(t: ResponseBody?) {
                        mView?.apply {
                            // string() reads the whole body, and an OkHttp body can be consumed
                            // only once, so the text is kept here. A null response gives null.
                            val body = t?.string()
                            when {
                                // A null or empty body skips decoding and falls through to
                                // requestFail.
                                !TextUtils.isEmpty(body) -> {
                                    // Response body is XXTEA-encrypted Base64 JSON
                                    val decodeStr = Base64.getFromBase64(XXTEA.decryptStr(body))
                                    // If decryption or Gson throws inside this consumer, RxJava
                                    // routes the exception to the error consumer below, so a
                                    // malformed body ends in showError.
                                    val response:HttpResult<*> = Gson().fromJson(decodeStr, HttpResult::class.java)
                                    Log.i("Mine","success="+response.toString())
                                    // resultCode 0 is the only success case. Any other code shows
                                    // the server's resultInfo.
                                    if (response.resultCode == 0) {
                                        // HttpResult<*> leaves data untyped, so its string form is
                                        // parsed a second time into User.
                                        val user = Gson().fromJson(response.data.toString(), User::class.java)
                                        getMineInfoSuccess(user)
                                    } else {
                                        showError(response.resultInfo)
                                    }
                                }
                                else -> requestFail()
                            }
                            // Runs after success, an error code and an empty body alike, closing
                            // the indicator opened by showLoading.
                            hideLoading()
                        }
                    }
                }, object : Consumer<Throwable> {
                    // Reached when RetryWithDelay stops retrying or the success consumer throws.
                    // ExceptionHandle turns the Throwable into the message shown.
                    override fun accept(t: Throwable) {
                        mView?.apply {
                            hideLoading()
                            showError(ExceptionHandle.handleException(t))
                        }
                    }
                })
        // Registers the subscription with BasePresenter through addSubscription.
        addSubscription(disposable)
    }

    /**
     * Same flow as getMineInfo, but success carries no payload: resultCode 0 just calls
     * requestCashSuccess, and data is never read.
     */
    override fun requestCash(json: String) {
        mView?.showLoading()
        val disposable = model.requestCash(json).retryWhen(RetryWithDelay())
                .subscribe(object : Consumer<ResponseBody> {
                    override fun accept(t: ResponseBody?) {
                        mView?.apply {
                            val body = t?.string()
                            when {
                                !TextUtils.isEmpty(body) -> {
                                    val decodeStr = Base64.getFromBase64(XXTEA.decryptStr(body))
                                    val response:HttpResult<*> = Gson().fromJson(decodeStr, HttpResult::class.java)
                                    Log.i("Mine","success="+response.toString())
                                    if (response.resultCode == 0) {
                                        requestCashSuccess()
                                    } else {
                                        showError(response.resultInfo)
                                    }
                                }
                                else -> requestFail()
                            }
                            hideLoading()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mView?.apply {
                            hideLoading()
                            showError(ExceptionHandle.handleException(t))
                        }
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Same flow again. On success, data is parsed as a Record, and only its answerUserList reaches
     * the view through getRevenueRecordsSuccess.
     */
    override fun getRevenueRecords(json: String) {
        mView?.showLoading()
        val disposable = model.getRevenueRecords(json).retryWhen(RetryWithDelay())
                .subscribe(object : Consumer<ResponseBody> {
                    override fun accept(t: ResponseBody?) {
                        mView?.apply {
                            val body = t?.string()
                            when {
                                !TextUtils.isEmpty(body) -> {
                                    val decodeStr = Base64.getFromBase64(XXTEA.decryptStr(body))
                                    val response:HttpResult<*> = Gson().fromJson(decodeStr, HttpResult::class.java)
                                    Log.i("Mine","success="+response.toString())
                                    if (response.resultCode == 0) {
                                        val record = Gson().fromJson(response.data.toString(), Record::class.java)
                                        getRevenueRecordsSuccess(record.answerUserList)
                                    } else {
                                        showError(response.resultInfo)
                                    }
                                }
                                else -> requestFail()
                            }
                            hideLoading()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mView?.apply {
                            hideLoading()
                            showError(ExceptionHandle.handleException(t))
                        }
                    }
                })
        addSubscription(disposable)
    }
}

/*
 * Loads a ranking list for RankContract.View. getRankList shows loading, sends the JSON through
 * the lazily built RankModel with RetryWithDelay retries, and decrypts and decodes the body into
 * an HttpResult. On resultCode 0, data becomes a Rank for getRankListSuccess. Other codes show
 * resultInfo, an empty body calls requestFail, and stream errors pass through ExceptionHandle.
 */
package com.aldeto.app.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.aldeto.app.base.BasePresenter
import com.aldeto.app.http.exception.ExceptionHandle
import com.aldeto.app.http.function.RetryWithDelay
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.model.bean.Rank
import com.aldeto.app.mvp.contract.RankContract
import com.aldeto.app.mvp.model.RankModel
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.XXTEA

import io.reactivex.functions.Consumer

import okhttp3.ResponseBody

class RankPresenter : BasePresenter<RankContract.View>(), RankContract.Presenter {

    private val model by lazy { RankModel() }

    override fun getRankList(json: String) {
        mView?.showLoading()
        // retryWhen re-sends only the network request, so showLoading above is not repeated on a
        // retry.
        val disposable = model.getRankList(json)
                .retryWhen(RetryWithDelay())
                .subscribe(object : Consumer<ResponseBody> {
                    override fun accept(t: ResponseBody?) {
                        mView?.apply {
                            val body = t?.string()
                            when {
                                !TextUtils.isEmpty(body) -> {
                                    // Response body is XXTEA-encrypted Base64 JSON
                                    val decodeStr = Base64.getFromBase64(XXTEA.decryptStr(body))
                                    val response:HttpResult<*> = Gson().fromJson(decodeStr, HttpResult::class.java)
                                    Log.i("Rank", "success=" +response)
                                    if (response.resultCode == 0) {
                                        // data is logged first, then its string form is re-parsed
                                        // into Rank, since HttpResult<*> leaves it untyped.
                                        Log.i("Rank", "success=" + response.data)
                                        val rank = Gson().fromJson(response.data.toString(), Rank::class.java)
                                        getRankListSuccess(rank)
                                    } else {
                                        showError(response.resultInfo)
                                    }
                                }
                                else -> requestFail()
                            }
                            // hideLoading follows every branch, but it is skipped entirely when
                            // mView is already null.
                            hideLoading()
                        }
                    }
                }, object : Consumer<Throwable> {
                    // Also receives exceptions thrown by the success consumer, such as a failed
                    // decrypt or parse, so those end in showError too.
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

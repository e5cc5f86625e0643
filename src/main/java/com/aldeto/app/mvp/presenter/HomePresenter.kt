/*
 * Drives the home screen's six server requests and reports each result to the attached view. Each
 * method follows one path: show loading, start the model call with RetryWithDelay handling
 * failures, run the body text through XXTEA.decryptStr and then Base64.getFromBase64, parse an
 * HttpResult, branch on its resultCode, and parse the data field into a bean for the matching view
 * callback. The only shared state is the lazily built HomeModel and the view held by
 * BasePresenter. The view is read as mView inside each callback, so a response that arrives after
 * the view is gone is dropped without any call.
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
import com.aldeto.app.model.bean.Card
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.model.bean.Share
import com.aldeto.app.model.bean.User
import com.aldeto.app.model.bean.UserInfo
import com.aldeto.app.model.bean.VideoReward
import com.aldeto.app.mvp.contract.HomeContract
import com.aldeto.app.mvp.model.HomeModel
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.XXTEA

/**
 * Presenter 层，将Model层数据通过调用View层显示到UI界面
 */
class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    /**
     * Built on the first request, so a presenter that never calls the server never creates a
     * HomeModel.
     */
    private val model by lazy{
        HomeModel()
    }

    /**
     * While a view is attached, this ends in getUserInfoFail, getUserInfoSuccess or showError,
     * followed by hideLoading.
     */
    override fun getUserInfo(json: String) {

        // Loading is shown before the request starts and stays up through any retries, until one
        // of the hideLoading calls below.
        mView?.showLoading()

        // retryWhen lets RetryWithDelay decide whether a failed call is subscribed again; only
        // when it passes the error on does the second lambda run and show the message from
        // ExceptionHandle.
        addSubscription(model.getUserInfo(json)
                .retryWhen(RetryWithDelay())
                .subscribe({ data ->

                    mView?.let {

                        // The body is read once into a string here, and every later step uses this
                        // string.
                        val userInfoString = data.string()

                        if (!TextUtils.isEmpty(userInfoString)){
                            // Order matters: decryptStr runs on the raw text first and
                            // Base64.getFromBase64 runs on its result; the JSON that comes out is
                            // logged below.
                            val userInfoJson = Base64.getFromBase64(XXTEA.decryptStr(userInfoString))

                            Log.i("Home","success1="+userInfoJson)

                            // The envelope is parsed with a new Gson instance into HttpResult,
                            // whose resultCode, resultInfo and data fields drive the branches
                            // below.
                            val bean = Gson().fromJson(userInfoJson, HttpResult::class.java)

                            Log.i("Home","success2="+bean)

                            // resultCode 0 means success and any other value is an error; -3 gets
                            // its own view callback, and every other error code shows the server's
                            // resultInfo text.
                            if (bean.resultCode != 0){

                                if (bean.resultCode == -3){//用户不存在

                                    it.getUserInfoFail()

                                }else{
                                    it.showError(bean.resultInfo)
                                }

                            }else{

                                Log.i("Home","success3="+bean.data)

                                // data is printed back to a string with toString and parsed a
                                // second time, this time into UserInfo.
                                val userInfo = Gson().fromJson(bean.data.toString(), UserInfo::class.java)

                                it.getUserInfoSuccess(userInfo)

                            }

                        }else{

                            // An empty body is reported with the no-network hint taken from
                            // App.context resources rather than with a server message.
                            val resultInfo = App.context.resources.getString(R.string.no_network_view_hint)

                            it.showError(resultInfo)

                        }

                        // Reached from every branch above, so the loading indicator is cleared
                        // after success, a server error and an empty body alike.
                        it.hideLoading()
                    }

                }, { e ->
                    mView?.apply {
                        // The error path clears loading first, then shows the text that
                        // ExceptionHandle builds from the throwable.
                        hideLoading()
                        showError(ExceptionHandle.handleException(e))
                    }
                })
        )

    }

    /**
     * Unlike the other requests, resultCode -4 is not treated as a plain error here: for -4 the
     * card is still parsed and handed to getAnswerCardFail.
     */
    override fun getAnswerCard(json: String) {

        mView?.showLoading()

        addSubscription(model.getAnswerCard(json)
                .retryWhen(RetryWithDelay())
                .subscribe({ data ->

                    mView?.let {

                        val answerCardString = data.string()

                        if (!TextUtils.isEmpty(answerCardString)){
                            val answerCardJson = Base64.getFromBase64(XXTEA.decryptStr(answerCardString))

                            val bean = Gson().fromJson(answerCardJson, HttpResult::class.java)

                            // Worked case: -4 makes this test false and falls to the else branch;
                            // -3 passes it and calls getAnswerCardLimit; 7 shows resultInfo; 0
                            // reaches getAnswerCardSuccess.
                            if (bean.resultCode != 0 && bean.resultCode != -4){

                                if (bean.resultCode == -3){

                                    it.getAnswerCardLimit()

                                }else{
                                    it.showError(bean.resultInfo)
                                }

                            }else{

                                Log.i("Home","success="+bean.data)

                                // The card is parsed before the -4 check so that both the success
                                // and the fail callback receive it.
                                val card = Gson().fromJson(bean.data.toString(), Card::class.java)
                                if (bean.resultCode == -4){

                                    it.getAnswerCardFail(card)

                                }else {

                                    it.getAnswerCardSuccess(card)

                                }

                            }

                        }else{

                            it.getUserInfoFail()

                        }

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

    /**
     * Same flow as getUserInfo but with no special codes: any nonzero resultCode shows resultInfo,
     * and zero parses data into Share.
     */
    override fun getSharePrize(json: String) {

        mView?.showLoading()

        addSubscription(model.getSharePrize(json)
                .retryWhen(RetryWithDelay())
                .subscribe({ data ->

                    mView?.let {

                        val shareString = data.string()

                        if (!TextUtils.isEmpty(shareString)){
                            val shareJson = Base64.getFromBase64(XXTEA.decryptStr(shareString))

                            val bean = Gson().fromJson(shareJson, HttpResult::class.java)

                            if (bean.resultCode != 0){

                                it.showError(bean.resultInfo)


                            }else{

                                Log.i("Home","success="+bean.data)

                                val share = Gson().fromJson(bean.data.toString(), Share::class.java)

                                it.getSharePrizeSuccess(share)

                            }

                        }else{

                            it.getUserInfoFail()

                        }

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

    /**
     * A successful result is parsed into User for getNewUserPrizeSuccess; every nonzero code shows
     * resultInfo.
     */
    override fun getNewUserPrize(json: String) {
        mView?.showLoading()

        addSubscription(model.getNewUserPrize(json)
                .retryWhen(RetryWithDelay())
                .subscribe({ data ->

                    mView?.let {

                        val userString = data.string()

                        if (!TextUtils.isEmpty(userString)){
                            val userJson = Base64.getFromBase64(XXTEA.decryptStr(userString))

                            val bean = Gson().fromJson(userJson, HttpResult::class.java)

                            if (bean.resultCode != 0){

                                it.showError(bean.resultInfo)


                            }else{

                                Log.i("Home","success="+bean.data)

                                val user = Gson().fromJson(bean.data.toString(), User::class.java)

                                it.getNewUserPrizeSuccess(user)

                            }

                        }else{

                            it.getUserInfoFail()

                        }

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

    /**
     * On success only the resultCode matters: data is logged but not parsed, and the view just
     * gets syncMiniSuccess.
     */
    override fun syncMiniProgram(json: String) {
        mView?.showLoading()

        addSubscription(model.syncMiniProgram(json)
                .retryWhen(RetryWithDelay())
                .subscribe({ data ->

                    mView?.let {

                        val syncString = data.string()

                        if (!TextUtils.isEmpty(syncString)){
                            val syncJson = Base64.getFromBase64(XXTEA.decryptStr(syncString))

                            val bean = Gson().fromJson(syncJson, HttpResult::class.java)

                            if (bean.resultCode != 0){

                                it.showError(bean.resultInfo)


                            }else{

                                Log.i("Home sync","success="+bean.data)

                                it.syncMiniSuccess()
                            }

                        }else{

                            it.getUserInfoFail()

                        }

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

    /**
     * On resultCode 0 data is parsed into VideoReward; nonzero codes show resultInfo.
     */
    override fun getVideoReward(json: String) {
        mView?.showLoading()

        addSubscription(model.getVideoReward(json)
                .retryWhen(RetryWithDelay())
                .subscribe({ data ->

                    mView?.let {

                        val adsString = data.string()

                        if (!TextUtils.isEmpty(adsString)){
                            val adsJson = Base64.getFromBase64(XXTEA.decryptStr(adsString))

                            val bean = Gson().fromJson(adsJson, HttpResult::class.java)

                            if (bean.resultCode != 0){

                                it.showError(bean.resultInfo)

                            }else{
                                val videoReward = Gson().fromJson(bean.data.toString(), VideoReward::class.java)

                                Log.i("Home video","success="+bean.data)

                                it.getVideoRewardSuccess(videoReward)
                            }

                        }else{

                            // An empty body here gets its own callback instead of a message or
                            // getUserInfoFail.
                            it.getVideoRewardFail()
                        }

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

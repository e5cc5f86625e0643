/*
 * Data access for the home screen, with one method per HomeContract presenter request. Each
 * forwards its JSON string to the RetrofitHelper.service method of the same name and composes
 * SchedulerUtils.ioToMain. Callers subscribe to a raw ResponseBody Observable and decode the body
 * themselves.
 */
package com.aldeto.app.mvp.model

import com.aldeto.app.base.BaseModel
import com.aldeto.app.http.RetrofitHelper
import com.aldeto.app.rx.SchedulerUtils

import io.reactivex.Observable

import okhttp3.ResponseBody

class HomeModel : BaseModel() {

    fun getUserInfo(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getUserInfo(json).compose(SchedulerUtils.ioToMain())
    }

    fun getAnswerCard(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getAnswerCard(json).compose(SchedulerUtils.ioToMain())
    }

    fun getSharePrize(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getSharePrize(json).compose(SchedulerUtils.ioToMain())
    }

    fun getNewUserPrize(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getNewUserPrize(json).compose(SchedulerUtils.ioToMain())
    }

    fun syncMiniProgram(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.syncMiniProgram(json).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Uses the same service call as AnswerModel.getVideoCard, so the home and answering screens
     * send one shared video-reward request.
     */
    fun getVideoReward(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getVideoReward(json).compose(SchedulerUtils.ioToMain())
    }
}

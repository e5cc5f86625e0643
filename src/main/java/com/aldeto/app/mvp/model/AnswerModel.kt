/*
 * Data access for the answering screen. Each method hands its JSON string to one
 * RetrofitHelper.service call and composes SchedulerUtils.ioToMain onto it, giving an unparsed
 * ResponseBody Observable.
 */
package com.aldeto.app.mvp.model

import com.aldeto.app.base.BaseModel
import com.aldeto.app.http.RetrofitHelper
import com.aldeto.app.rx.SchedulerUtils

import io.reactivex.Observable

import okhttp3.ResponseBody

/**
 * 答题model
 */
class AnswerModel : BaseModel() {

    fun getTopicInfo(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getTopicInfo(json).compose(SchedulerUtils.ioToMain())

    }

    fun commitResult(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.commitResult(json).compose(SchedulerUtils.ioToMain())

    }

    /**
     * Calls the service's getVideoReward, the same service method HomeModel.getVideoReward uses.
     */
    fun getVideoCard(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getVideoReward(json).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Backed by the service method doubleReward, not by a method named getDoublePrize.
     */
    fun getDoublePrize(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.doubleReward(json).compose(SchedulerUtils.ioToMain())
    }
}

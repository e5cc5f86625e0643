/*
 * Data access for the contest. Fetching topics, submitting results and resurrection each forward a
 * JSON string to RetrofitHelper.service and compose SchedulerUtils.ioToMain, returning an unparsed
 * ResponseBody Observable.
 */
package com.aldeto.app.mvp.model

import com.aldeto.app.base.BaseModel
import com.aldeto.app.http.RetrofitHelper
import com.aldeto.app.rx.SchedulerUtils

import io.reactivex.Observable

import okhttp3.ResponseBody

/**
 * 擂台赛model
 */
class ContestModel : BaseModel() {
    fun getContestTopic(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getContestTopic(json).compose(SchedulerUtils.ioToMain())

    }

    fun commitContestResult(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.commitContestResult(json).compose(SchedulerUtils.ioToMain())

    }

    /**
     * Maps to the service method resurrection, matching ContestContract's Presenter.resurrection.
     */
    fun contestResurrection(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.resurrection(json).compose(SchedulerUtils.ioToMain())
    }
}

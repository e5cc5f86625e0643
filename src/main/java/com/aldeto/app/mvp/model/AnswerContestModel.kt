/*
 * Wraps the two answer-contest service calls. Each passes its JSON string to
 * RetrofitHelper.service and composes SchedulerUtils.ioToMain onto the result. The caller gets
 * back an unparsed ResponseBody Observable to decode itself.
 */
package com.aldeto.app.mvp.model

import com.aldeto.app.base.BaseModel
import com.aldeto.app.http.RetrofitHelper
import com.aldeto.app.rx.SchedulerUtils

import io.reactivex.Observable

import okhttp3.ResponseBody

/**
 * 擂台赛答题model
 */
class AnswerContestModel : BaseModel() {

    fun getAnswerContestInfo(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getAnswerContestInfo(json).compose(SchedulerUtils.ioToMain())
    }

    fun isJoinContest(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.isJoinContest(json).compose(SchedulerUtils.ioToMain())
    }
}

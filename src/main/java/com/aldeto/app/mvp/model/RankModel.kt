/*
 * Forwards the caller's JSON string to getRankList on RetrofitHelper.service and returns the
 * undecoded ResponseBody stream with SchedulerUtils.ioToMain() applied.
 */
package com.aldeto.app.mvp.model

import com.aldeto.app.base.BaseModel
import com.aldeto.app.http.RetrofitHelper
import com.aldeto.app.rx.SchedulerUtils

import io.reactivex.Observable

import okhttp3.ResponseBody

class RankModel : BaseModel() {

    /**
     * 获取排行榜数据
     */
    fun getRankList(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getRankList(json)
            .compose(SchedulerUtils.ioToMain())
    }

}

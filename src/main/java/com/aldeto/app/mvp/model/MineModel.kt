/*
 * Wraps three RetrofitHelper.service calls for the mine screen. Each passes the caller's JSON
 * string on unchanged and returns the raw ResponseBody stream composed with
 * SchedulerUtils.ioToMain(), so presenters must read and decode the body themselves.
 */
package com.aldeto.app.mvp.model

import com.aldeto.app.base.BaseModel
import com.aldeto.app.http.RetrofitHelper
import com.aldeto.app.rx.SchedulerUtils

import io.reactivex.Observable

import okhttp3.ResponseBody

class MineModel: BaseModel() {

    /**
     * 获取天天提现数据
     */
    fun getMineInfo(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getMineInfo(json)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 申请提现接口
     */
    fun requestCash(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.requestCash(json)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 天天提现收益记录
     */
    fun getRevenueRecords(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getRevenueRecords(json)
            .compose(SchedulerUtils.ioToMain())
    }

}

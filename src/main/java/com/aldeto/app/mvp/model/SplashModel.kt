/*
 * Forwards the caller's JSON string to visitorLogin on RetrofitHelper.service and returns the raw
 * ResponseBody stream with SchedulerUtils.ioToMain() composed in, leaving decoding to the
 * subscriber.
 */
package com.aldeto.app.mvp.model

import com.aldeto.app.base.BaseModel
import com.aldeto.app.http.RetrofitHelper
import com.aldeto.app.rx.SchedulerUtils

import io.reactivex.Observable

import okhttp3.ResponseBody

class SplashModel: BaseModel() {

    /**
     * 获取游客登陆
     */
    fun visitorLogin(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.visitorLogin(json)
            .compose(SchedulerUtils.ioToMain())
    }

}

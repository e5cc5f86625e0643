/*
 * Forwards the JSON string to RetrofitHelper.service.wxLogin and composes SchedulerUtils.ioToMain,
 * returning an unparsed ResponseBody Observable.
 */
package com.aldeto.app.mvp.model

import com.aldeto.app.base.BaseModel
import com.aldeto.app.http.RetrofitHelper
import com.aldeto.app.rx.SchedulerUtils

import io.reactivex.Observable

import okhttp3.ResponseBody

class LoginModel : BaseModel() {


    fun wxLogin(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.wxLogin(json).compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Makes two complaint requests. The image upload takes a list of multipart parts rather than JSON,
 * while the complaint itself takes a JSON string. Both compose SchedulerUtils.ioToMain and return
 * raw ResponseBody streams.
 */
package com.aldeto.app.mvp.model

import com.aldeto.app.base.BaseModel
import com.aldeto.app.http.RetrofitHelper
import com.aldeto.app.rx.SchedulerUtils

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * 我要投诉model
 */
class ComplainModel : BaseModel() {
    fun uploadImage(parts: List<MultipartBody.Part>): Observable<ResponseBody> {
        return RetrofitHelper.service.uploadImage(parts).compose(SchedulerUtils.ioToMain())
    }

    fun commitComplain(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.commitComplain(json).compose(SchedulerUtils.ioToMain())
    }
}

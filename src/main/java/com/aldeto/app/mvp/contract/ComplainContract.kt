/*
 * The presenter uploads images as multipart parts and sends a JSON complaint, and the view
 * receives the uploaded path and complaint success.
 */
package com.aldeto.app.mvp.contract

import com.aldeto.app.base.IPresenter
import com.aldeto.app.base.IView

import okhttp3.MultipartBody

class ComplainContract {

    interface Presenter : IPresenter<View> {
        fun uploadImage(parts: List<MultipartBody.Part>)
        fun complain(json: String)
    }

    interface View : IView {
        fun uploadImageSuccess(path: String)
        fun complainSuccess()

    }
}

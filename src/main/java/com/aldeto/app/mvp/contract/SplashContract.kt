/*
 * The presenter performs a visitor login from a JSON string, and the view receives an openId
 * string on success or a failure callback.
 */
package com.aldeto.app.mvp.contract

import com.aldeto.app.base.IPresenter
import com.aldeto.app.base.IView

import java.io.IOException

class SplashContract {
    interface Presenter : IPresenter<View> {
        fun visitorLogin(json: String)
    }

    interface View : IView {
        @Throws(IOException::class)
        fun visitorLoginSuccess(openId :String)
        fun visitorLoginFail()
    }
}

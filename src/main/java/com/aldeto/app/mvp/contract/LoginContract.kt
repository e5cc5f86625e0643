/*
 * The presenter starts a login from a JSON string, and the view is told of success, which may
 * throw IOException, or of failure.
 */
package com.aldeto.app.mvp.contract

import com.aldeto.app.base.IPresenter
import com.aldeto.app.base.IView

import java.io.IOException

class LoginContract {
    interface Presenter : IPresenter<View> {
        fun wxLogin(json: String)
    }

    interface View : IView {
        @Throws(IOException::class)
        fun wxLoginSuccess()
        fun wxLoginFail()
    }
}

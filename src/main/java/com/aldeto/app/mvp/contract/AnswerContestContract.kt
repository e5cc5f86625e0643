/*
 * Pairs the answer-contest presenter calls, each taking a JSON request string, with the view
 * callbacks. The view receives the parsed AnswerContest, a numeric join code, or a general request
 * failure.
 */
package com.aldeto.app.mvp.contract

import com.aldeto.app.base.IPresenter
import com.aldeto.app.base.IView
import com.aldeto.app.model.bean.AnswerContest

class AnswerContestContract {

    interface Presenter : IPresenter<View> {
        fun getAnswerContestInfo(json: String)
        fun isJoinContest(json: String)
    }

    interface View : IView {
        fun getAnswerContestInfoSuccess(answerContest: AnswerContest)
        fun isJoinContest(code: Int)
        fun requestFail()
    }
}

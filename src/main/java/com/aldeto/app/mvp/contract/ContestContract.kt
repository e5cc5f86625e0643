/*
 * The contest presenter fetches topics, revives a player and submits answers, each from a JSON
 * string. The view is told of right or wrong answers, revival outcomes, and topic or request
 * failures.
 */
package com.aldeto.app.mvp.contract

import com.aldeto.app.base.IPresenter
import com.aldeto.app.base.IView
import com.aldeto.app.model.bean.HttpResult
import com.aldeto.app.model.bean.Topic

class ContestContract {

    interface Presenter : IPresenter<View> {
        fun getContestTopic(json: String)
        fun resurrection(json: String)
        fun commitResult(json: String)
    }

    interface View : IView {
        fun getTopicInfoSuccess(topic: Topic)
        fun answerRight()
        fun answerError(code :Int,reviveNum :Int)
        /**
         * Receives the whole star-projected envelope, so resultCode and resultInfo stay readable
         * whatever the data type is.
         */
        fun contestResurrection(httpResult: HttpResult<*>)
        fun requestFail()
        fun getTopicFail(code :Int)
    }
}

/*
 * Contract for the answering screen. The presenter takes JSON request strings to fetch a topic,
 * submit a result, get a video card and double a prize. The view gets back parsed Topic,
 * CommitPrize, VideoReward or DoublePrize beans, or a failure callback.
 */
package com.aldeto.app.mvp.contract

import com.aldeto.app.base.IPresenter
import com.aldeto.app.base.IView
import com.aldeto.app.model.bean.CommitPrize
import com.aldeto.app.model.bean.DoublePrize
import com.aldeto.app.model.bean.Topic
import com.aldeto.app.model.bean.VideoReward

class AnswerContract {

    interface Presenter : IPresenter<View> {
        fun getTopicInfo(json: String)
        fun commitResult(json: String)
        fun getVideoCard(json: String)
        fun getDoublePrize(json: String)
    }

    interface View : IView {
        fun getTopicInfoSuccess(topic: Topic)
        fun requestFail()
        fun commitResultSuccess(commitPrize: CommitPrize)
        /**
         * Kept apart from requestFail, so a failed result submission can be handled differently
         * from other failed requests.
         */
        fun commitResultError()
        fun getVideoCardSuccess(videoReward: VideoReward)
        fun playVideoComplete(videoId: String)
        fun seeVideo(videoId: String)
        fun doublePrizeSuccess(doublePrize: DoublePrize)
    }
}

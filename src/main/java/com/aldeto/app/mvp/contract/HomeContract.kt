/*
 * Home screen contract. The presenter loads user info and answer cards, syncs the mini program,
 * and claims share, new-user and video rewards, each from a JSON string. The view receives the
 * parsed beans, or a fail or limit callback.
 */
package com.aldeto.app.mvp.contract

import com.aldeto.app.base.IPresenter
import com.aldeto.app.base.IView
import com.aldeto.app.model.bean.Card
import com.aldeto.app.model.bean.Share
import com.aldeto.app.model.bean.User
import com.aldeto.app.model.bean.UserInfo
import com.aldeto.app.model.bean.VideoReward

import java.io.IOException

class HomeContract {
    interface Presenter : IPresenter<View> {
        fun getUserInfo(json: String)
        fun getAnswerCard(json: String)
        fun syncMiniProgram(json: String)
        fun getSharePrize(json: String)
        fun getNewUserPrize(json: String)
        fun getVideoReward(json: String)
    }

    interface View : IView {
        @Throws(IOException::class)
        fun getUserInfoSuccess(userInfo: UserInfo)
        @Throws(IOException::class)
        fun getUserInfoFail()
        fun getAnswerCardSuccess(card: Card)
        /**
         * Unlike the other failure callbacks here, this one still carries a Card bean for the view
         * to use.
         */
        fun getAnswerCardFail(card: Card)
        fun getAnswerCardLimit()
        fun syncMiniSuccess()
        fun getSharePrizeSuccess(share: Share)
        fun getNewUserPrizeSuccess(user: User)
        fun getVideoRewardSuccess(videoReward: VideoReward)
        fun getVideoRewardFail()
        fun seeVideo()

    }
}

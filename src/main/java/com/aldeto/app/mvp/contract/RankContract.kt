/*
 * The presenter requests the rank list from a JSON string, and the view receives a Rank bean or a
 * failure callback.
 */
package com.aldeto.app.mvp.contract

import com.aldeto.app.base.IPresenter
import com.aldeto.app.base.IView
import com.aldeto.app.model.bean.Rank

class RankContract {
    interface Presenter : IPresenter<View> {
        fun getRankList(json: String)
    }

    interface View : IView {
        fun getRankListSuccess(rank: Rank)
        fun requestFail()
    }
}

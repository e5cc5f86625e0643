/*
 * Profile screen contract. The presenter loads user info and revenue records and requests cash,
 * each from a JSON string. The view receives a User, a record list, cash success, or one shared
 * failure callback.
 */
package com.aldeto.app.mvp.contract

import com.aldeto.app.base.IPresenter
import com.aldeto.app.base.IView
import com.aldeto.app.model.bean.RecordItem
import com.aldeto.app.model.bean.User

class MineContract {
    interface Presenter : IPresenter<View> {
        fun getMineInfo(json: String)
        fun getRevenueRecords(json: String)
        fun requestCash(json: String)
    }

    interface View : IView {
        fun getMineInfoSuccess(user: User)
        /**
         * The records come as a mutable list.
         */
        fun getRevenueRecordsSuccess(records: MutableList<RecordItem>)
        fun requestCashSuccess()
        fun requestFail()
    }
}

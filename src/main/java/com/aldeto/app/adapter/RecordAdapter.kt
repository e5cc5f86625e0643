/*
 * Binds a RecordItem to a record row, showing its creation time and its money passed through
 * MathUtils.division with a plus sign prepended.
 */
package com.aldeto.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.aldeto.app.R
import com.aldeto.app.model.bean.RecordItem
import com.aldeto.app.utils.MathUtils

class RecordAdapter(data: List<RecordItem>) :
    BaseQuickAdapter<RecordItem, BaseViewHolder>(R.layout.record_item,data) {
    override fun convert(helper: BaseViewHolder?, item: RecordItem?) {
        if(helper == null  || item == null)return
        helper.setText(R.id.record_time,item.createTime)
            .setText(R.id.record_money,"+"+MathUtils.division(item.money))
    }
}
